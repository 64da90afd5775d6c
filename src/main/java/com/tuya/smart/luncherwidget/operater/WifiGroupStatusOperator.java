/*
 * Wraps one home group as a widget item that can be switched from the launcher widget. init opens
 * an SDK group handle for the group id, loads the group's representative device into the operate
 * bean and registers a listener. That listener forwards info updates to the update listener and dp
 * updates to parseDpsUpdate. Commands go out through publishDps on the same handle, and
 * isReadyForOperate checks that the group is in the current home with at least one device and is
 * reported online. update rebuilds the handle when the group's device count changes and otherwise
 * only swaps the data, and onDestroy unregisters the listener and releases the handle.
 */
package com.tuya.smart.luncherwidget.operater;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.luncherwidget.manager.OnUpdateListener;
import com.tuya.smart.luncherwidget.operater.bean.DeviceOperateBean;
import com.tuya.smart.luncherwidget.utils.DeviceUtils;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

import unnamed.AppContextProvider;

public class WifiGroupStatusOperator extends AbsStatusOperator<GroupBean> {

    private static final String TAG = "TuyaWidgeGroupOperator";

    /**
     * Set by init and replaced on every rebuild; every method that uses it relies on init having
     * run, which the constructor ensures.
     */
    private ITuyaGroup mTuyaGroup;
    /**
     * Attached to the current handle by register; a group removal event is received but does
     * nothing here.
     */
    private IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onGroupInfoUpdate(long groupId) {
            // The listener may be absent; when present, an info change is reported with the group
            // id as a string and true.
            if (mOnUpdateListener != null) {
                mOnUpdateListener.onStatusChanged(getId(), true);
            }
        }

        @Override
        public void onGroupRemoved(long groupId) {
        }


        @Override
        public void onDpUpdate(long groupId, String dps) {
            // The raw dp JSON string goes to the base class parser unchanged.
            parseDpsUpdate(dps);
        }
    };

    public WifiGroupStatusOperator(GroupBean groupBean, OnUpdateListener listener) {
        super(groupBean, listener);
        // Runs after super, because init calls updateData and getDevOperateBean on the base state.
        init(groupBean);
    }

    @Override
    public String getName() {
        return getData().getName();
    }

    @Override
    public String getIconUrl() {
        return getData().getIconUrl();
    }

    @Override
    public String getId() {
        // The numeric group id as text, e.g. 42 gives "42"; onStatusChanged receives this same
        // value.
        return String.valueOf(getData().getId());
    }

    @Override
    public void update(GroupBean data) {
        // 组内设备增删需要更新
        if (isGroupContainDeviceCountChange(data)) {
            // The old listener is removed and the old handle destroyed before init opens a new
            // one, so only one handle stays registered.
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
            init(data);
        } else {
            // Only the count is compared, so swapping one device for another keeps the existing
            // handle and listener.
            updateData(data);
        }
    }

    @Override
    public void onDestroy() {
        mTuyaGroup.unRegisterGroupListener();
        mTuyaGroup.onDestroy();
    }

    @Override
    void publishDps(String dps, IResultCallback callback) {
        L.d(TAG, "publishDps " + dps);
        mTuyaGroup.publishDps(dps, callback);
    }

    @Override
    public boolean isOnline() {
        return DeviceUtils.isGroupOnline(getData());
    }

    @Override
    boolean isReadyForOperate() {
        // Without the family service or a loaded home, the group is reported as not ready.
        AbsFamilyService mFamilyService = (AbsFamilyService) AppContextProvider.getService(AbsFamilyService.class.getName());
        if (mFamilyService != null && mFamilyService.getTuyaHome().getHomeBean() != null) {
            List<GroupBean> groupBeanList = mFamilyService.getTuyaHome().getHomeBean().getGroupList();
            GroupBean curGroupBean = null;
            for (GroupBean groupBean : groupBeanList) {
                // The loop has no break, so if ids repeat, the last match is used.
                if (groupBean.getId() == getData().getId()) {
                    curGroupBean = groupBean;
                }
            }

            // Stays false when the group is not in the home's group list.
            boolean result = false;
            if (curGroupBean != null) {
                List<DeviceBean> deviceBeans = curGroupBean.getDeviceBeans();
                if (deviceBeans == null || deviceBeans.size() < 1) {
                    L.e(TAG, "none device in group.");
                } else if (DeviceUtils.isGroupOnline(curGroupBean)) {
                    result = true;
                } else {
                    L.e(TAG, "none device online in group.");
                }
            }
            return result;
        }
        return false;
    }

    @Override
    String generateSwitchDps(boolean on) {
        // The dps are built from the current switch status flipped, e.g. a group that is on gets
        // the "off" dps; this is null when the group has no switch dp.
        return getDevOperateBean().getSwitchDpOperateBean() != null ? getDevOperateBean().getSwitchDpOperateBean().getDps(!getSwitchStatus()) : null;
    }

    @Override
    DeviceOperateBean generateDeviceOperateBean(GroupBean groupBean) {
        DeviceBean deviceBean = DeviceUtils.getDeviceFromGroup(groupBean);
        if (deviceBean != null) {
            // The group's representative device supplies the dp schema, paired with the group id.
            return new DeviceOperateBean(deviceBean, groupBean.getId());
        }
        // With no device, an empty DeviceBean is paired with group id -1 instead of the real id.
        return new DeviceOperateBean(new DeviceBean(), -1L);
    }

    private void init(GroupBean data) {
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(data.getId());
        updateData(data);

        // The operate bean is refreshed only when the group yields a device; otherwise it keeps
        // its previous content.
        DeviceBean targetDevice = DeviceUtils.getDeviceFromGroup(data);
        if (targetDevice != null) {
            getDevOperateBean().update(targetDevice, data.getId());
        }
        // Registration comes last, so events reach a handle whose data is already set.
        register(data);
    }

    private boolean isGroupContainDeviceCountChange(GroupBean data) {
        // A missing device list counts as 0, e.g. going from 3 devices to a null list compares 3
        // with 0 and reports a change.
        int curDeviceCount = getData().getDeviceBeans() != null ? getData().getDeviceBeans().size() : 0;
        int newDeviceCount = data.getDeviceBeans() != null ? data.getDeviceBeans().size() : 0;
        return !(curDeviceCount == newDeviceCount);
    }

    void register(GroupBean groupBean) {
        // 监听群组dp事件
        mTuyaGroup.registerGroupListener(mIGroupListener);
    }
}
