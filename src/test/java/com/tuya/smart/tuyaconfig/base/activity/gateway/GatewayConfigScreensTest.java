/*
 * Checks the gateway screens. AddGWSubDevActivity lists the sub-device types for a gateway id and
 * opens sub-device config. DeviceGWConfigActivity leads to ScanGatewayActivity. Both the scan and
 * the sub-device config end with a bound device. Every screen is opened with a single string extra
 * through open, which also idles the main looper so work posted during startup has run. The names,
 * tips and ids expected come from the cloud data loaded after Cloud.reset in setUp.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GWChildBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GatewayBindDeviceFragment;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayConfigScreensTest {
    @Before
    public void setUp() {
        Cloud.reset();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, String key, String value) {
        T activity = Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads names from the rows laid out as the RecyclerView's children, not from its adapter, so
     * rows that are not laid out would be missing.
     */
    private static List<String> names(AddGWSubDevActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_device_type);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void zigbeeGatewaySubTypesAndClick() {
        AddGWSubDevActivity activity = open(AddGWSubDevActivity.class, "gwId", "gw1");
        // gw1 lists two Zigbee types, switch then sensor, so child 1 clicked below is the sensor.
        assertEquals("[Zigbee switch, Zigbee sensor]", names(activity).toString());

        ((RecyclerView) activity.findViewById(R.id.rv_device_type)).getChildAt(1).performClick();
        // Clicking a type saves its config JSON under device_type_config_json in preferences and
        // starts sub-device config with the gateway id as devid.
        assertEquals("{\"tip\":\"Press the reset hole\"}", PreferencesUtil.getString("device_type_config_json", ""));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceGWSubConfigActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("gw1", started.getStringExtra("devid"));

        // A PageCloseEventModel posted on the SDK event bus finishes the list screen.
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiAndUnknownGatewayFiltering() {
        // gw433 lists just the 433 remote, and an unknown gateway id yields an empty list rather
        // than an error.
        assertEquals("[433 remote]", names(open(AddGWSubDevActivity.class, "gwId", "gw433")).toString());
        assertEquals("[]", names(open(AddGWSubDevActivity.class, "gwId", "nope")).toString());
    }

    /**
     * A bound screen shows the given fragment in config_bind_content and the "Device added"
     * status, and exactly one activation was made, for devId.
     */
    private static void assertBound(BaseDeviceConfigActivity activity, Class<?> step, String devId) {
        assertTrue(step.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.config_bind_content)));
        assertEquals("Device added", ((TextView) activity.findViewById(R.id.tv_bind_status)).getText().toString());
        assertEquals("[" + devId + "]", Cloud.received("activated").toString());
    }

    @Test
    public void gatewayConfigScanAndBind() {
        // Empty key and value, so the screen starts without any meaningful extra.
        DeviceGWConfigActivity activity = open(DeviceGWConfigActivity.class, "", "");
        assertEquals("Connect the Zigbee gateway", activity.getTitle().toString());
        activity.findViewById(R.id.status_light_option).performClick();
        assertEquals(ScanGatewayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertBound(open(ScanGatewayActivity.class, "", ""), GatewayBindDeviceFragment.class, "gw2");
    }

    @Test
    public void subDeviceConfigBindsJoined() {
        // With gateway gw1 the sub-device screen binds the joined sensor1 through
        // GWChildBindDeviceFragment.
        assertBound(open(DeviceGWSubConfigActivity.class, "devid", "gw1"), GWChildBindDeviceFragment.class, "sensor1");
    }

    @Test
    public void subDeviceGuideWhileWaiting() {
        ((RecyclerView) open(AddGWSubDevActivity.class, "gwId", "gw433").findViewById(R.id.rv_device_type)).getChildAt(0).performClick();
        // The click above stored the remote's type config first, so this screen shows the remote's
        // guide text and hides the status light option.
        DeviceGWSubConfigActivity activity = open(DeviceGWSubConfigActivity.class, "devid", "gw433");
        assertEquals("Hold any key of the remote until its light blinks", ((TextView) activity.findViewById(R.id.config_device_guide)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.status_light_option).getVisibility());
        // Opened for gw1, the guide is hidden even though the remote's config is still saved in
        // preferences from earlier in this test.
        assertEquals(View.GONE, open(DeviceGWSubConfigActivity.class, "devid", "gw1").findViewById(R.id.config_device_guide).getVisibility());
    }
}
