package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

/**
 * Opens the config page of a device type (the route the type names) for result 912.
 */
public class DeviceJumper {
    public static void gotoConfig(Context context, DeviceTypeBeanWrapper type) {
        Router.navigate(Router.build(context, type.getTypeBean().getRoute()).requestCode(912));
    }
}
