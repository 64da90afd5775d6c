package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.tuyaconfig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeScanDeviceBindActivityTest {
    @Before
    public void setUp() {
        Cloud.reset();
    }

    private static FreeScanDeviceBindActivity start(String config) {
        FreeScanDeviceBindActivity activity = Robolectric.buildActivity(FreeScanDeviceBindActivity.class,
                new Intent().putExtra("configBean", config)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gatewayIsBoundAndItsConfigStatusReturned() {
        FreeScanDeviceBindActivity activity = start("{\"deviceConfigId\":\"gw2\",\"deviceType\":3,\"gwInfoBean\":{\"hgwBean\":{\"gwId\":\"gw2\"}}}");
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(10011, shadow.getResultCode());
        assertEquals("gw2", shadow.getResultIntent().getStringExtra("configId"));
        assertTrue(shadow.getResultIntent().getBooleanExtra("configStatus", false));
        assertEquals("[gw2]", Cloud.received("activated").toString());
    }

    @Test
    public void unknownGatewayReturnsAFailedStatus() {
        FreeScanDeviceBindActivity activity = start("{\"deviceConfigId\":\"gw9\",\"deviceType\":3,\"gwInfoBean\":{\"hgwBean\":{\"gwId\":\"gw9\"}}}");
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("configStatus", true));
    }

    @Test
    public void emptyOrBadConfigShowsNothing() {
        for (String config : new String[]{"", "{", "{\"deviceType\":3}"}) {
            FreeScanDeviceBindActivity activity = start(config);
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.ty_device_bind_content));
            assertFalse(activity.isFinishing());
        }
    }
}
