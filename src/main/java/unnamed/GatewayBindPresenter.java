/*
 * Binds a LAN gateway. The posted task reads the gateway bean that GatewayConfigPresenter put in
 * the fragment's arguments under hgwBean and binds it by its gateway id. It reports success to the
 * view when bindGateway returns a non-null result.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

/**
 * Binds the LAN gateway of the argument "hgwBean" to the home.
 */
public class GatewayBindPresenter extends BindPresenter {
    public GatewayBindPresenter(Context context, Fragment fragment, IBindDeviceView view) {
        super(context, fragment, view);
    }

    @Override
    public void startBind() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle args = mFragment.getArguments();
                DeviceScanConfigBean.HgwBean gateway = args.getParcelable("hgwBean");
                mView.showConfigStatus(args, TuyaActivator.bindGateway(gateway.getGwId()) != null);
            }
        });
    }
}
