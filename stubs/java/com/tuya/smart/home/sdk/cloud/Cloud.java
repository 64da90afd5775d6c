// Stand-in for the Tuya cloud: serves the account in the JSON file named by the system property
// "tuya.cloud" (default stubs/cloud.json) and keeps what the app sends to it.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Cloud {
    private static JSONObject data;
    private static final Map<String, List<Object>> RECEIVED = new HashMap<>();

    private Cloud() {
    }

    public static synchronized JSONObject data() {
        if (data == null) {
            String file = System.getProperty("tuya.cloud", "stubs/cloud.json");
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cloud data not readable: " + file, e);
            }
        }
        return data;
    }

    /** The file {@code name} beside the cloud data file (the data's icons). */
    public static Path file(String name) {
        return Paths.get(System.getProperty("tuya.cloud", "stubs/cloud.json")).toAbsolutePath().resolveSibling(name);
    }

    /** Drops the loaded data and what was received, so the next call reads the file again. */
    public static synchronized void reset() {
        data = null;
        RECEIVED.clear();
    }

    public static JSONObject object(String key) {
        JSONObject o = data().getJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    public static JSONArray array(String key) {
        JSONArray a = data().getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** The entry of the array {@code key} whose field {@code idField} equals {@code id}, or null. */
    public static JSONObject find(String key, String idField, Object id) {
        for (Object o : array(key)) {
            JSONObject item = (JSONObject) o;
            if (id != null && String.valueOf(id).equals(item.getString(idField))) {
                return item;
            }
        }
        return null;
    }

    public static synchronized void receive(String channel, Object payload) {
        RECEIVED.computeIfAbsent(channel, k -> new ArrayList<>()).add(payload);
    }

    public static synchronized List<Object> received(String channel) {
        List<Object> list = RECEIVED.get(channel);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
