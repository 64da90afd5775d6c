/*
 * Shows a web page inside the app with JavaScript bridges, and sends certain links out to native
 * screens or payment apps. onCreate starts a token request first. The page itself is loaded only
 * from that request's callbacks, through loadWebUrlProxy, because loadWebUrl is overridden to do
 * nothing, so a returned token cookie is in place before loading. The region and phone-code
 * cookies are written right after the request starts, all to the host of mUrl. A custom
 * WebViewClient uses HostWhitelist to decide which pages get bridges, which URLs the WebView may
 * load and which resource requests reach the base client's interception. Bridge methods such as
 * setTopTitle, topBarBgColor, setRightUrlButton and handlePhoneNumber take JSON text and apply it
 * on the UI thread to the title, the toolbar colour, the right menu item or a phone dialog.
 */
package com.tuya.smart.personal.base.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.BaseBrowserActivity;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.controller.HybridBrowserController;
import com.tuya.smart.personal.base.hyb.ServiceHybridBrowserView;
import com.tuyasmart.stencil.component.webview.TuyaCookieManager;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.AppInfoJsBridge;
import unnamed.CellphoneBindRouter;
import unnamed.HostWhitelist;
import unnamed.MistConfigManager;
import unnamed.NavJsBridge;
import unnamed.PhoneIntents;
import unnamed.PhoneJsBridge;
import unnamed.TokenJsBridge;
import unnamed.TokenRequest;
import unnamed.UrlRouter;

public class HybridBrowserActivity extends BaseBrowserActivity implements HybridBrowserController.HybridBrowserView, ServiceHybridBrowserView {

    private static final String TAG = "HybridBrowserActivity";
    /**
     * Right-hand toolbar action. It is null until onCreateOptionsMenu runs, and updateOptionMenu
     * does nothing while it is null.
     */
    private MenuItem mRight;
    /**
     * Style configuration taken in onCreate from the shared MistConfigManager.
     */
    private MistConfigBean mMistConfigBean;

    /**
     * Stores the page address under the extra key Uri.
     */
    public static Intent getHybridBrowserIntent(Context context, String url) {

        Intent intent = new Intent(context, HybridBrowserActivity.class);
        intent.putExtra("Uri", url);
        return intent;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }


    /**
     * Left empty so that a call to loadWebUrl has no effect. The page is loaded only through
     * loadWebUrlProxy once the token request answers.
     */
    @Override
    public void loadWebUrl() {
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both outcomes of this request end in loadWebUrlProxy, so the page loads whether or not a
        // token is obtained.
        getToken();
        //判断是否已经加载过配置
        MistConfigManager manager =MistConfigManager.getInstance();
        boolean isLoaded =manager.isConfigLoaded();
        // The manager is process-wide, so the JSON file is read only the first time; later screens
        // reuse the loaded config.
        if(!isLoaded) {
            manager.loadConfig(this,"mist_style1_config.json");
        }
        mMistConfigBean = manager.getConfig();

        initToolbar();
        // Writes the region and phone-code cookies for the host of mUrl.
        getAreaCode();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView history first and leaves the screen only when
                // there is no earlier page. The isFinishing checks keep it from acting on a screen
                // that is already closing.
                if (!isFinishing() && mTuyaWebview.canGoBack()) {
                    mTuyaWebview.goBack();
                } else {
                    if (!isFinishing()) {
                        onBackPressed();
                    }
                }
            }
        });

        mTuyaWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

                String host = Uri.parse(url).getHost();
                // Bridges are attached only when the starting page's host is whitelisted. This
                // runs on every page start, so the same names can be registered again.
                if (HostWhitelist.isWhitelisted(host)) {
                    addJavaScriptBridge();
                }
                // Each new page starts with the right menu item hidden and a white toolbar. The
                // page can change both through setRightUrlButton and topBarBgColor.
                updateOptionMenu(false, "");
                if (getToolBar() != null) {
                    setToolBarColor(R.color.white);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d(TAG, "url " + url);
                String host = Uri.parse(url).getHost();
                // Payment links with this weixin prefix go to whatever app views them. If none can
                // be started, a toast asks the user to install the latest version of that app, and
                // the code falls through to the whitelist check at the end.
                if (url.contains("weixin://wap/pay?prepayid")) {
                    try {
                        Intent action = new Intent();
                        action.setAction(Intent.ACTION_VIEW);
                        action.setData(Uri.parse(url));
                        HybridBrowserActivity.this.startActivity(action);
                        return true;
                    } catch (Exception e) {
                        L.d(TAG, "START ACTIVITY FAILE ");
                        Toast.makeText(HybridBrowserActivity.this, "请下载安装最新版微信", Toast.LENGTH_SHORT).show();
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(HybridBrowserActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }else if (url.startsWith("tuyasmart")) {
                    if (url.endsWith("bind_cellphonestyle1")) {
                        CellphoneBindRouter.open(HybridBrowserActivity.this);
                    } else {
                        String style = url.replace("tuyasmart","tuyaSmart");
                        UrlRouter.open(HybridBrowserActivity.this, style);
                    }
                    return true;
                }

                // Returning true stops the WebView from loading the URL, so any host that is not
                // whitelisted is blocked here; whitelisted hosts are left to the base client.
                return !HostWhitelist.isWhitelisted(host) || super.shouldOverrideUrlLoading(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

                String url = webResourceRequest.getUrl().toString();

                try {

                    // Returning null lets the WebView fetch the resource itself, skipping the base
                    // client's interception. A malformed URL only prints its stack trace and goes
                    // on to the base client.
                    if (!HostWhitelist.isWhitelisted((new URL(url)).getHost())) {
                        return null;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });

    }


    private void getAreaCode() {
        // Both values come from the signed-in user held by the home SDK.
        String areaCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
        String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();

        // Each cookie is a name=value string, e.g. a phone code of 1 gives countryCode=1.
        setCookie("tuya-area-code=" + areaCode);
        setCookie("countryCode=" + phoneCode);
    }


    /**
     * Registers four bridge objects under the names page scripts call: token, appInfo, nav and
     * phone.
     */
    @Override
    public void addJavaScriptBridge() {
        mTuyaWebview.addJavascriptObject(new TokenJsBridge(this), "token");
        mTuyaWebview.addJavascriptObject(new AppInfoJsBridge(), "appInfo");
        mTuyaWebview.addJavascriptObject(new NavJsBridge(this), "nav");
        mTuyaWebview.addJavascriptObject(new PhoneJsBridge(this), "phone");

    }

    private void getToken() {
        new TokenRequest().requestToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                handleTokenFailure(bizResponse, jsonObject, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
               handleTokenSuccess(bizResponse, jsonObject, apiName);
            }

            // Without a token the page still loads, only without the token cookie.
            public void handleTokenFailure(BusinessResponse bizResponse, JSONObject jsonObject, String apiName) {
                L.d(TAG, "token 获取失败");
                loadWebUrlProxy();
            }

            public void handleTokenSuccess(BusinessResponse bizResponse, JSONObject jsonData, String apiName) {
                // A null body or a missing token key still loads the page; a token t adds the
                // cookie tuya-token=t first.
                if (jsonData == null) {
                    L.d(TAG, "jsonObject 获取失败");
                    loadWebUrlProxy();
                    return;
                }
                String token = jsonData.getString("token");
                if (token != null) {
                    String cookie = "tuya-token=" + token;
                    setCookie(cookie);
                }
                loadWebUrlProxy();
            }
        });

    }

    /**
     * Public way to reach the base class's real loadWebUrl, which this class's own override
     * suppresses.
     */
    public void loadWebUrlProxy() {
        super.loadWebUrl();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setSupportActionBar(getToolBar());
        // The divider under the title is hidden and the title is blanked, so nothing shows until a
        // page calls setTopTitle.
        findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
        //默认不显示标题
        setTitle("");
        getToolBar().setTitle("");
    }

    @Override
    public void setTopTitle(final Object o) {

        // View changes must run on the main thread, so the change is posted with runOnUiThread. o
        // is JSON text whose title key becomes the screen title.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String title = JSONObject.parseObject(o.toString()).getString("title");
                setTitle(title);
            }
        });
    }

    @Override
    public void hideTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no top margin the WebView fills its parent from the very top, where
                // showTopBar instead leaves room for the toolbar.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                mTuyaWebview.setLayoutParams(layoutParams);
            }
        });

    }

    @Override
    public void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The top margin equals the toolbar's current height, e.g. a 168-pixel bar pushes
                // the page down by 168 pixels; before layout that height is 0.
                int height = getToolBar().getHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, height, 0, 0);
                mTuyaWebview.setLayoutParams(layoutParams);
            }
        });

    }

    @Override
    public void topBarBgColor(final Object o) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // o is JSON text with a color key, e.g. {"color":"#FF8800"}, handed to
                // setToolBarColor.
                String color = JSONObject.parseObject(o.toString()).getString("color");
                setToolBarColor(color);
            }
        });

    }

    /**
     * Accepts any string Color.parseColor reads, such as #RRGGBB or #AARRGGBB. A null or empty
     * string leaves the bar unchanged.
     */
    public void setToolBarColor(String color) {
        Toolbar toolbar = getToolBar();

        if (TextUtils.isEmpty(color)) return;
        try {
            toolbar.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // a colour Android cannot read leaves the bar as it is
        }
    }


    @Override
    public void setRightUrlButton(final Object o) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects JSON with title and url. A non-empty title shows the right item, and
                // tapping it loads url in this WebView, or does nothing if url is empty. An empty
                // title hides the item.
                JSONObject jsonObject = JSONObject.parseObject(o.toString());
                String title = jsonObject.getString("title");
                final String urlParse = jsonObject.getString("url");
                if (!TextUtils.isEmpty(title)) {
                    updateOptionMenu(true, title);
                    getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            if (!TextUtils.isEmpty(urlParse)) {
                                mTuyaWebview.loadUrl(urlParse);
                            }
                            return true;
                        }
                    });
                } else {
                    updateOptionMenu(false, "");
                }

            }
        });


    }


    @Override
    public void handlePhoneNumber(final Object o) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The phoneNumber key's value is offered in a bottom dialog to call, copy or add
                // as a contact.
                String phoneNumber = JSONObject.parseObject(o.toString()).getString("phoneNumber");
                showPhoneDialog(phoneNumber);
            }
        });

    }


    /**
     * Builds a full-width dialog pinned to the bottom of the screen. Each of the first three
     * actions does its job and then closes the dialog; cancel only closes it.
     */
    private void showPhoneDialog(final String phoneNumber) {

        View view = LayoutInflater.from(this).inflate(R.layout.personal_dialog_hyb_phone, null);
        TextView callPhoneView = (TextView) view.findViewById(R.id.tv_call_phone);
        TextView copyView = (TextView) view.findViewById(R.id.tv_copy);
        TextView addContactView = (TextView) view.findViewById(R.id.tv_add_contact);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        final Dialog dialog = new Dialog(this, R.style.style_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation); // 添加动画
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        callPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PhoneIntents.createCallIntent(phoneNumber));
                dialog.dismiss();

            }
        });

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneIntents.copyToClipboard(HybridBrowserActivity.this, phoneNumber);
                dialog.dismiss();
            }
        });
        addContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PhoneIntents.createAddContactIntent(phoneNumber));
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.personal_toolbar_stencil_config, menu);
        // Keeps the item that updateOptionMenu later shows and hides.
        mRight = menu.findItem(R.id.action_commit);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the item is reset to hidden with an empty title.
        updateOptionMenu(false, "");
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The title is set even when hiding, and visibility and enabled state always change together.
     */
    private void updateOptionMenu(boolean isShow, String title) {
        if (mRight != null) {
            mRight.setTitle(title);
            if (isShow) {
                mRight.setVisible(true);
                mRight.setEnabled(true);
            } else {
                mRight.setVisible(false);
                mRight.setEnabled(false);
            }
        }
    }

    @Override
    public void setCookie(String cookie) {
        // Cookies go to the host of mUrl, not of the page currently shown. If mUrl cannot be
        // parsed as a URL, the cookie is dropped after the stack trace prints.
        URL realUrl = null;
        try {
            realUrl = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (realUrl == null) {
            return;
        }
        TuyaCookieManager.setCookie(realUrl.getHost(), cookie);
    }


}
