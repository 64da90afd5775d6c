package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

/**
 * The bind presenter of the gateway config pages' bind step.
 */
public abstract class BindPresenter extends BaseBindPresenter {
    public BindPresenter(Context context, Fragment fragment, IBindDeviceView view) {
        super(context, fragment, view);
    }
}
