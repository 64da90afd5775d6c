/*
 * Base class for panel functions. It holds the camera and lazily builds a ControlFuncBean from
 * name and icon resource ids that subclasses supply. The bean is created on the first
 * getControlBean call and then cached. Its id defaults to the icon id as a string, so subclasses
 * sharing an icon also share an id unless getID is overridden.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

import unnamed.AppContextProvider;

public abstract class BasePanelFunc implements IPanelFunc {
    protected ITuyaSmartCamera mTuyaCamera;
    protected ControlFuncBean mControlFuncBean;

    public BasePanelFunc(ITuyaSmartCamera camera) {
        mTuyaCamera = camera;
    }

    @Override
    public ControlFuncBean getControlBean() {
        if (mControlFuncBean == null) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name id of 0 or less skips the string lookup, so the bean's name stays unset.
            if (getNameResId() > 0) {
                mControlFuncBean.setName(AppContextProvider.getContext().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    @Override
    public String getID() {
        return String.valueOf(getIconResId());
    }

    protected abstract int getNameResId();

    protected abstract int getIconResId();


}
