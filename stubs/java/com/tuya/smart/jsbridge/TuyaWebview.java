// Stand-in for the Tuya JS-bridge web view (DSBridge style). Robolectric's WebView runs no script, so this
// one loads pages after the call returns, keeps the page history, and carries out a file: page's bridge
// calls (dsBridge.call("ns.method", {json})) and navigations (location.href = "url") in their order.
package com.tuya.smart.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.android.common.utils.L;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TuyaWebview extends WebView {
    private static final String TAG = "TuyaWebview";
    private static final Pattern STEP = Pattern.compile("dsBridge\\.call\\(\\s*[\"']([\\w.]+)[\"']\\s*(?:,\\s*(\\{.*?\\}))?\\s*\\)"
            + "|location\\.href\\s*=\\s*[\"']([^\"']+)[\"']");
    private final Map<String, Object> mObjects = new HashMap<>();
    private final List<String> mHistory = new ArrayList<>();
    private WebViewClient mClient = new WebViewClient();

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        mObjects.put(namespace, object);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        mClient = client;
    }

    @Override
    public void loadUrl(String url) {
        L.d(TAG, "load " + url);
        super.loadUrl(url);
        mHistory.add(url);
        post(() -> open(url));
    }

    @Override
    public boolean canGoBack() {
        // Only URLs given to this view's loadUrl count here, unlike WebView, which checks its own
        // back-forward list, so a page reached any other way does not make going back possible.
        return mHistory.size() > 1;
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            // The page returned to is loaded through the parent's loadUrl and skips open, so its
            // bridge calls and navigations are not run again, and the client's onPageStarted and
            // onPageFinished are not called for it as they would be when a WebView goes back.
            mHistory.remove(mHistory.size() - 1);
            super.loadUrl(mHistory.get(mHistory.size() - 1));
        }
    }

    private void open(String url) {
        mClient.onPageStarted(this, url, null);
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            try {
                Matcher step = STEP.matcher(new String(Files.readAllBytes(Paths.get(uri.getPath())), StandardCharsets.UTF_8));
                while (step.find()) {
                    if (step.group(3) == null) {
                        call(step.group(1), step.group(2) == null ? "{}" : step.group(2));
                    } else if (!mClient.shouldOverrideUrlLoading(this, step.group(3))) {
                        loadUrl(step.group(3));
                    }
                }
            } catch (IOException e) {
                L.e(TAG, "page not readable: " + url);
            }
        }
        mClient.onPageFinished(this, url);
    }

    private void call(String name, String arg) {
        int dot = name.lastIndexOf('.');
        Object target = mObjects.get(dot < 0 ? "" : name.substring(0, dot));
        for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (method.getName().equals(name.substring(dot + 1)) && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    L.d(TAG, name + " -> " + method.invoke(target, arg));
                } catch (ReflectiveOperationException e) {
                    L.e(TAG, name + " failed: " + e.getCause());
                }
                return;
            }
        }
        L.w(TAG, "no bridge for " + name);
    }
}
