package com.tuya.smart.statsdk;

import com.tuya.smart.android.network.business.BusinessResult;

/**
 * What the statistics SDK asks of the app: device id, server time, the log database key and the upload.
 */
public interface ApiProvider {
    String getDeviceId();

    Long getCurrentTimeStamp();

    String getDBKey();

    BusinessResult<Boolean> reportLog(String log);

    void onDestroy();
}
