package com.tuya.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.bean.BigData;

/**
 * Stores statistics logs (as JSON) in the encrypted log database.
 */
public class FileCore {
    private static final FileCore INSTANCE = new FileCore();

    public static FileCore getInstance() {
        return INSTANCE;
    }

    public void insert(BigData data, LogSetAsyn.InsertFinishListener listener) {
        LogSetAsyn.insert(JSON.toJSONString(data), listener);
    }
}
