// Stand-in for the Tuya SDK's network entry: the app id, and requests that the cloud stand-in keeps.
package com.tuya.smart.android.network;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.sdk.TuyaSdk;

public class TuyaSmartNetWork {
    /** The app id: the app's package, known once the SDK is set up. */
    public static String mAppId = TuyaSdk.getApplication() == null ? null : TuyaSdk.getApplication().getPackageName();

    /** Sends {@code postData} to the cloud's {@code apiName}; the answer says whether the cloud took it. */
    public static BusinessResult<Boolean> syncRequest(String apiName, String postData) {
        if (!NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication())) {
            return new BusinessResult<>(false);
        }
        L.d("TuyaSmartNetWork", apiName + " " + postData);
        Cloud.receive(apiName, postData);
        return new BusinessResult<>(true);
    }
}
