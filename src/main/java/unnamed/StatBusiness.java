package unnamed;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.BusinessResult;

/**
 * The statistics log upload request to the cloud.
 */
public class StatBusiness {
    public BusinessResult<Boolean> reportLog(String log) {
        return TuyaSmartNetWork.syncRequest("tuya.m.app.log.report", log);
    }

    /** Nothing to cancel: the upload request is synchronous. */
    public void onDestroy() {
    }
}
