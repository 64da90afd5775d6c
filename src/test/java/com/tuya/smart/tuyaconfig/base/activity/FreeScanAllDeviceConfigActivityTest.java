package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.tuyaconfig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeScanAllDeviceConfigActivityTest {
    private static final String DEVICES = "[{'deviceConfigId':'ble-lock-1','deviceConfigName':'Door lock','deviceType':2},"
            + "{'deviceConfigId':'ble-lamp-1','deviceConfigName':'Old lamp','deviceType':2},"
            + "{'deviceConfigId':'gw2','deviceConfigName':'Gateway','deviceType':3,'gwInfoBean':{'hgwBean':{'gwId':'gw2'}}}]";
    private FreeScanAllDeviceConfigActivity activity;

    @Before
    public void setUp() {
        Cloud.reset();
        activity = Robolectric.buildActivity(FreeScanAllDeviceConfigActivity.class,
                new Intent().putExtra("allDevices", DEVICES.replace('\'', '"'))).setup().get();
    }

    private RecyclerView.ViewHolder item(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.config_recycleView_device_more)).findViewHolderForAdapterPosition(position);
    }

    private String status(int position) {
        return ((TextView) item(position).itemView.findViewById(R.id.config_all_item_status)).getText().toString();
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar_top_view);
    }

    @Test
    public void activatedDeviceIsMarkedAndDoneSubmitsIt() {
        assertEquals("Door lock", ((TextView) item(0).itemView.findViewById(R.id.config_all_item_name)).getText().toString());
        assertEquals(0, toolbar().getMenu().size());
        item(0).itemView.findViewById(R.id.config_all_item_activate).performClick();
        assertEquals("Added", status(0));

        toolbar().getMenu().performIdentifierAction(R.id.action_done, 0);
        assertEquals("[[lock1]]", Cloud.received("submitted").toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDeviceIsMarkedAndAGatewayIsBoundInItsOwnPage() {
        item(1).itemView.findViewById(R.id.config_all_item_activate).performClick();
        assertEquals("Failed", status(1));
        assertEquals(0, toolbar().getMenu().size());

        item(2).itemView.findViewById(R.id.config_all_item_activate).performClick();
        assertEquals(2046, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(2046, 10011, new Intent().putExtra("configId", "gw2").putExtra("configStatus", true));
        assertEquals("Added", status(2));
        assertEquals(1, toolbar().getMenu().size());
    }
}
