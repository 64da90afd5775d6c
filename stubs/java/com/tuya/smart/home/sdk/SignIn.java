// Stand-in for the sign-in (the user SDK's login and logout and the login module that announces them to the app).
package com.tuya.smart.home.sdk;

import android.os.Bundle;

import com.tuya.smart.home.sdk.cloud.Cloud;

import unnamed.AppEventHandler;

public final class SignIn {
    private SignIn() {
    }

    /** Logs in the cloud's user named {@code username}; false for an unknown name. */
    public static boolean login(String username) {
        boolean known = username != null && username.equals(Cloud.object("user").getString("username"));
        if (known) {
            announce(true);
        }
        return known;
    }

    public static void logout() {
        announce(false);
    }

    private static void announce(boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        AppEventHandler.sendEvent("global_user_event", bundle);
    }
}
