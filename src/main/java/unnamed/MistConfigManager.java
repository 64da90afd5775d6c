/*
 * Parses a mist style config from a named asset into a MistConfigBean held by the singleton.
 * isConfigLoaded tells whether a load has succeeded.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.mistbase.bean.MistConfigBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Holds the mist page style configuration, loaded once from an asset.
 */
public class MistConfigManager {
    private static final MistConfigManager INSTANCE = new MistConfigManager();
    private MistConfigBean mConfig;

    public static MistConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isConfigLoaded() {
        return mConfig != null;
    }

    public void loadConfig(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // The "\A" delimiter makes the Scanner return the whole stream as one token. An
            // IOException keeps any config already loaded.
            mConfig = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), MistConfigBean.class);
        } catch (IOException e) {
            L.e("MistConfigManager", "config not loaded: " + e);
        }
    }

    public MistConfigBean getConfig() {
        return mConfig;
    }
}
