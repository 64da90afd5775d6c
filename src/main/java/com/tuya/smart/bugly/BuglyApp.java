/*
 * Handles app events: for "global_user_event" it reads the bundle's "login" flag and calls onLogin
 * or onLogout, and it ignores routing requests. Logout stores false under the "open_bugly"
 * preference, while login only logs.
 */
package com.tuya.smart.bugly;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import unnamed.AppEventHandler;

public class BuglyApp extends AppEventHandler {
    @Override

    public void route(Context context, String path, Bundle bundle, int requestCode) {

    }

    @Override
    public void invokeEvent(String action, Bundle bundle) {
        if (TextUtils.equals(action, "global_user_event")) {
            // A missing "login" key reads as false and is handled as a logout.
            if (bundle.getBoolean("login")) {
                onLogin();
            } else {
                onLogout();
            }
        }
    }

    private void onLogout() {
        L.i("BuglyApp", "afterLogin");
        PreferencesGlobalUtil.set("open_bugly", false);

    }

    private void onLogin() {
        L.i("BuglyApp", "afterLogin");
    }
}
