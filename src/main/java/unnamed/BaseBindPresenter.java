package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

/**
 * Binds the device named in the bind step's arguments to the home and tells the step how it went.
 */
public abstract class BaseBindPresenter extends BasePresenter {
    protected final Context mContext;
    protected final Fragment mFragment;
    protected final IBindDeviceView mView;

    public BaseBindPresenter(Context context, Fragment fragment, IBindDeviceView view) {
        mContext = context;
        mFragment = fragment;
        mView = view;
    }

    public abstract void startBind();
}
