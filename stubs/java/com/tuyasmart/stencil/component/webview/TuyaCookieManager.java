// Stand-in for the Tuya stencil's web cookie helper: over Android's CookieManager.
package com.tuyasmart.stencil.component.webview;

import android.webkit.CookieManager;

public class TuyaCookieManager {
    public static void setCookie(String host, String cookie) {
        CookieManager.getInstance().setCookie(host, cookie);
    }
}
