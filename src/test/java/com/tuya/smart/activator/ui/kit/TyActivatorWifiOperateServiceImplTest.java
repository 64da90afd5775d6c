/*
 * Tests the Wi-Fi input service: openInputWifi starts InputWifiActivity for a result from the
 * caller, and the tests build that screen from the started Intent. They type into its fields,
 * click next and check what reached the callback, the toast and whether the screen finished. The
 * callback appends the SSID then the password to got, so an empty list means it was never called.
 */
package com.tuya.smart.activator.ui.kit;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.config.api.ITyWifiOperateCallback;
import com.tuya.smart.activator.config.api.TyActivatorWifiOperateService;
import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivationState;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TyActivatorWifiOperateServiceImplTest {
    private final List<String> got = new ArrayList<>();
    private final ITyWifiOperateCallback callback = (ssid, password) -> { got.add(ssid); got.add(password); };
    private TyActivatorWifiOperateService service;
    private Activity caller;

    @Before
    public void setUp() {
        // The callback is held in a shared singleton, so it is cleared before each test and the
        // null check in the last test can't see one left from an earlier test.
        ActivationState.INSTANCE.setCallback(null);
        // The service is looked up by its interface name.
        service = (TyActivatorWifiOperateService) ServiceManager.getInstance().getService(TyActivatorWifiOperateService.class.getName());
        // A plain Activity taken through setup stands in for the calling screen.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private InputWifiActivity open() {
        service.openInputWifi(caller, "light1", callback);
        // Takes the start-for-result off the caller's list; the service is expected to use request
        // code 0.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        return Robolectric.buildActivity(InputWifiActivity.class, started.intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void enteredWifiGoesToTheCallback() {
        InputWifiActivity screen = open();
        // The device id "light1" is shown by name, "Hall light".
        assertEquals("Hall light", ((TextView) screen.findViewById(R.id.activator_wifi_device)).getText().toString());
        type(screen, R.id.activator_wifi_ssid, "HomeNet");
        type(screen, R.id.activator_wifi_password, "secret");
        screen.findViewById(R.id.activator_wifi_next).performClick();
        // Order matters: SSID first, then password.
        assertEquals(List.of("HomeNet", "secret"), got);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void emptyWifiNameIsRefused() {
        InputWifiActivity screen = open();
        type(screen, R.id.activator_wifi_password, "secret");
        screen.findViewById(R.id.activator_wifi_next).performClick();
        // An empty SSID gives a toast and leaves the callback uncalled and the screen open.
        assertEquals("Please enter the Wi-Fi name", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void nullActivityOrCallbackDoesNothing() {
        // A null activity stores no callback.
        service.openInputWifi(null, "light1", callback);
        assertNull(ActivationState.INSTANCE.getCallback());
        // A null callback starts no screen.
        service.openInputWifi(caller, "light1", null);
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
