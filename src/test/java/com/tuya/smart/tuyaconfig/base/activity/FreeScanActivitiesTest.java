/*
 * Exercises two screens of the free-scan flow. FreeScanDeviceBindActivity binds one device from a
 * JSON configBean extra and reports back through its result. FreeScanAllDeviceConfigActivity lists
 * several devices, activates them one by one and submits the added ones from a done menu action.
 * For the gateway row, the list starts the bind activity for result with request code 2046 and
 * expects result code 10011 carrying configId and configStatus; the tests hand that result back
 * themselves. JSON is written with single quotes and converted before use. tearDown restores the
 * project's cloud data because one test swaps in its own.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeScanActivitiesTest {
    /**
     * A gateway config (deviceType 3) whose hgwBean gwId equals its deviceConfigId; used both as a
     * bind input and as the third entry of the all-devices list.
     */
    private static final String GATEWAY = "{'deviceConfigId':'gw2','deviceConfigName':'Gateway','deviceType':3,'gwInfoBean':{'hgwBean':{'gwId':'gw2'}}}";
    private FreeScanAllDeviceConfigActivity all;

    @Before
    public void setUp() {
        Cloud.reset();
    }

    @After
    public void tearDown() {
        TestCloud.reset();
    }

    private static FreeScanDeviceBindActivity bind(String config) {
        FreeScanDeviceBindActivity activity = Robolectric.buildActivity(FreeScanDeviceBindActivity.class,
                new Intent().putExtra("configBean", config.replace('\'', '"'))).setup().get();
        // Lets work posted to the main thread during startup, such as the bind step, run before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gatewayBoundAndStatusReturned() {
        FreeScanDeviceBindActivity activity = bind(GATEWAY);
        assertEquals(10011, shadowOf(activity).getResultCode());
        assertEquals("gw2", shadowOf(activity).getResultIntent().getStringExtra("configId"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("configStatus", false));
        assertEquals("[gw2]", Cloud.received("activated").toString());
    }

    @Test
    public void emptyOrBadConfigShowsNothing() {
        // An empty string, truncated JSON and a config holding only a device type each leave the
        // bind content container without a fragment.
        for (String config : new String[]{"", "{", "{'deviceType':3}"}) {
            assertNull(bind(config).getSupportFragmentManager().findFragmentById(R.id.ty_device_bind_content));
        }
    }

    private void openAll() {
        // Four entries in this order: 0 door lock, 1 old lamp, 2 the gateway, 3 the mesh hub
        // (deviceType 6); the tests address rows by these positions.
        all = Robolectric.buildActivity(FreeScanAllDeviceConfigActivity.class, new Intent().putExtra("allDevices",
                ("[{'deviceConfigId':'ble-lock-1','deviceConfigName':'Door lock','deviceType':2},"
                        + "{'deviceConfigId':'ble-lamp-1','deviceConfigName':'Old lamp','deviceType':2}," + GATEWAY
                        + ",{'deviceConfigId':'sigmesh-1','deviceConfigName':'Mesh hub','deviceType':6}]").replace('\'', '"'))).setup().get();
    }

    private TextView text(int position, int id) {
        // Idles first so that adapter updates from an earlier click are laid out before the view
        // holder is looked up; an unbound position would give a null holder here.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) all.findViewById(R.id.config_recycleView_device_more)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Toolbar toolbar() {
        return all.findViewById(R.id.toolbar_top_view);
    }

    @Test
    public void allDevicesActivateAndDone() {
        openAll();
        assertEquals("Door lock", text(0, R.id.config_all_item_name).getText().toString());
        // The menu starts empty. The failure test shows it stays empty after a failed activation
        // and gains one item once the gateway is added.
        assertEquals(0, toolbar().getMenu().size());
        text(0, R.id.config_all_item_activate).performClick();
        assertEquals("Added", text(0, R.id.config_all_item_status).getText().toString());

        toolbar().getMenu().performIdentifierAction(R.id.action_done, 0);
        // Only the door lock was added, so one id list is submitted, and it holds lock1 rather
        // than the config id ble-lock-1.
        assertEquals("[[lock1]]", Cloud.received("submitted").toString());
        assertTrue(all.isFinishing());
    }

    @Test
    public void allDevicesMeshHubActivates() {
        openAll();
        text(3, R.id.config_all_item_activate).performClick();
        assertEquals("Added", text(3, R.id.config_all_item_status).getText().toString());
    }

    @Test
    public void allDevicesFailureAndGateway() {
        openAll();
        text(1, R.id.config_all_item_activate).performClick();
        assertEquals("Failed", text(1, R.id.config_all_item_status).getText().toString());
        assertEquals(0, toolbar().getMenu().size());

        text(2, R.id.config_all_item_activate).performClick();
        // The gateway row does not activate in place; it starts the bind activity for result, and
        // a successful result is passed in directly.
        assertEquals(2046, shadowOf(all).getNextStartedActivityForResult().requestCode);
        all.onActivityResult(2046, 10011, new Intent().putExtra("configId", "gw2").putExtra("configStatus", true));
        assertEquals("Added", text(2, R.id.config_all_item_status).getText().toString());
        assertEquals(1, toolbar().getMenu().size());
    }

    @Test
    public void gatewaySubmittedUnderItsDeviceId() {
        String hub = "{'deviceConfigId':'cfg-hubB','devId':'hubB','deviceType':3,'gwInfoBean':{'hgwBean':{'gwId':'hubB'}}}";
        // The cloud now serves one nearby hub whose devId differs from its deviceConfigId, so the
        // check can tell which id gets submitted.
        TestCloud.use("{'nearbyDevices':[" + hub + "]}");
        Intent bound = shadowOf(bind(hub)).getResultIntent();
        all = Robolectric.buildActivity(FreeScanAllDeviceConfigActivity.class, new Intent().putExtra("allDevices", "[" + hub.replace('\'', '"') + "]")).setup().get();
        // The bind activity's own result intent is handed on, so the id it carries is what the
        // done action submits: hubB, not cfg-hubB.
        all.onActivityResult(2046, 10011, bound);
        toolbar().getMenu().performIdentifierAction(R.id.action_done, 0);
        assertEquals("[[hubB]]", Cloud.received("submitted").toString());
    }
}
