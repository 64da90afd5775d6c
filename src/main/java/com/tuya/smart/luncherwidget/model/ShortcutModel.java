/*
 * Keeps launcher-widget shortcut data for the current home. Two data managers, for groups and then
 * devices, parse a HomeBean into cached WidgetItemBeans; this model fans calls out to them and
 * reports to its SafeHandler through resultSuccess with the MSG_ codes. A refresh starts at
 * requestData, which asks the family service for the current family, makes sure its home detail is
 * loaded, and runs analysisData, ending in MSG_UPDATE_FAMILY_DEVICE. Device, family and manager
 * callbacks feed either that refresh or debounced status updates. operate sends a command through
 * the managers; when it cannot be carried out yet, it parks the command in mBean to replay after
 * the next home-detail fetch.
 */
package com.tuya.smart.luncherwidget.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.luncherwidget.bean.ShortcutCommandBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.luncherwidget.manager.AbsDataManager;
import com.tuya.smart.luncherwidget.manager.OnUpdateListener;
import com.tuya.smart.luncherwidget.manager.WifiDeviceDataManager;
import com.tuya.smart.luncherwidget.manager.WifiGroupDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlobalBizServiceManager;

public class ShortcutModel extends BaseModel implements IShortcutModel {

    public static final String TAG = "WidgetShortcutModel";

    /**
     * These are the codes given to resultSuccess. MSG_SHOW_TOAST carries a message string; the
     * other two pass null.
     */
    public static final int MSG_NONE_FAMILY = 9123;
    public static final int MSG_UPDATE_FAMILY_DEVICE = 9125;
    public static final int MSG_SHOW_TOAST = 9126;

    /**
     * The command waiting to be replayed by mITuyaHomeResultCallback, or null when none is
     * pending.
     */
    private ShortcutCommandBean mBean;

    //所有数据保存的数据集
    private List<WidgetItemBean> mDataList = new ArrayList<>();

    /**
     * Order matters: the group manager is asked first. operate, updateOnlineStatus and
     * updateSwitchStatus stop at the first manager that handles an id, and getWidgetItemDataCache
     * lists groups before devices.
     */
    private List<AbsDataManager> mDataManagerList = new ArrayList<>();

    /**
     * Used only for the delayed home-detail refetch in notifyAllDeviceStatus.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // the UI refresh has its own handler, so neither pending refresh cancels the other
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private AbsDeviceService mDeviceService;
    private AbsFamilyService mFamilyService;

    /**
     * Both services are looked up once here and may be null, so registration and most later uses
     * check for null first.
     */
    public ShortcutModel(Context context, SafeHandler handler) {
        super(context, handler);
        mDataManagerList.add(new WifiGroupDataManager(mOnUpdateListener));
        mDataManagerList.add(new WifiDeviceDataManager(mOnUpdateListener));
        mDeviceService = (AbsDeviceService) GlobalBizServiceManager.getService(AbsDeviceService.class.getName());
        mFamilyService = (AbsFamilyService) GlobalBizServiceManager.getService(AbsFamilyService.class.getName());

        if (null != mDeviceService) {
            mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }

        if (null != mFamilyService) {
            mFamilyService.registerFamilyShiftObserver(observer);
        }
    }

    private void dataUpdate() {
        requestData();
    }

    @Override
    public void onAccountChanged() {
        // 帐号改变。可能是退登，也可能是登入
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            // 登入
            if (null != mDeviceService) {
                // Login re-registers the same listener objects that logout removes below.
                mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
            }
            if (null != mFamilyService) {
                mFamilyService.registerFamilyShiftObserver(observer);
            }
        } else {
            // 退登
            if (null != mDeviceService) {
                mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            }

            if (null != mFamilyService) {
                mFamilyService.unRegisterFamilyShiftObserver(observer);
            }
        }
    }

    @Override
    public List<WidgetItemBean> getWidgetItemDataCache() {
        // Rebuilds the list from the managers' caches on every call and returns the same list
        // object. A caller still holding an earlier result will see it cleared and refilled.
        mDataList.clear();
        for (AbsDataManager manager : mDataManagerList) {
            List cache = manager.getDataCache();
            mDataList.addAll(cache);
        }
        return mDataList;
    }

    @Override
    public void requestData() {
        // Asynchronous: the result arrives in onCurrentFamilyGetter, which leads to getHomeDetail
        // and then analysisData. Without a family service nothing happens.
        if (null != mFamilyService) {
            mFamilyService.requestCurrentFamilyInfo(onCurrentFamilyGetter);
        }
    }

    private void getHomeDetail() {
        // Returns silently when there is no home instance; a home with no HomeBean is reported as
        // MSG_NONE_FAMILY instead.
        if (null == mFamilyService || null == mFamilyService.getTuyaHome()) {
            return;
        }
        HomeBean homeBean = mFamilyService.getTuyaHome().getHomeBean();
        if (null == homeBean) {
            L.e(TAG, "getHomeDetail: some thing wrong  homeBean is null");
            resultSuccess(MSG_NONE_FAMILY, null);
        } else {
            analysisData(homeBean);
        }
    }

    //解析数据的入口
    private void analysisData(HomeBean homeBean) {
        // Every manager parses the same HomeBean before one update message is sent.
        for (AbsDataManager manager : mDataManagerList) {
            manager.analysis(homeBean);
        }
        resultSuccess(MSG_UPDATE_FAMILY_DEVICE, null);
    }

    @Override
    public void operate(ShortcutCommandBean bean) {
        // Each manager is tried in turn until one accepts the command.
        boolean commandSuccess = false;
        for (AbsDataManager manager : mDataManagerList) {
            if (manager.operate(bean)) {
                commandSuccess = true;
                break;
            }
        }

        L.d(TAG, "operate() called with: commandSuccess = [" + commandSuccess + "],bean = " + bean);
        boolean needRequestDetail = false;

        // Any earlier parked command is dropped, so only the latest one can be replayed.
        mBean = null;
        if (null == mFamilyService || null == mFamilyService.getTuyaHome()) {
            return;
        }
        final HomeBean homeBean = mFamilyService.getTuyaHome().getHomeBean();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getId());
        // Group ids are numeric. A device id that is not a number parses to 0 in parseLong and is
        // looked up as group 0.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(parseLong(bean.getId()));
        boolean clear = groupBean == null && deviceBean == null;
        L.d(TAG, "operate() called with: clear = [" + clear + "]");

        // The command is parked and a home-detail fetch started when no manager accepted it, when
        // no HomeBean is cached, or when the id matches neither a device nor a group. For example,
        // a freshly added device unknown to the SDK cache is retried after the fetch.
        if (!commandSuccess || null == homeBean || clear) {
            // Keep the command so it is retried once the home detail is refreshed
            needRequestDetail = true;
            mBean = bean;
            mFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
        }
        if (null != groupBean && !TuyaHomeSdk.getServerInstance().isServerConnect()) {
            // Server not connected: refetch the home detail after a short delay
            notifyAllDeviceStatus();
        }

        if (!needRequestDetail) {
            mBean = null;
        }
    }

    private void notifyAllDeviceStatus() {

        // Clearing pending posts first debounces the refetch: several operate calls within 500 ms
        // lead to one fetch.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
            }
        }, 500);
    }

    /**
     * Returns 0 for anything Long.parseLong rejects, such as "abc" or null, and logs the stack
     * trace.
     */
    private long parseLong(String id) {
        long groupid = 0;
        try {
            groupid = Long.parseLong(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupid;
    }

    private void updateOnlineStatus(String id, boolean isOnline) {
        L.d(TAG, "updateOnlineStatus() called with: id = [" + id + "], isOnline = [" + isOnline + "]");
        boolean hasUpdate = false;
        // The first manager that reports a change ends the loop; nothing is refreshed if none
        // recognise the id.
        for (AbsDataManager manager : mDataManagerList) {
            if (manager.updateOnlineStatus(id, isOnline)) {
                hasUpdate = true;
                break;
            }
        }

        L.i(TAG, "updateOnlineStatus: hasUpdate = " + hasUpdate);
        if (hasUpdate) {
            notifyUpdateUI();
        }
    }

    private void updateSwitchStatus(String id, boolean status) {
        L.d(TAG, "updateSwitchStatus() called with: id = [" + id + "], status = [" + status + "]");
        boolean hasUpdate = false;
        for (AbsDataManager manager : mDataManagerList) {
            if (manager.updateSwitchStatus(id, status)) {
                hasUpdate = true;
                break;
            }
        }
        L.i(TAG, "updateSwitchStatus: hasUpdate = " + hasUpdate);
        if (hasUpdate) {
            notifyUpdateUI();
        }
    }

    private void notifyUpdateUI() {
        // A burst of status changes within 100 ms yields a single MSG_UPDATE_FAMILY_DEVICE.
        mUiHandler.removeCallbacksAndMessages(null);
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultSuccess(MSG_UPDATE_FAMILY_DEVICE, null);
            }
        }, 100L);
    }

    /**
     * Having no family, or shifting to family id 0, is reported as MSG_NONE_FAMILY. A rename or a
     * shift to a real family triggers a full refresh, and removal is ignored.
     */
    private OnFamilyChangeObserver observer = new OnFamilyChangeExObserver() {

        @Override
        public void onNotifyNoneFamily() {
            resultSuccess(ShortcutModel.MSG_NONE_FAMILY, null);
        }

        @Override
        public void onCurrentFamilyNameChanged(String currentFamilyName) {
            requestData();
        }

        @Override
        public void onCurrentFamilyRemoved(long familyId, String familyName, boolean isAllRemoved) {
        }

        @Override
        public void onFamilyShift(long id, String name) {
            L.d(TAG, "onFamilyShift() called with: familyId = [" + id + "], familyName = [" + name + "]");
            if (id == 0) {
                resultSuccess(MSG_NONE_FAMILY, null);
            } else {
                requestData();
            }
        }
    };

    private OnCurrentFamilyGetter onCurrentFamilyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long id, String name) {
            L.d(TAG, "onCurrentFamilyInfoGet() called with: id = [" + id + "], name = [" + name + "]");

            // If the SDK has no cached HomeBean for this family, its detail is fetched first.
            // Success and error both go on to getHomeDetail, which reports MSG_NONE_FAMILY if the
            // family service still has no HomeBean.
            HomeBean detailBean = TuyaHomeSdk.newHomeInstance(id).getHomeBean();
            L.d(TAG, "dataUpdate: homeBean =  " + detailBean);
            if (detailBean == null) {
                TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        getHomeDetail();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        getHomeDetail();
                    }
                });
            } else {
                getHomeDetail();
            }
        }
    };
    /**
     * Shared by operate and notifyAllDeviceStatus. On success it starts a full refresh and then
     * replays the parked command; on error nothing happens and mBean stays parked.
     */
    private ITuyaHomeResultCallback mITuyaHomeResultCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean bean) {
            L.d(TAG, "mITuyaHomeResultCallback onSuccess() called with: commandBean = [" + mBean + "]");
            dataUpdate();
            if (null != mBean) {
                // The replay runs operate again, which may park the same bean and start another
                // fetch. The null assignment right after clears it, so a command is replayed at
                // most once.
                operate(mBean);
                mBean = null;
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {

        }
    };
    /**
     * Status changes from the managers go through the debounced UI update, a list change triggers
     * a full refresh, and toast text is forwarded as MSG_SHOW_TOAST.
     */
    private OnUpdateListener mOnUpdateListener = new OnUpdateListener() {
        @Override
        public void onStatusChanged(String id, boolean isOnline) {
            updateOnlineStatus(id, isOnline);
        }

        @Override
        public void onSwitchStatusUpdate(String devId, boolean canOperate) {
            updateSwitchStatus(devId, canOperate);
        }

        @Override
        public void onNotifyListDataChanged() {
            dataUpdate();
        }

        @Override
        public void onOperateNotifyToast(String msg) {
            resultSuccess(MSG_SHOW_TOAST, msg);
        }
    };

    /**
     * Every device, group and sharing event here triggers a full refresh through requestData
     * rather than an incremental update.
     */
    private OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {

        @Override
        public void onGroupDissolved(long groupId) {
            L.d(TAG, "onGroupDissolved() called with: groupId = [" + groupId + "]");
            dataUpdate();
        }

        @Override
        public void onDeviceAdd(String devId) {
            dataUpdate();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.d(TAG, "onDeviceRemoved() called with: devId = [" + devId + "]");
            dataUpdate();
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {
            L.d(TAG, "onGroupNameChanged() called with: groupId = [" + groupId + "], newName = [" + name + "]");
            dataUpdate();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {
            L.d(TAG, "onDeviceNameChanged() called with: devId = [" + devId + "], newName = [" + name + "]");
            dataUpdate();
        }

        @Override
        public void onGroupAdd(long groupId) {
            L.d(TAG, "onGroupAdd() called with: groupId = [" + groupId + "]");
            dataUpdate();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {
            L.d(TAG, "onShareDeviceChanged() called with: deviceBeans = [" + list + "]");
            dataUpdate();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {
            L.d(TAG, "onShareGroupChanged() called with: groupBeans = [" + list + "]");
            dataUpdate();
        }

        @Override
        public void onShareFamilyRemoved() {
            L.d(TAG, "onShareFamilyRemoved() called");
            dataUpdate();
        }
    };

    @Override
    public void onDestroy() {
        // Removing pending posts stops a delayed refetch or UI update from firing after destroy,
        // and the listeners are unregistered so the services stop calling in.
        mHandler.removeCallbacksAndMessages(null);
        mUiHandler.removeCallbacksAndMessages(null);

        if (null != mDeviceService) {
            mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        }
        if (null != mFamilyService) {
            mFamilyService.unRegisterFamilyShiftObserver(observer);
        }
    }

}
