package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

/**
 * The presenter of a device config page.
 */
public class DeviceConfigPresenter extends BasePresenter {
    protected final Context mContext;
    protected final IDeviceConfigView mView;

    public DeviceConfigPresenter(Context context, IDeviceConfigView view) {
        mContext = context;
        mView = view;
    }

    /** Hands the page its bind step for the device in {@code args}. */
    protected void showBindStep(BindDeviceFragment fragment, Bundle args) {
        fragment.setArguments(args);
        mView.showBindDeviceView(fragment);
    }
}
