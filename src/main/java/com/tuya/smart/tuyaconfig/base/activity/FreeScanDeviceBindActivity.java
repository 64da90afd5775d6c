/*
 * Hosts the bind step for one scanned device, passed as JSON in the "configBean" extra. Only
 * device type 3 is handled: a FreeScanGatewayBindFragment is added, with the gateway bean, config
 * id and type as its arguments. Any other type, a parse that yields null, or an empty config id
 * leaves the container empty.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanGatewayBindFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.JsonParser;

public class FreeScanDeviceBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.config_activity_free_scan_device_bind);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String config = intent.getStringExtra("configBean");
        DeviceScanConfigBean deviceScanConfigBean = new JsonParser().fromJson(config, new TypeReference<DeviceScanConfigBean>() {
        }.getType());
        // An entry without a config id cannot be bound, so nothing is shown.
        if (deviceScanConfigBean == null || TextUtils.isEmpty(deviceScanConfigBean.getDeviceConfigId())) {
            return;
        }

        if (deviceScanConfigBean.getDeviceType() == 3) {
            showGatewayBindFragment(deviceScanConfigBean);
        }
    }

    private void showGatewayBindFragment(DeviceScanConfigBean configBean) {
        FreeScanGatewayBindFragment fragment = new FreeScanGatewayBindFragment();
        Bundle bundle = new Bundle();
        // For type 3 the bean must carry gateway info, since getGwInfoBean() is dereferenced
        // without a check.
        bundle.putParcelable("hgwBean", configBean.getGwInfoBean().getHgwBean());
        bundle.putString("configId", configBean.getDeviceConfigId());
        bundle.putInt("configType", configBean.getDeviceType());
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    private void addFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // The fragment is tagged by its toString, and commitAllowingStateLoss lets the transaction
        // go through even after state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ty_device_bind_content, fragment, fragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }
}
