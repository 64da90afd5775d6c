/*
 * Task whose run step logs a line and then initialises the MeshGlobalManager singleton.
 */
package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;

import unnamed.CrashTask;
import unnamed.MeshGlobalManager;

public class MeshAppAsyncPipeLine extends CrashTask {
    @Override
    public void run() {
        L.e("MeshAppAsyncPipeLine","init MeshGlobalManager");
        MeshGlobalManager.getInstance().init();
    }
}
