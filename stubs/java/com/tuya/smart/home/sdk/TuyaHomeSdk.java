// Stand-in for the Tuya home SDK: answers from the cloud stand-in's data.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.User;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaHomeSdk {
    private static final DataInstance DATA = new DataInstance();
    private static final UserInstance USER = new UserInstance();

    public static DataInstance getDataInstance() {
        return DATA;
    }

    public static UserInstance getUserInstance() {
        return USER;
    }

    public static class DataInstance {
        public DeviceBean getDeviceBean(String devId) {
            com.alibaba.fastjson.JSONObject o = Cloud.find("devices", "devId", devId);
            return o == null ? null : o.toJavaObject(DeviceBean.class);
        }
    }

    public static class UserInstance {
        public User getUser() {
            return Cloud.object("user").toJavaObject(User.class);
        }
    }
}
