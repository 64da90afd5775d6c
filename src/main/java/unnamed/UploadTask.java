package unnamed;

import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;

import java.util.Collections;
import java.util.Map;

/**
 * Sends the stored statistics logs, as one JSON array, and deletes those the cloud took.
 */
public class UploadTask implements Runnable {
    @Override
    public void run() {
        Map<Long, String> logs = LogSetAsyn.findAll();
        if (logs.isEmpty()) {
            return;
        }
        BusinessResult<Boolean> result = StatSdk.apiProvider.reportLog("[" + String.join(",", logs.values()) + "]");
        if (Boolean.TRUE.equals(result.getBizResponse())) {
            LogSetAsyn.deleteUpTo(Collections.max(logs.keySet()));
        }
    }
}
