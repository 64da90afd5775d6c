package unnamed;

import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * A device was added from the adding page opened by {@code intent}: the adding pages close.
 */
public class ConfigResultHandler {
    public static void onDeviceAdded(Intent intent, String devId) {
        L.i("ConfigResultHandler", "device " + devId + " added from " + intent.getComponent());
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }
}
