/*
 * Binds a sub-device that joined a gateway. startBind posts a task that activates the device whose
 * configId is in the bind fragment's arguments. It tells the view the bind succeeded when
 * activation returns a non-null result.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

/**
 * Binds the sub-device of the argument "configId", which joined the gateway, to the home.
 */
public class GWChildBindPresenter extends BindPresenter {
    public GWChildBindPresenter(Context context, Fragment fragment, IBindDeviceView view) {
        super(context, fragment, view);
    }

    @Override
    public void startBind() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle args = mFragment.getArguments();
                mView.showConfigStatus(args, TuyaActivator.activate(args.getString("configId")) != null);
            }
        });
    }
}
