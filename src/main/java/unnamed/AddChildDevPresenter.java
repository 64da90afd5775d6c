/*
 * Builds the device-type list shown when adding a sub-device. The constructor posts a task that
 * reads the cloud's device types, keeps those that match the capability mask and hands them to the
 * view. The mask is read when the task runs, not at construction, so a setCapability call made
 * before then still filters the list.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device types for the sub-device list (those sharing a capability bit when one is set).
 */
public class AddChildDevPresenter extends BasePresenter {
    private final IAddChild.IAddChildDevView mView;
    private int mCapability;

    public AddChildDevPresenter(Context context, IAddChild.IAddChildDevView view) {
        mView = view;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DeviceTypeBean> types = new ArrayList<>();
                for (JSONObject type : TuyaActivator.deviceTypes()) {
                    // A mask of 0 keeps every type. Otherwise a type stays when any bit overlaps:
                    // mask 0x4 keeps capability 0x6 but drops 0x2.
                    if (mCapability == 0 || (type.getIntValue("capability") & mCapability) != 0) {
                        types.add(type.toJavaObject(DeviceTypeBean.class));
                    }
                }
                mView.updateList(types);
            }
        });
    }

    public void setCapability(int capability) {
        mCapability = capability;
    }
}
