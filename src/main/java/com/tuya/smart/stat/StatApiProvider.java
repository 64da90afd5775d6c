/*
 * Gives the statistics SDK its device id, current timestamp, database key and log reporting. Each
 * call delegates to existing SDK utilities or to the StatBusiness created in the constructor.
 */
package com.tuya.smart.stat;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statsdk.ApiProvider;

import unnamed.StatBusiness;

public class StatApiProvider implements ApiProvider {

    private StatBusiness mStatBusiness;

    public StatApiProvider() {
        mStatBusiness = new StatBusiness();
    }

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(TuyaSdk.getApplication());
    }

    @Override
    public Long getCurrentTimeStamp() {
        return TimeStampManager.instance().getCurrentTimeStamp();
    }

    @Override
    public String getDBKey() {
        // Key taken from the global preferences utility for the network layer's app id.
        return PreferencesUtil.getGlobalPrefrencesKey(TuyaSmartNetWork.mAppId);
    }

    @Override
    public BusinessResult<Boolean> reportLog(String log) {
        return mStatBusiness.reportLog(log);
    }

    /**
     * Passes shutdown on to the StatBusiness created in the constructor.
     */
    @Override
    public void onDestroy() {
        mStatBusiness.onDestroy();
    }
}
