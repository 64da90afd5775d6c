/*
 * Builds the map sent with each statistics log: device id, OS release, package name, network type
 * and urgency flag. StatSdk's provider and context must be set before this is called.
 */
package unnamed;

import android.os.Build;

import com.tuya.smart.android.common.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and app information sent with each statistics log.
 */
public class EventInfoBuilder {
    public static Map<String, String> buildInfos(boolean urgent) {
        Map<String, String> infos = new HashMap<>();
        infos.put("deviceId", StatSdk.apiProvider.getDeviceId());
        infos.put("os", "Android " + Build.VERSION.RELEASE);
        infos.put("appId", StatSdk.appContext.getPackageName());
        infos.put("network", NetworkUtil.getNetConnType(StatSdk.appContext));
        // Stored as the text "true" or "false".
        infos.put("urgent", String.valueOf(urgent));
        return infos;
    }
}
