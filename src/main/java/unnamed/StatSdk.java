package unnamed;

import android.content.Context;

import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.ApiProvider;
import com.tuya.smart.statsdk.analysis.EventAnalysis;
import com.tuya.smart.statsdk.report.UploadCore;

import java.util.Map;

/**
 * The statistics SDK: set up by the start, tracks events and uploads when the app goes to the background.
 */
public class StatSdk {
    public static Context appContext;
    public static ApiProvider apiProvider;
    /** The server clock: the ApiProvider. */
    public static ApiProvider timeProvider;

    public static void init(Context context, ApiProvider provider) {
        appContext = context;
        apiProvider = provider;
        timeProvider = provider;
        LogSetAsyn.open(context, provider.getDBKey());
        UploadCore.getInstance().startThread();
    }

    public static void trackEvent(String eventId, Map<String, String> attributes, boolean urgent) {
        EventAnalysis.getInstance().report(eventId, "Event", urgent, attributes);
    }

    /** The last activity stopped: upload what is stored now. */
    public static void onAppStopped() {
        UploadCore.getInstance().scheduleUpload(true);
    }
}
