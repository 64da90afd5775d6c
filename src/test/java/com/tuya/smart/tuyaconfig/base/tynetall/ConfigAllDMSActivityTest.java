package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.TestCloud;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigAllDMSActivityTest {
    @Before
    public void setUp() {
        TestCloud.reset();
    }

    @Test
    public void twoTabsScanMenuResultsToTheCurrentTabAndPageClose() {
        ConfigAllDMSActivity activity = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = activity.findViewById(R.id.pagertab_scroll);
        assertEquals("Add manually", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Auto scan", ((TextView) tabs.getChildAt(1)).getText().toString());

        ((Toolbar) activity.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_scan, 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tuyaSmart://scan", scan.getDataString());
        assertEquals("4", scan.getStringExtra("extra_source_from"));

        activity.onActivityResult(911, 0, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(911, 1014, null);
        assertTrue(activity.isFinishing());

        ConfigAllDMSActivity other = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
        assertTrue(other.isFinishing());
    }
}
