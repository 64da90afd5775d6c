/*
 * Lets the web page ask for a token: getToken starts an asynchronous cloud request through
 * TokenRequest and, when it succeeds, writes the token into the page's cookie.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.controller.HybridBrowserController;

/**
 * The page's "token" bridge: getToken fetches a fresh token into the page's cookie.
 */
public class TokenJsBridge {
    private final HybridBrowserController.HybridBrowserView mView;

    public TokenJsBridge(HybridBrowserController.HybridBrowserView view) {
        mView = view;
    }

    @JavascriptInterface
    public void getToken(Object msg) {
        new TokenRequest().requestToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // A failure is only logged with its error code; the page gets no cookie and no
                // answer.
                L.w("TokenJsBridge", "token failed: " + bizResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // The cookie is tuya-token= followed by the token field of the result.
                mView.setCookie("tuya-token=" + bizResult.getString("token"));
            }
        });
    }
}
