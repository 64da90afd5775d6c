/*
 * Drives the auto-scan tab of ConfigAllDMSActivity. There FreeScanFragment places found devices as
 * bubbles in config_fl_free, and each bubble can be configured, bound or activated before the
 * added ones are submitted together. open can grant fine location and enable Bluetooth before
 * building the activity; it then clicks the second tab and takes the second fragment. Whether
 * those two are in place decides whether devices are listed or a hint is shown. Results for
 * request codes 223 (Bluetooth), 222 (location permission) and the gateway bind (2046 with 10011)
 * are fed back by hand. tearDown restores the project cloud data because one test replaces it.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.TestCloud;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanAllDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeScanFragmentTest {
    private ConfigAllDMSActivity activity;
    private FreeScanFragment fragment;

    @After
    public void tearDown() {
        TestCloud.reset();
    }

    /**
     * Both are set before the activity is built; granting them later, as one test does, needs the
     * 223 result before the fragment lists devices.
     */
    private void open(boolean permittedAndOn) {
        if (permittedAndOn) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        activity = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.pagertab_scroll)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taken by index 1, so this relies on the manual tab's fragment being added first.
        fragment = (FreeScanFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    private ViewGroup bubbles() {
        return fragment.getView().findViewById(R.id.config_fl_free);
    }

    /**
     * Searches the children in order with no upper bound, so it suits only names known to be
     * present; a missing name runs past the last child, where getChildAt returns null.
     */
    private View bubble(String name) {
        for (int i = 0; ; i++) {
            if (((TextView) bubbles().getChildAt(i).findViewById(R.id.config_scan_name)).getText().toString().equals(name)) {
                return bubbles().getChildAt(i);
            }
        }
    }

    private boolean shown(String name, int id) {
        return bubble(name).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void foundDevicesConfigAndAddAll() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        open(true);
        // With permission and Bluetooth on, the seven devices in the project data appear as
        // bubbles and the Bluetooth hint is hidden.
        assertEquals(7, bubbles().getChildCount());
        assertEquals(View.GONE, view(R.id.config_blue_con).getVisibility());

        bubble("Smart plug").performClick();
        // A Wi-Fi device opens the Wi-Fi step; entering a password and confirming marks its bubble
        // finished and shows the add-all button.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_wifi_pwd)).setText("home-pass-1");
        activity.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown("Smart plug", R.id.config_finish_tip));
        assertEquals(View.VISIBLE, view(R.id.config_scan_all_intent).getVisibility());

        bubble("Smart gateway").performClick();
        // The gateway bubble starts the bind activity for result instead, and the successful
        // result is handed to the activity.
        assertEquals(FreeScanDeviceBindActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.onActivityResult(2046, 10011, new Intent().putExtra("configId", "gw2").putExtra("configStatus", true));
        assertTrue(shown("Smart gateway", R.id.config_finish_tip));

        bubble("Mesh hub").performClick();
        // After one click the mesh hub shows 2 / 3; its two ids hub1a and hub1b are among those
        // submitted later.
        assertEquals("2 / 3", ((TextView) bubble("Mesh hub").findViewById(R.id.config_count)).getText().toString());
        bubble("Old lamp").performClick();
        // The old lamp fails and shows its retry tip, and it is left out of the submission.
        assertTrue(shown("Old lamp", R.id.config_retry_tip));

        view(R.id.config_scan_all_intent).performClick();
        // A single submission with the added ids in the order they were added; the failed lamp is
        // absent.
        assertEquals("[[plug1, gw2, hub1a, hub1b]]", Cloud.received("submitted").toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pastTenMoreDevicesOpensAll() {
        String devices = "{'deviceConfigId':'d0','deviceType':1}";
        // Eleven devices, d0 to d10, are served, but only ten bubbles are placed; the rest is
        // reachable only through the more-devices view.
        for (int i = 1; i < 11; i++) {
            devices += ",{'deviceConfigId':'d" + i + "','deviceType':1}";
        }
        TestCloud.use("{'nearbyDevices':[" + devices + "]}");
        for (int run = 0; run < 3; run++) { // ten bubbles at random spots: often no free spot is left
            open(true);
            assertEquals(10, bubbles().getChildCount());
        }
        view(R.id.config_ll_more_device).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeScanAllDeviceConfigActivity.class.getName(), more.getComponent().getClassName());
        // The more-devices screen receives all eleven devices as JSON, not just the ten that were
        // shown.
        assertEquals(11, JSON.parseArray(more.getStringExtra("allDevices")).size());
    }

    @Test
    public void bluetoothDevicesAfterPopupGrants() {
        open(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The Bluetooth request result with RESULT_OK makes the fragment look again now that
        // permission and Bluetooth are on, and all seven devices appear.
        activity.onActivityResult(223, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, bubbles().getChildCount());
    }

    @Test
    public void permissionRefusedPopupAndToast() {
        open(false);
        // Without permission and Bluetooth no bubble is placed and the config_blue_con hint is
        // shown; clicking it opens a popup.
        assertEquals(0, bubbles().getChildCount());
        View hint = view(R.id.config_blue_con);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ty_config_bluetooth).performClick();
        // The popup's Bluetooth row asks for Bluetooth with request code 223; its location row
        // requests fine location.
        assertEquals(223, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        popup.getContentView().findViewById(R.id.ty_config_location).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denial delivered for request code 222 is answered with a toast.
        fragment.onRequestPermissionsResult(222, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Without location the scan cannot find Wi-Fi devices", ShadowToast.getTextOfLatestToast());
    }
}
