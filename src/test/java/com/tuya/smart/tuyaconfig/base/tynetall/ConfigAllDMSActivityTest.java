/*
 * Checks the manual-add screen of ConfigAllDMSActivity: a left list of categories, a right list of
 * device types for the chosen category, the screen each type opens, and the results and events
 * that close it. Lists are read after idling the main looper. texts takes each row's text whether
 * the row is itself a TextView or holds tv_device_name. Some tests swap in their own cloud data
 * through TestCloud.use, and tearDown restores the project data. The loading dialog is expected to
 * be closed both after data arrives and after a load error.
 */
package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.TestCloud;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWSubConfigActivity;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialogHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigAllDMSActivityTest {
    private ConfigAllDMSActivity activity;

    @After
    public void tearDown() {
        TestCloud.reset();
    }

    private void open() {
        activity = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String texts(int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            texts.add(((TextView) (item instanceof TextView ? item : item.findViewById(R.id.tv_device_name))).getText());
        }
        return texts.toString();
    }

    /**
     * Returns a laid-out child by index, which matches the adapter position only while all rows
     * are on screen.
     */
    private View item(int listId, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(i);
    }

    @Test
    public void categoriesAndClicks() {
        open();
        // Loading has ended once the main looper has idled.
        assertFalse(LoadingDialogHelper.isShowing());
        // The first category is selected at start, so the right list shows its one type.
        assertEquals("[Added before, Electrical, Sensors, Gateways]", texts(R.id.config_all_dms_rv_left));
        assertEquals("[Smart plug]", texts(R.id.config_all_dms_rv_right));

        item(R.id.config_all_dms_rv_left, 2).performClick();
        assertEquals("[Zigbee sensor]", texts(R.id.config_all_dms_rv_right));
        // A Zigbee sub-device type opens sub-device config for result, with the home's gateway gw1
        // as devid.
        item(R.id.config_all_dms_rv_right, 0).performClick();
        Intent sub = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DeviceGWSubConfigActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("gw1", sub.getStringExtra("devid"));

        item(R.id.config_all_dms_rv_left, 3).performClick();
        item(R.id.config_all_dms_rv_right, 0).performClick();
        // A gateway type is started with request code 912.
        assertEquals(912, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The result goes to the first fragment, not the activity: request 912 with code 1012 and
        // a device id finishes the screen.
        activity.getSupportFragmentManager().getFragments().get(0).onActivityResult(912, 1012, new Intent().putExtra("extra_device_id", "plug1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneCategoryAndNoGatewayInHome() {
        // Only a Zigbee category and no devices, so the home has no gateway.
        TestCloud.use("{'devices':[],'deviceTypes':[{'name':'Zigbee switch','icon':'file:///s.png','capability':4096,'category':'Zigbee'},"
                + "{'name':'Zigbee gateway','icon':'file:///g.png','capability':4097,'category':'Zigbee','route':'gatewayConfig'}]}");
        open();
        // With a single category the left list is hidden; with no gateway in the home, the switch
        // opens gateway setup rather than sub-device setup.
        assertEquals(View.GONE, activity.findViewById(R.id.config_all_dms_rv_left).getVisibility());
        item(R.id.config_all_dms_rv_right, 0).performClick();
        assertEquals(DeviceGWConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void noDeviceTypesErrorToast() {
        // Empty data gives no device types, so an error toast is shown and the loading dialog is
        // closed.
        TestCloud.use("{}");
        open();
        assertEquals("The device types could not be loaded", ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialogHelper.isShowing());
    }

    @Test
    public void pidListsTypesAndClosesLoading() {
        // With a pid extra the left list starts at Electrical, without the Added before category.
        activity = Robolectric.buildActivity(ConfigAllDMSActivity.class, new Intent().putExtra("pid", "p1")).setup().get();
        assertEquals("[Electrical, Sensors, Gateways]", texts(R.id.config_all_dms_rv_left));
        assertFalse(LoadingDialogHelper.isShowing());
    }

    @Test
    public void tabsScanMenuResultsAndPageClose() {
        open();
        ViewGroup tabs = activity.findViewById(R.id.pagertab_scroll);
        assertEquals("Add manually", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Auto scan", ((TextView) tabs.getChildAt(1)).getText().toString());

        ((Toolbar) activity.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_scan, 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tuyaSmart://scan", scan.getDataString());
        assertEquals("4", scan.getStringExtra("extra_source_from"));

        // Request 911 with result code 1014 finishes the screen.
        activity.onActivityResult(911, 1014, null);
        assertTrue(activity.isFinishing());

        ConfigAllDMSActivity other = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        // A page close event on the SDK bus finishes another open instance as well.
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
        assertTrue(other.isFinishing());
    }
}
