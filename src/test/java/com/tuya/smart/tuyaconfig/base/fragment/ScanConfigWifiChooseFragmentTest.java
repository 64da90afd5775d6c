/*
 * Tests the Wi-Fi choose fragment hosted in a plain FragmentActivity. It fills in the connected
 * SSID and the password saved for it, toggles password visibility, warns about overlong passwords
 * and activates the device on confirm. setUp gives the Wi-Fi manager an SSID wrapped in quotes and
 * saves a password under wifi_password_HomeNet, so the fields are expected to show HomeNet without
 * quotes and that password.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.widget.EditText;

import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.tuyaconfig.R;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanConfigWifiChooseFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Cloud.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        PreferencesUtil.set("wifi_password_HomeNet", "home-pass-1");
    }

    /**
     * Each call replaces the fragment in android.R.id.content with a new one for the given
     * config_type, so views found afterwards belong to the newest fragment; commitNow makes them
     * available at once.
     */
    private EditText host(int configType, int field) {
        ScanConfigWifiChooseFragment fragment = new ScanConfigWifiChooseFragment();
        Bundle args = new Bundle();
        args.putInt("config_type", configType);
        args.putString("config_id", "ez-plug-1");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return activity.findViewById(field);
    }

    @Test
    public void showsWifiAndConfirmActivates() {
        assertEquals("HomeNet", host(0, R.id.et_wifi_name).getText().toString());
        EditText pwd = activity.findViewById(R.id.et_wifi_pwd);
        assertEquals("home-pass-1", pwd.getText().toString());
        activity.findViewById(R.id.iv_show_hide).performClick();
        // After the toggle the password shows as visible-password text.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, pwd.getInputType());

        activity.findViewById(R.id.tv_confirm).performClick();
        // Confirming activates one device, plug1.
        assertEquals("[plug1]", Cloud.received("activated").toString());
    }

    @Test
    public void tooLongPasswordWarnsOnceAndCancel() {
        // A 59-character password. Type 1 shows no toast for it, while in type 0 setting it and
        // then one character more gives exactly one toast in total.
        String longPwd = new String(new char[59]).replace('\0', 'x');
        host(1, R.id.et_wifi_pwd).setText(longPwd);
        assertEquals(0, ShadowToast.shownToastCount());

        EditText pwd = host(0, R.id.et_wifi_pwd);
        pwd.setText(longPwd);
        pwd.setText(longPwd + "y");
        assertEquals(1, ShadowToast.shownToastCount());

        // Cancel finishes the host activity.
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
