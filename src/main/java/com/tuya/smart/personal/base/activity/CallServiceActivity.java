/*
 * Hosts a hybrid browser page that first makes sure the shared style configuration is loaded, then
 * sends links passed to routeExecute either to the cellphone-binding screen or to UrlRouter.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;

import com.tuya.smart.jsbridge.BaseHyBridBrowserActivity;
import com.tuya.smart.mistbase.bean.MistConfigBean;

import unnamed.CellphoneBindRouter;
import unnamed.MistConfigManager;
import unnamed.UrlRouter;

public class CallServiceActivity extends BaseHyBridBrowserActivity {


    private MistConfigBean mMistConfigBean;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MistConfigManager manager =MistConfigManager.getInstance();
       boolean isLoaded =manager.isConfigLoaded();
        // The manager is a process-wide singleton, so the JSON file is read only once.
        if(!isLoaded) {
            manager.loadConfig(this,"mist_style1_config.json");
        }
        mMistConfigBean = manager.getConfig();


    }

    @Override
    protected boolean routeExecute(String uri) {
        if (uri.endsWith("bind_cellphonestyle1")) {
            CellphoneBindRouter.open(this);
        } else {
            String style = uri.replace("tuyasmart","tuyaSmart");
            UrlRouter.open(this, style);
        }
        return true;
    }


}
