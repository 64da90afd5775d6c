/*
 * Searches the local network for gateways and shows the bind step for the first one found, with
 * arguments that GatewayBindPresenter reads later.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.fragment.gateway.GatewayBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import java.util.List;

/**
 * The gateway config: finds the gateway on the local network and shows its bind step.
 */
public class GatewayConfigPresenter extends DeviceConfigPresenter {
    public GatewayConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    public void searchGateway() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> gateways = TuyaActivator.nearby(3);
                // If no gateway is found, a toast is shown and no bind step opens.
                if (gateways.isEmpty()) {
                    ToastUtil.showToast(mContext, R.string.config_no_gateway_found);
                    return;
                }
                // Only the first result is used. Its hgwBean and configId go into the arguments
                // under the names the bind presenters read.
                DeviceScanConfigBean gateway = gateways.get(0).toJavaObject(DeviceScanConfigBean.class);
                Bundle args = new Bundle();
                args.putParcelable("hgwBean", gateway.getGwInfoBean().getHgwBean());
                args.putString("configId", gateway.getDeviceConfigId());
                showBindStep(new GatewayBindDeviceFragment(), args);
            }
        });
    }
}
