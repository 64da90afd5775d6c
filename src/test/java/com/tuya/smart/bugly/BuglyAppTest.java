/*
 * Robolectric test of how sign-in and sign-out affect crash reporting: login with "open_bugly"
 * already true succeeds, logs once under tag "BuglyApp" and keeps the flag; logout logs a second
 * line and clears the flag. The log counts are cumulative across the test.
 */
package com.tuya.smart.bugly;

import com.tuya.smart.home.sdk.SignIn;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuglyAppTest {
    @Test
    public void loginKeepsBuglyOnAndLogoutTurnsItOff() {
        PreferencesGlobalUtil.set("open_bugly", true);
        assertTrue(SignIn.login("demo@example.com"));
        assertEquals(1, ShadowLog.getLogsForTag("BuglyApp").size());
        assertTrue(PreferencesGlobalUtil.getBoolean("open_bugly"));

        SignIn.logout();
        assertEquals(2, ShadowLog.getLogsForTag("BuglyApp").size());
        assertFalse(PreferencesGlobalUtil.getBoolean("open_bugly"));
    }
}
