/*
 * Lets a page control the browser view's top bar. Each JS-callable method passes the page's
 * message to the view method of the same name; hideTopBar and showTopBar ignore it.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.personal.base.hyb.ServiceHybridBrowserView;

/**
 * The page's "nav" bridge: title, top bar shown or hidden, its colour, the right button.
 */
public class NavJsBridge {
    private final ServiceHybridBrowserView mView;

    public NavJsBridge(ServiceHybridBrowserView view) {
        mView = view;
    }

    @JavascriptInterface
    public void setTopTitle(Object msg) {
        mView.setTopTitle(msg);
    }

    @JavascriptInterface
    public void hideTopBar(Object msg) {
        mView.hideTopBar();
    }

    @JavascriptInterface
    public void showTopBar(Object msg) {
        mView.showTopBar();
    }

    @JavascriptInterface
    public void topBarBgColor(Object msg) {
        mView.topBarBgColor(msg);
    }

    @JavascriptInterface
    public void setRightUrlButton(Object msg) {
        mView.setRightUrlButton(msg);
    }
}
