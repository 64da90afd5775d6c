// Stand-in for the Tuya JS-bridge module's hybrid page screen: the web page screen whose "tuyasmart"
// links go to the app's routeExecute.
package com.tuya.smart.jsbridge;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class BaseHyBridBrowserActivity extends BaseBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTuyaWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return url.startsWith("tuyasmart") ? routeExecute(url) : super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected abstract boolean routeExecute(String uri);
}
