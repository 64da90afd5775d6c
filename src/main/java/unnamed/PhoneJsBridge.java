package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.personal.base.hyb.ServiceHybridBrowserView;

/**
 * The page's "phone" bridge: handlePhoneNumber offers to call, copy or save the page's number.
 */
public class PhoneJsBridge {
    private final ServiceHybridBrowserView mView;

    public PhoneJsBridge(ServiceHybridBrowserView view) {
        mView = view;
    }

    @JavascriptInterface
    public void handlePhoneNumber(Object msg) {
        mView.handlePhoneNumber(msg);
    }
}
