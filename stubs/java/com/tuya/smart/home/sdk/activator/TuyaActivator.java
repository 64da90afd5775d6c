// Stand-in for the Tuya SDK's device activators (Wi-Fi, Bluetooth, mesh, gateway and its sub-devices) and
// device-type service: device types, the devices near the phone and the routers come from the cloud data;
// an activated device joins the home ("devices") and the cloud receives it on "activated".
package com.tuya.smart.home.sdk.activator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public final class TuyaActivator {
    private TuyaActivator() {
    }

    /** The device types one can add, each with name, icon, capability, category and display. */
    public static List<JSONObject> deviceTypes() {
        List<JSONObject> types = Cloud.array("deviceTypes").toJavaList(JSONObject.class);
        for (JSONObject type : types) {
            iconFile(type, "icon");
        }
        return types;
    }

    /** An icon given as a path beside the cloud data is served as that file's full path (a view decodes it as a bitmap). */
    private static JSONObject iconFile(JSONObject item, String key) {
        String icon = item.getString(key);
        if (icon != null && !icon.contains(":")) {
            item.put(key, Cloud.file(icon).toString());
        }
        return item;
    }

    /** The devices near the phone that answer a scan for the given device types. */
    public static List<JSONObject> nearby(int... types) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject device : Cloud.array("nearbyDevices").toJavaList(JSONObject.class)) {
            for (int type : types) {
                if (device.getIntValue("deviceType") == type) {
                    found.add(iconFile(device, "deviceConfigIcon"));
                }
            }
        }
        return found;
    }

    /** Activates a nearby device: the cloud gives it its devId and it joins the home; null when the cloud knows none. */
    public static DeviceBean activate(String configId) {
        JSONObject device = Cloud.find("nearbyDevices", "deviceConfigId", configId);
        if (device == null || device.getString("devId") == null) {
            return null;
        }
        JSONObject joined = new JSONObject();
        joined.put("devId", device.getString("devId"));
        joined.put("name", device.getString("deviceConfigName"));
        joined.put("productBean", device.getJSONObject("productBean"));
        Cloud.array("devices").add(joined);
        Cloud.receive("activated", joined.getString("devId"));
        return joined.toJavaObject(DeviceBean.class);
    }

    /** The device id the cloud gives the nearby device {@code configId} when it is activated or bound. */
    public static String devId(String configId) {
        JSONObject device = Cloud.find("nearbyDevices", "deviceConfigId", configId);
        return device == null ? null : device.getString("devId");
    }

    /** Wi-Fi activation: the device joins the router {@code ssid} when the password is the router's. */
    public static DeviceBean activateWifi(String configId, String ssid, String password) {
        JSONObject router = Cloud.find("wifiRouters", "ssid", ssid);
        if (router == null || !router.getString("password").equals(password)) {
            return null;
        }
        return activate(configId);
    }

    /** Binds the LAN gateway {@code gwId} found near the phone to the home. */
    public static DeviceBean bindGateway(String gwId) {
        for (JSONObject gateway : nearby(3)) {
            if (gwId != null && gwId.equals(gateway.getJSONObject("gwInfoBean").getJSONObject("hgwBean").getString("gwId"))) {
                return activate(gateway.getString("deviceConfigId"));
            }
        }
        return null;
    }

    /** The sub-devices that join the gateway {@code gwId} when it is opened for them. */
    public static List<JSONObject> subDevices(String gwId) {
        List<JSONObject> joined = new ArrayList<>();
        for (JSONObject device : nearby(4)) {
            if (gwId != null && gwId.equals(device.getString("gwId"))) {
                joined.add(device);
            }
        }
        return joined;
    }

    /** The names of the device types the user added before. */
    public static List<String> typeHistory() {
        return Cloud.array("deviceTypeHistory").toJavaList(String.class);
    }

    /** The devices of the home. */
    public static List<DeviceBean> homeDevices() {
        return Cloud.array("devices").toJavaList(DeviceBean.class);
    }

    /** The sub-devices a nearby Bluetooth mesh device reaches: those with a devId join. */
    public static JSONArray meshSubDevices(String configId) {
        JSONObject device = Cloud.find("nearbyDevices", "deviceConfigId", configId);
        return device == null || device.getJSONArray("subDevices") == null ? new JSONArray() : device.getJSONArray("subDevices");
    }

    /** The user confirms the devices added: the cloud receives their ids on "submitted". */
    public static void submitDevices(List<String> devIds) {
        Cloud.receive("submitted", devIds);
    }
}
