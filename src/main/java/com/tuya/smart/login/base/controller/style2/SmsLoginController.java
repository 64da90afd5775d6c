/*
 * Runs an SMS-code login form drawn by the Mist template engine. initialState seeds the template
 * state from the bind data and picks a presenter from its "mode" value, and the event handlers
 * record input and flags in the shared mUpdateState map. The presenter reads the phone and code
 * back through getPhone and getValidateCode, and reports outcomes through modelResult. Code 12
 * starts a 60-second countdown on a scheduled executor; its runnable hops to the UI thread,
 * updates the "get code" label, and turns the action back on at zero. stop and destroy shut the
 * executor down.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.text.MistTextView;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AccountLoginPresenter;
import unnamed.PhoneLoginPresenter;
import unnamed.LoginResultHandler;
import unnamed.LoadingDialogHelper;
import unnamed.ToastUtil;

public class SmsLoginController extends ItemController implements ILoginHelperView, ILoginWithPhoneView {

    private PhoneLoginPresenter mLoginWithPhonePresenter;
    private ScheduledThreadPoolExecutor mExcutor;
    private Activity mActivity;
    private Context mContext;
    /**
     * Holds everything the controller has gathered: field text keyed by the template's "key"
     * param, the flags "isEnable", "isGetEnable" and "validateCodeFocus", the country name and
     * code, and the countdown label "get". Because initialState merges it in, a rebuilt state
     * keeps the user's input.
     */
    private Map mUpdateState = new HashMap();
    /**
     * Seconds left in the countdown. It is set back to 60 when the countdown reaches zero and in
     * enableGetValidateCode.
     */
    private int index = 60;
    private View onLoginButtonView;
    private MistTextView mTextView;

    public SmsLoginController(MistItem item) {
        super(item);
        mContext = item.getMistContext().context;
        // The cast needs the Mist context to be an Activity; any other context throws
        // ClassCastException while the controller is being built.
        mActivity = (Activity)mContext;
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject state = new TemplateObject();
        if (mistItem.getBizData() != null) { // 添加绑定数据
            Map map = (Map)mistItem.getBizData();
            // Only "phone_smslogin" selects PhoneLoginPresenter; any other mode, including a
            // missing one, gets AccountLoginPresenter. With no biz data at all, no presenter is
            // created here.
            if (TextUtils.equals("phone_smslogin", (String)map.get("mode"))) {
                mLoginWithPhonePresenter = new PhoneLoginPresenter(mistItem.getMistContext().context, this);
            } else {
                mLoginWithPhonePresenter = new AccountLoginPresenter(mistItem.getMistContext().context, this);
            }
            state.putAll(map);
        }
        state.put("validateCodeFocus", false);
        state.put("ty_get_validate_code",
                mContext.getResources().getString(R.string.ty_get_validate_code));
        // mUpdateState is applied last, so recorded values override both the bind data and the
        // defaults above. For example, "validateCodeFocus" true from enterCodeFocuse wins over the
        // false set just before.
        if (mUpdateState != null && mUpdateState.size() > 0) {
            state.putAll(mUpdateState);
        }
        return state;
    }

    /**
     * Needs params to be a map holding "key". The field's current text is stored under that key,
     * with spaces removed for "username", so "138 0000 0000" is stored as "13800000000".
     */
    public void onChange(NodeEvent event, Object params) {
        if (params != null) {
            String key = (String)((Map)params).get("key");
            if (event.view != null && event.view instanceof MistTextFieldView) {
                MistTextFieldView textView = (MistTextFieldView)event.view;
                String value = textView.getText().toString();
                if (key.equals("username") && value.contains(" ")) {
                    value = value.replace(" ", "");
                }
                mUpdateState.put(key, value);
            }

            String account = (String)mUpdateState.get("username");
            String password = (String)mUpdateState.get("validateCode");
            boolean isEnable = mUpdateState.get("isEnable") == null ? false : (boolean)mUpdateState.get("isEnable");
            // Login is enabled only when both the username and validateCode entries are non-empty,
            // whatever the stored flag held before.
            isEnable = (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
            mUpdateState.put("isEnable", isEnable);

            // The button is restyled only once onLoginButtonView has captured its view; while
            // login is disabled it is drawn at 0.6 alpha.
            if (onLoginButtonView != null) {
                onLoginButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                onLoginButtonView.setAlpha(isEnable ? 1.0f : 0.6f);
            }
        }
    }

    /**
     * Captures the login button's view from the template event, so onChange can restyle it later.
     */
    public void onLoginButtonView(NodeEvent nodeEvent, Object params) {
        onLoginButtonView = nodeEvent.view;
    }

    public void onGetValidateCode(NodeEvent event, Object params) {
        if (event.view instanceof MistTextView) {
            mTextView = (MistTextView)event.view;
            mTextView.setTextColor(0xff4285f4);
        }
        String account = (String)mUpdateState.get("username");
        boolean isEnable = mUpdateState.get("isGetEnable") == null ? true : (boolean)mUpdateState.get("isGetEnable");
        // A missing "isGetEnable" counts as enabled. The flag is cleared as soon as a request goes
        // out, so repeated taps send nothing until modelResult code 13 or the countdown sets it
        // again. A filled username with the flag off does nothing silently.
        if (!TextUtils.isEmpty(account) && isEnable) {
            mLoginWithPhonePresenter.getValidateCode();
            mUpdateState.put("isGetEnable", false);
        } else if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, R.string.phone_number_is_not_correct);
        }
    }

    public void enterCodeFocuse(NodeEvent nodeEvent, Object params) {
        mUpdateState.put("validateCodeFocus", true);
    }

    public void enterPhoneFocus(NodeEvent nodeEvent, Object params) {
        mUpdateState.put("validateCodeFocus", false);
    }

    public void selectCountryCode(NodeEvent nodeEvent, Object params) {
        mLoginWithPhonePresenter.selectCountryCode();
    }

    /**
     * Login is gated on the "isEnable" flag kept by onChange; a missing flag counts as disabled.
     */
    public void onLogin(NodeEvent nodeEvent, Object params) {
        boolean isEnable =
                mUpdateState.get("isEnable") == null ? false : (boolean)mUpdateState.get("isEnable");
        if (isEnable) {
            mLoginWithPhonePresenter.login();
        }
    }

    @Override
    public void modelResult(int respCode, Result result) {
        // Codes not listed here are ignored.
        switch (respCode) {
            case 12:
                disableGetValidateCode();
                break;
            case 13:
                resetGetValidateCode();
                ToastUtil.show(mContext, result.error);
                break;
            case 15:
                LoadingDialogHelper.dismissLoading();
                PreferencesUtil.set("login_from", 0);
                break;
            case 16:
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(mContext, result.error);
                break;
            // Copies the entered username into the SDK user as its mobile number and saves it,
            // then leaves the activity.
            case 1111:
                TuyaHomeSdk.getUserInstance().getUser().setMobile(getPhone());
                TuyaHomeSdk.getUserInstance().saveUser(TuyaHomeSdk.getUserInstance().getUser());
                ActivityUtils.back(mActivity);
                break;
            case 1112:
                LoadingDialogHelper.dismissLoading();
                ToastUtil.show(mContext, result.error);
                break;
        }
    }

    private void resetGetValidateCode() {
        mUpdateState.put("isGetEnable", true);
    }

    // Counts down once per second on the UI thread (the executor only ticks); at zero the "get code" action is enabled again
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // scheduleAtFixedRate runs this on the executor's thread, so it reposts itself to the
            // main thread and returns. The countdown body therefore runs only on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiThreadUtil.runOnUiThread(this);
                return;
            }
            if (mExcutor == null) { // stopped since this tick was posted
                return;
            }
            // The first tick fires at once and turns 60 into 59, showing "59s". The tick at about
            // 59 s reaches 0, and the tick at about 60 s takes the reset branch.
            if (index > 0) {
                index--;
                mUpdateState.put("isGetEnable", false);
                mUpdateState.put("get", index + "s");
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If onGetValidateCode captured a text view, only its text is changed;
                        // otherwise the whole map is pushed through updateState so the template
                        // re-renders the "get" value.
                        if (mTextView != null) {
                            mTextView.setText(index + "s");
                            mTextView.requestLayout();
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });
            } else {
                // Nulling the field lets disableGetValidateCode start a new executor next time,
                // and makes any tick already posted to the UI thread return early.
                mExcutor.shutdownNow();
                mExcutor = null;
                index = 60;
                mUpdateState.put("isGetEnable", true);
                mUpdateState.put("get", mContext.getString(R.string.login_reget_code));
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            String sourceString =
                                    "<u>" + mContext.getString(R.string.ty_get_validate_code) + "</u>";
                            mTextView.setText(Html.fromHtml(sourceString));
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });

            }
        }
    };

    @Override
    public String getPhone() {
        // Returns the username with spaces removed, or null if nothing was ever typed.
        return (String)mUpdateState.get("username");
    }

    @Override
    public String getValidateCode() {
        return (String)mUpdateState.get("validateCode");
    }

    @Override
    public void enableGetValidateCode() {
        // Cancels a running countdown and re-arms the action at once, ready for a full 60 seconds
        // next time.
        if (null != mExcutor) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
        index = 60;
        mUpdateState.put("isGetEnable", true);
    }

    @Override
    public void disableGetValidateCode() {
        // A second code 12 during a countdown does not start a second timer. The single job ticks
        // every second with no initial delay.
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(2);
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void setCountry(String country, String code, boolean needHideSoftware) {
        mUpdateState.put("countryName", country);
        mUpdateState.put("countryCode", code);
        // When needHideSoftware is true the values are only recorded; they reach the template at
        // the next updateState or initialState.
        if (!needHideSoftware) {
            updateState(mUpdateState);
        }
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void setCountdown(int time) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 with RESULT_OK finishes the login flow; every other request code is
        // passed to the presenter.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                LoginResultHandler.finishLoginFlow(mContext);
            }
        } else {
            mLoginWithPhonePresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void stop() {
        // Stopping leaves index and "isGetEnable" as they were, so the action stays off until
        // enableGetValidateCode runs.
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
    }
}
