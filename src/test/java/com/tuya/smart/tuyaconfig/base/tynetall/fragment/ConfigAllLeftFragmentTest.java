package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.TestCloud;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWSubConfigActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigAllLeftFragmentTest {
    private ConfigAllDMSActivity activity;

    @After
    public void tearDown() {
        TestCloud.reset();
    }

    private void open(String cloud) {
        if (cloud == null) {
            TestCloud.reset();
        } else {
            TestCloud.use(cloud);
        }
        ActivityController<ConfigAllDMSActivity> controller = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
    }

    private List<String> texts(int listId, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            texts.add(((TextView) (textId == 0 ? item : item.findViewById(textId))).getText().toString());
        }
        return texts;
    }

    private View gridItem(int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.config_all_dms_rv_right)).getChildAt(i);
    }

    @Test
    public void historyFirstThenCategoriesAndClicksOpenTheConfigPages() {
        open(null);
        assertFalse(LoadingDialogHelper.isShowing());
        assertEquals("[Added before, Electrical, Sensors, Gateways]", texts(R.id.config_all_dms_rv_left, 0).toString());
        assertEquals("[Smart plug]", texts(R.id.config_all_dms_rv_right, R.id.tv_device_name).toString());

        ((RecyclerView) activity.findViewById(R.id.config_all_dms_rv_left)).getChildAt(2).performClick();
        assertEquals("[Zigbee sensor]", texts(R.id.config_all_dms_rv_right, R.id.tv_device_name).toString());
        gridItem(0).performClick();
        Intent sub = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DeviceGWSubConfigActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("gw1", sub.getStringExtra("devid"));

        ((RecyclerView) activity.findViewById(R.id.config_all_dms_rv_left)).getChildAt(3).performClick();
        gridItem(0).performClick();
        assertEquals(912, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        activity.getSupportFragmentManager().getFragments().get(0).onActivityResult(912, 1012, new Intent().putExtra("extra_device_id", "plug1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneCategoryHidesTheListAndASubDeviceWithoutGatewayOpensTheGatewayConfig() {
        open("{'devices':[],'deviceTypes':[{'name':'Zigbee switch','icon':'file:///s.png','capability':4096,'category':'Zigbee'},"
                + "{'name':'Zigbee gateway','icon':'file:///g.png','capability':4097,'category':'Zigbee','route':'gatewayConfig'}]}");
        assertEquals(View.GONE, activity.findViewById(R.id.config_all_dms_rv_left).getVisibility());
        gridItem(0).performClick();
        assertEquals(DeviceGWConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void noDeviceTypesShowsTheErrorToast() {
        open("{}");
        assertEquals("The device types could not be loaded", ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialogHelper.isShowing());
    }
}
