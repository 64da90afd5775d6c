/*
 * Looks up the sub-devices that joined gateway gwId and shows the bind step for the first one.
 * That step's GWChildBindPresenter activates the device by the configId put in the arguments here.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GWChildBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import java.util.List;

/**
 * The sub-device config: opens the gateway for sub-devices and shows the bind step of the first that joins.
 */
public class GatewaySubConfigPresenter extends DeviceConfigPresenter {
    public GatewaySubConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    public void startSubConfig(final String gwId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> joined = TuyaActivator.subDevices(gwId);
                // If no sub-device has joined yet, a toast is shown and no bind step opens.
                if (joined.isEmpty()) {
                    ToastUtil.showToast(mContext, R.string.config_no_sub_device_found);
                    return;
                }
                Bundle args = new Bundle();
                // Only the first joined sub-device is bound.
                args.putString("configId", joined.get(0).getString("deviceConfigId"));
                showBindStep(new GWChildBindDeviceFragment(), args);
            }
        });
    }
}
