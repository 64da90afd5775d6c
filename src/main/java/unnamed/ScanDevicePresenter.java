/*
 * Builds on FreeScanAllDevicePresenter's lists of found and activated devices, its handler and its
 * activity. Scan results are posted to the handler and matched by config id against the found
 * list, so stopScan drops any report not yet run. The location and Bluetooth flags are read once
 * in the constructor and then change only through the setters. Requests made here come back with
 * codes 221 (location settings), 222 (location permission) and 223 (Bluetooth settings), and the
 * config methods pass a chosen device to the Wi-Fi page or to the superclass's per-type flows.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanAllDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby scan: the Wi-Fi scan finds Wi-Fi devices and gateways (types 1, 3), the Bluetooth scan cycle
 * the others (2, 4, 5, 6); each found device goes to the view once. Also the permission and service
 * state the scan needs, and the config of a found device per its type.
 */
public class ScanDevicePresenter extends FreeScanAllDevicePresenter {
    private final Fragment mFragment;
    private final IScanDeviceView mView;
    /**
     * Whether the GPS provider was on at construction; only setLocationServiceEnabled changes it
     * later.
     */
    private boolean mLocationServiceEnabled;
    private boolean mLocationPermissionGranted;
    /**
     * Starts from isBluetoothOn; only setBluetoothPermissionGranted changes it later.
     */
    private boolean mBluetoothPermissionGranted;
    /**
     * Set by beginScanCycle, cleared by stopBleScan, reset by resetScan to whether Bluetooth is
     * on; stopScan leaves it as it is.
     */
    private boolean mBleScanRunning;

    public ScanDevicePresenter(Activity activity, Fragment fragment, IScanDeviceView view) {
        super(activity, view);
        mFragment = fragment;
        mView = view;
        mLocationServiceEnabled = isGpsEnabled();
        mLocationPermissionGranted = hasLocationPermission();
        mBluetoothPermissionGranted = isBluetoothOn();
    }

    /** Starts with no device found. */
    public void loadDevices() {
        // Clearing the found list also clears what report matches against, so devices seen before
        // are shown again by the next scan.
        getDeviceList().clear();
        getActivatedDevices().clear();
    }

    public List<DeviceScanConfigBean> getScanDevices() {
        return getDeviceList();
    }

    public List<DeviceBean> getConfiguredDevices() {
        return getActivatedDevices();
    }

    private void report(final List<JSONObject> found) {
        // Posting runs the matching and the view calls on the handler's thread, and lets stopScan
        // remove reports still waiting.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JSONObject device : found) {
                    DeviceScanConfigBean bean = device.toJavaObject(DeviceScanConfigBean.class);
                    boolean known = false;
                    // Compares with every found device, including ones added earlier in this
                    // batch, so a config id repeated within one batch is shown once too.
                    for (DeviceScanConfigBean seen : getDeviceList()) {
                        known |= seen.getDeviceConfigId().equals(bean.getDeviceConfigId());
                    }
                    if (!known) {
                        getDeviceList().add(bean);
                        mView.showScanResult(bean);
                    }
                }
            }
        });
    }

    /** The Wi-Fi scan, and the Bluetooth scan cycle while the phone's Bluetooth is on. */
    public void startScan() {
        // The Wi-Fi scan runs whatever the Bluetooth state; with Bluetooth off, types 2, 4, 5 and
        // 6 are not asked for.
        report(TuyaActivator.nearby(1, 3));
        if (isBluetoothOn()) {
            beginScanCycle();
        }
    }

    /** The Bluetooth scan cycle. */
    public void beginScanCycle() {
        mBleScanRunning = true;
        // Sets the flag without checking Bluetooth; startScan checks before it calls here.
        report(TuyaActivator.nearby(2, 4, 5, 6));
    }

    public boolean isScanRunning() {
        return mBleScanRunning;
    }

    /** The Bluetooth scan goes on while the phone's Bluetooth is on. */
    public void resetScan() {
        mBleScanRunning = isBluetoothOn();
    }

    public void stopScan() {
        // Removes every pending callback and message of the handler, including unrun reports from
        // either scan.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void stopBleScan() {
        mBleScanRunning = false;
    }

    public void releaseResources() {
        stopScan();
        stopBleScan();
    }

    public boolean isBluetoothAvailable() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBluetoothOn() {
        // True only at state 2; a missing adapter (0) and one switched off (1) both count as off.
        return getPermissionState() == 2;
    }

    /** Bluetooth: 0 missing, 1 off, 2 on. */
    public int getPermissionState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? 0 : adapter.isEnabled() ? 2 : 1;
    }

    public boolean hasBluetoothPermission() {
        return mBluetoothPermissionGranted;
    }

    public void setBluetoothPermissionGranted(boolean granted) {
        mBluetoothPermissionGranted = granted;
    }

    public boolean isGpsEnabled() {
        // Only the GPS provider counts; a phone with just network location on reads as off.
        return ((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isLocationEnabled() {
        return mLocationServiceEnabled;
    }

    public void setLocationServiceEnabled(boolean enabled) {
        mLocationServiceEnabled = enabled;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasLocationPermission() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void setLocationPermissionGranted(boolean granted) {
        mLocationPermissionGranted = granted;
    }

    public boolean isLocationPermitted() {
        // Uses the cached flags, so both must have been set true; nothing is checked anew.
        return mLocationPermissionGranted && mLocationServiceEnabled;
    }

    public void requestLocationPermission() {
        // Asked through the fragment, so the answer arrives in its onRequestPermissionsResult with
        // code 222.
        mFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 222);
    }

    public void onPermissionDenied() {
        ToastUtil.showToast(mActivity, R.string.config_location_permission_refused);
    }

    public void openLocationSettings() {
        // The answer arrives as request 221 in the activity's onActivityResult; the cached flag
        // changes only through setLocationServiceEnabled.
        mActivity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 221);
    }

    public void openBluetoothSettings() {
        mActivity.startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 223);
    }

    /** Asks for the network in ScanConfigWifiChooseFragment, whose Wi-Fi activation answers as result 2049. */
    public void startWifiConfig(DeviceScanConfigBean bean) {
        ScanConfigWifiChooseFragment fragment = new ScanConfigWifiChooseFragment();
        Bundle args = new Bundle();
        // config_id is what WifiChoosePresenter.confirm reads to pick the device, and the back
        // stack entry is what its popBackStack removes.
        args.putInt("config_type", 0);
        args.putString("config_id", bean.getDeviceConfigId());
        fragment.setArguments(args);
        fragment.setTargetFragment(mFragment, 2049);
        mFragment.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public void startGatewayConfig(DeviceScanConfigBean bean) {
        startType3Config(bean);
    }

    /**
     * Bluetooth, mesh, mesh bind and sub-device configs all take the superclass's type 2 flow;
     * gateways take type 3.
     */
    public void startBluetoothConfig(DeviceScanConfigBean bean) {
        startType2Config(bean);
    }

    public void startMeshConfig(DeviceScanConfigBean bean) {
        startType2Config(bean);
    }

    public void startMeshBindConfig(DeviceScanConfigBean bean) {
        startType2Config(bean);
    }

    public void startSubDeviceConfig(DeviceScanConfigBean bean) {
        startType2Config(bean);
    }

    public void startBlueMeshConfig(DeviceScanConfigBean bean) {
        JSONArray subDevices = TuyaActivator.meshSubDevices(bean.getDeviceConfigId());
        List<String> joined = new ArrayList<>();
        // Entries without a devId are skipped: [{devId a}, {}, {devId b}] gives [a, b], while the
        // whole array goes on as JSON text.
        for (int i = 0; i < subDevices.size(); i++) {
            if (subDevices.getJSONObject(i).getString("devId") != null) {
                joined.add(subDevices.getJSONObject(i).getString("devId"));
            }
        }
        onSuccessData(bean.getDeviceConfigId(), joined, subDevices.toJSONString());
    }

    public void onSuccessData(String configId, List<String> successIds, String configData) {
        onSubMeshConfigResult(configId, successIds, configData);
    }

    public void onDeviceInfoResult(String configId, String devId, String name, boolean isSuccess) {
        onDeviceConfigResult(configId, devId, name, isSuccess);
    }

    /** The gateway bind result (2046). */
    public void onConfigResult(String configId, boolean isSuccess) {
        // Calls the superclass's version directly, so the override below is not used for gateway
        // results.
        super.updateConfigStatus(configId, isSuccess);
    }

    /** The view's record of a config outcome: the found device's status. */
    @Override
    public void updateConfigStatus(String configId, boolean isSuccess) {
        // Every found device with this config id is marked, 4099 on success and 4098 on failure;
        // an unknown id changes nothing.
        for (DeviceScanConfigBean bean : getDeviceList()) {
            if (bean.getDeviceConfigId().equals(configId)) {
                bean.setConfigStatus(isSuccess ? 4099 : 4098);
            }
        }
    }

    public void showMoreDevices() {
        Intent intent = new Intent(mActivity, FreeScanAllDeviceConfigActivity.class);
        // Both lists go to the next page as fastjson text.
        intent.putExtra("allDevices", JSON.toJSONString(getDeviceList()));
        intent.putExtra("activedSuccessDevs", JSON.toJSONString(getActivatedDevices()));
        mActivity.startActivity(intent);
    }

    /** Adds all the configured devices: submits them and closes the adding pages. */
    public void startAllConfig() {
        submitActivatedDevices();
    }
}
