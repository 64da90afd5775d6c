/*
 * Caches the current home's mesh. init resets the id and device list, finds the current home in
 * the cloud data and, if it has a mesh, records the mesh id and each device whose meshId matches
 * it. Every method is synchronized, and getMeshDevices returns a copy, so callers can't change the
 * cached list.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.cloud.Cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh of the current home: its id and the devices in it.
 */
public class MeshGlobalManager {
    private static final MeshGlobalManager INSTANCE = new MeshGlobalManager();
    private String meshId;
    private final List<String> meshDevices = new ArrayList<>();

    public static MeshGlobalManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        meshId = null;
        meshDevices.clear();
        JSONObject home = Cloud.find("homes", "homeId", Cloud.data().get("currentHomeId"));
        JSONObject mesh = home == null ? null : home.getJSONObject("mesh");
        // A missing home or mesh leaves the id null and the list empty.
        if (mesh == null) {
            L.i("MeshGlobalManager", "current home has no mesh");
            return;
        }
        meshId = mesh.getString("meshId");
        for (Object dev : Cloud.array("devices")) {
            if (meshId.equals(((JSONObject) dev).getString("meshId"))) {
                meshDevices.add(((JSONObject) dev).getString("devId"));
            }
        }
        L.i("MeshGlobalManager", "mesh " + meshId + " ready with " + meshDevices.size() + " devices");
    }

    public synchronized String getMeshId() {
        return meshId;
    }

    public synchronized List<String> getMeshDevices() {
        return new ArrayList<>(meshDevices);
    }
}
