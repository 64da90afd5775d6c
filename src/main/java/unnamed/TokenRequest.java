package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud for the user's token for the app's web pages.
 */
public class TokenRequest extends Business {
    public void requestToken(ResultListener<JSONObject> listener) {
        asyncRequest("tuya.m.user.web.token.get", JSONObject.class, listener);
    }
}
