package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Configures scanned devices, each per its type: Wi-Fi devices join the phone's network with its stored
 * password, a gateway is bound in FreeScanDeviceBindActivity (result 2046), the others are activated here;
 * the outcomes go to the view and the activated devices are submitted to the cloud at the end.
 */
public class FreeScanAllDevicePresenter extends BasePresenter {
    protected final Activity mActivity;
    private final IFreeScanConfigView mView;
    private List<DeviceScanConfigBean> mDevices = new ArrayList<>();
    private List<DeviceBean> mActivated = new ArrayList<>();

    public FreeScanAllDevicePresenter(Activity activity, IFreeScanConfigView view) {
        mActivity = activity;
        mView = view;
    }

    public List<DeviceScanConfigBean> getDeviceList() {
        return mDevices;
    }

    public void setDeviceList(List<DeviceScanConfigBean> devices) {
        // The list is held as given, not copied.
        mDevices = devices;
    }

    public List<DeviceBean> getActivatedDevices() {
        return mActivated;
    }

    /**
     * Held as given and added to on every success, so the list must be mutable.
     */
    public void setActivatedDevices(List<DeviceBean> devices) {
        mActivated = devices;
    }

    public void startType1Config(DeviceScanConfigBean bean) {
        WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android returns a UTF-8 SSID in double quotes. They are stripped so the key matches the
        // stored "wifi_password_" + name. A missing password is sent as "".
        String ssid = wifi.getConnectionInfo().getSSID().replace("\"", "");
        onActivated(bean, TuyaActivator.activateWifi(bean.getDeviceConfigId(), ssid, PreferencesUtil.getString("wifi_password_" + ssid, "")));
    }

    public void startType3Config(DeviceScanConfigBean bean) {
        Intent intent = new Intent(mActivity, FreeScanDeviceBindActivity.class);
        intent.putExtra("configBean", JSON.toJSONString(bean));
        // The bean goes as JSON under "configBean". The outcome returns to the activity with
        // request code 2046.
        mActivity.startActivityForResult(intent, 2046);
    }

    public void startType2Config(DeviceScanConfigBean bean) {
        onActivated(bean, TuyaActivator.activate(bean.getDeviceConfigId()));
    }

    public void startType6Config(DeviceScanConfigBean bean) {
        // Types 4, 5, 6 and Zigbee are all activated the same way as type 2.
        startType2Config(bean);
    }

    public void startZigbeeConfig(DeviceScanConfigBean bean) {
        startType2Config(bean);
    }

    public void startType5Config(DeviceScanConfigBean bean) {
        startType2Config(bean);
    }

    public void startType4Config(DeviceScanConfigBean bean) {
        startType2Config(bean);
    }

    private void onActivated(DeviceScanConfigBean bean, DeviceBean device) {
        // A null device counts as a failure with an empty id and name, so no name update is sent.
        onDeviceConfigResult(bean.getDeviceConfigId(), device == null ? "" : device.getDevId(), device == null ? "" : device.getName(), device != null);
    }

    private void addActivated(String devId, String name) {
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName(name);
        mActivated.add(device);
    }

    /** The gateway bind result: the gateway is activated under the device id the bind gave its config id. */
    public void updateConfigStatus(String configId, boolean isSuccess) {
        if (isSuccess) {
            // The gateway is added under the device id looked up from its config id, with no name.
            addActivated(TuyaActivator.devId(configId), "");
        }
        mView.updateDeviceConfigStatus(configId, isSuccess);
    }

    /** A Bluetooth mesh config result: the ids of the sub-devices that joined, out of those in {@code configData}. */
    public void onSubMeshConfigResult(String configId, List<String> successIds, String configData) {
        // Success needs at least one joined sub-device. A null or empty list fails the whole
        // config.
        boolean success = successIds != null && !successIds.isEmpty();
        for (int i = 0; success && i < successIds.size(); i++) {
            addActivated(successIds.get(i), "");
        }
        // configData must be a JSON array whose size is the total. For example, 2 of 3 sub-devices
        // joined.
        mView.updateBlueMeshSubDevicesResult(success, configId, success ? successIds.size() : 0, JSON.parseArray(configData).size());
        mView.updateDeviceConfigStatus(configId, success);
    }

    public void onDeviceConfigResult(String configId, String devId, String name, boolean isSuccess) {
        if (isSuccess) {
            addActivated(devId, name);
        }
        // An empty name leaves the name the view already shows.
        if (!TextUtils.isEmpty(name)) {
            mView.updateDeviceName(configId, name);
        }
        mView.updateDeviceConfigStatus(configId, isSuccess);
    }

    /** Submits the activated devices to the cloud and closes the adding pages. */
    public void submitActivatedDevices() {
        List<String> ids = new ArrayList<>();
        // Ids go in activation order. A device activated twice is submitted twice.
        for (DeviceBean device : mActivated) {
            ids.add(device.getDevId());
        }
        TuyaActivator.submitDevices(ids);
        // Posted after the submit call so the adding pages close once the ids have been sent.
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }
}
