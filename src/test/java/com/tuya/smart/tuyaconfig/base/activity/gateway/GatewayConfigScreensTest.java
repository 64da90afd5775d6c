package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GWChildBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GatewayBindDeviceFragment;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewayConfigScreensTest {
    @Before
    public void setUp() {
        Cloud.reset();
    }

    private static AddGWSubDevActivity addSubDevice(String gwId) {
        AddGWSubDevActivity activity = Robolectric.buildActivity(AddGWSubDevActivity.class,
                new Intent().putExtra("gwId", gwId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(AddGWSubDevActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_device_type);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void zigbeeGatewayListsItsSubDeviceTypesAndOpensTheSubDeviceConfig() {
        AddGWSubDevActivity activity = addSubDevice("gw1");
        assertEquals("[Zigbee switch, Zigbee sensor]", names(activity).toString());

        ((RecyclerView) activity.findViewById(R.id.rv_device_type)).getChildAt(1).performClick();
        assertEquals("{\"tip\":\"Press the reset hole\"}", PreferencesUtil.getString("device_type_config_json", ""));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceGWSubConfigActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("gw1", started.getStringExtra("devid"));

        TuyaSdk.getEventBus().post(new PageCloseEventModel());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiGatewayListsOnlyItsKindAndAnUnknownGatewayNone() {
        assertEquals("[433 remote]", names(addSubDevice("gw433")).toString());
        assertEquals("[]", names(addSubDevice("nope")).toString());
    }

    @Test
    public void gatewayConfigNextOpensTheGatewayScanWhichBindsTheFoundGateway() {
        DeviceGWConfigActivity activity = Robolectric.buildActivity(DeviceGWConfigActivity.class).setup().get();
        assertEquals("Connect the Zigbee gateway", activity.getTitle().toString());
        activity.findViewById(R.id.status_light_option).performClick();
        assertEquals(ScanGatewayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ScanGatewayActivity scan = Robolectric.buildActivity(ScanGatewayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.getSupportFragmentManager().findFragmentById(R.id.config_bind_content) instanceof GatewayBindDeviceFragment);
        assertEquals("Device added", ((TextView) scan.findViewById(R.id.tv_bind_status)).getText().toString());
        assertEquals("[gw2]", Cloud.received("activated").toString());
    }

    @Test
    public void subDeviceConfigBindsTheSubDeviceThatJoinsTheGateway() {
        DeviceGWSubConfigActivity activity = Robolectric.buildActivity(DeviceGWSubConfigActivity.class,
                new Intent().putExtra("devid", "gw1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.config_bind_content) instanceof GWChildBindDeviceFragment);
        assertEquals("Device added", ((TextView) activity.findViewById(R.id.tv_bind_status)).getText().toString());
        assertEquals("[sensor1]", Cloud.received("activated").toString());
    }

    @Test
    public void subDeviceConfigOfAGatewayWithoutSubDevicesSaysSo() {
        Robolectric.buildActivity(DeviceGWSubConfigActivity.class, new Intent().putExtra("devid", "gw433")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No sub-device joined the gateway", ShadowToast.getTextOfLatestToast());
    }
}
