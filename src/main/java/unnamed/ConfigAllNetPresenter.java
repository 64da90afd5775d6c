/*
 * Feeds the manual-add page. requestHistoryList and requestDeviceList post tasks that read the
 * cloud's device types and hand the view either the types added before or the types grouped by
 * category. hasGateway, has433Gateway and gotoSubDeviceConfig all look for a home gateway through
 * gatewayOf. The gateway-config jump goes through DeviceJumper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWSubConfigActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.tynetall.view.IConfigAllNetView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The manual-add page: the device types added before, the device types by category, and the jumps to
 * the gateway or sub-device config.
 */
public class ConfigAllNetPresenter extends BasePresenter {
    private final Context mContext;
    private final IConfigAllNetView mView;

    public ConfigAllNetPresenter(Context context, IConfigAllNetView view) {
        mContext = context;
        mView = view;
    }

    public void requestHistoryList() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A type is kept when its name is in the history list. The result follows the
                // device-types order, not the history order.
                List<String> names = TuyaActivator.typeHistory();
                ArrayList<DeviceTypeBean> history = new ArrayList<>();
                for (JSONObject type : TuyaActivator.deviceTypes()) {
                    if (names.contains(type.getString("name"))) {
                        history.add(type.toJavaObject(DeviceTypeBean.class));
                    }
                }
                mView.getHistoriesList(history);
            }
        });
    }

    /** The device types as maps of category name to its types, in the order of the cloud data; none is an error. */
    public void requestDeviceList(String pid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> types = TuyaActivator.deviceTypes();
                // With no device types, the view gets an error message instead of a list.
                if (types.isEmpty()) {
                    mView.getErrMsg(mContext.getString(R.string.config_device_types_unavailable));
                    return;
                }
                // Types are grouped by category in first-seen order, and each group becomes its
                // own one-key map. Types A(light), B(plug) and C(light) give [{light:[A,C]},
                // {plug:[B]}].
                Map<String, JSONArray> categories = new LinkedHashMap<>();
                for (JSONObject type : types) {
                    if (!categories.containsKey(type.getString("category"))) {
                        categories.put(type.getString("category"), new JSONArray());
                    }
                    categories.get(type.getString("category")).add(type);
                }
                ArrayList<Map> list = new ArrayList<>();
                for (Map.Entry<String, JSONArray> category : categories.entrySet()) {
                    JSONObject map = new JSONObject();
                    map.put(category.getKey(), category.getValue());
                    list.add(map);
                }
                LoadingDialogHelper.dismissLoading();
                mView.getDevicesList(list);
            }
        });
    }

    /** The id of a home gateway for sub-devices of {@code capability}, or null. */
    private String gatewayOf(long capability) {
        for (DeviceBean device : TuyaActivator.homeDevices()) {
            int own = device.getProductBean() == null ? 0 : device.getProductBean().getCapability();
            // A device matches when its capability shares a bit with the requested one and also
            // has bit 0x1 set. Own 0x1001 matches a request of 0x1000; 0x1000 alone does not. A
            // device without product info counts as capability 0 and never matches.
            if ((own & capability) != 0 && (own & 1) == 1) {
                return device.getDevId();
            }
        }
        return null;
    }

    public boolean hasGateway() {
        return gatewayOf(0x1000) != null;
    }

    public boolean has433Gateway() {
        return gatewayOf(0x4000) != null;
    }

    public void gotoSubDeviceConfig(Context context, long capability) {
        Intent intent = new Intent(context, DeviceGWSubConfigActivity.class);
        // The extra is null when no home gateway matches. The page opens for request code 911, and
        // the context must be an Activity for the cast.
        intent.putExtra("devid", gatewayOf(capability));
        ((Activity) context).startActivityForResult(intent, 911);
    }

    public void gotoGatewayConfig(Context context, DeviceTypeBeanWrapper gatewayType) {
        // A null gateway type does nothing.
        if (gatewayType != null) {
            DeviceJumper.gotoConfig(context, gatewayType);
        }
    }
}
