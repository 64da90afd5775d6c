package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.NetworkUtil;

/**
 * The kind of network: 0 none, 1 Wi-Fi, 2 mobile.
 */
public class NetworkUtils {
    public static int getNetworkType(Context context) {
        String type = NetworkUtil.getNetConnType(context);
        return "wifi".equals(type) ? 1 : "gprs".equals(type) ? 2 : 0;
    }
}
