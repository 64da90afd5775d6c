/*
 * Shows the scanned devices passed in the "allDevices" extra in a list, and lets the user activate
 * each one. A tap picks a presenter start method by device type and config status. The presenter
 * owns the device list and the list of activated devices. The activity draws that list and, on
 * updateDeviceConfigStatus, marks the matching entry and rebinds the adapter. Results from child
 * config screens arrive in onActivityResult by request code and are passed to the presenter. A
 * done menu appears once any device is activated and submits those devices. A page-close event on
 * the SDK event bus finishes the screen; the bus registration is made in onCreate and removed in
 * onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.FreeScanAllDeviceConfigAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonParser;
import unnamed.FreeScanAllDevicePresenter;
import unnamed.LoadingDialogHelper;

public class FreeScanAllDeviceConfigActivity extends BaseActivity implements IFreeScanConfigView, PageCloseEvent {
    private static final String TAG = "FreeScanAllDeviceConfigActivity";
    private FreeScanAllDeviceConfigAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private FreeScanAllDevicePresenter mPresenter;


    /**
     * Set once setMenuVisible has run, so updateDeviceConfigStatus does not install the done menu
     * a second time.
     */
    private boolean isMenuVisible;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_all_device_config);
        // Order matters: initView attaches a listener to mAdapter, so the adapter must exist
        // first, and intData calls into mPresenter, so the presenter must be built before it.
        initAdapter();
        initView();
        initTitle();
        initPresenter();
        intData();

        // Needed for onEvent to receive PageCloseEventModel; undone in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new FreeScanAllDevicePresenter(this, this);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.config_recycleView_device_more);

        //添加设备激活按钮监听事件
        mAdapter.setOnActivateListener(new FreeScanAllDeviceConfigAdapter.OnItemActivateClickListener() {
            @Override
            public void onItemActivateClick(View view, int position) {
                // The click position indexes the presenter's list, which intData filled from the
                // same parsed list it gave the adapter, so both share the same order.
                List<DeviceScanConfigBean> deviceList = mPresenter.getDeviceList();
                if (deviceList == null) {
                    return;
                }
                DeviceScanConfigBean configBean = deviceList.get(position);
                if (configBean == null) {
                    return;
                }
                // 4099 is the value updateDeviceConfigStatus writes on success, so an already
                // successful device only re-runs config when it is type 5.
                if (configBean.getConfigStatus() != 4099) {
                    //开始配网过程
                    if (configBean.getDeviceType() == 1) {
                        // Only type 1 shows a loading dialog; updateDeviceConfigStatus dismisses
                        // it when the result comes back.
                        LoadingDialogHelper.show(FreeScanAllDeviceConfigActivity.this, R.string.loading);
                        mPresenter.startType1Config(configBean);
                    } else if (configBean.getDeviceType() == 3) {
                        mPresenter.startType3Config(configBean);
                    } else if (configBean.getDeviceType() == 2) {
                        mPresenter.startType2Config(configBean);
                    } else if (configBean.getDeviceType() == 6) {
                        mPresenter.startType6Config(configBean);
                    } else if (configBean.getDeviceType() == 5) {
                        // Type 5 in status 4097 goes to Zigbee config, and any other status of
                        // type 5 goes to startType5Config.
                        if (configBean.getConfigStatus() == 4097) {
                            mPresenter.startZigbeeConfig(configBean);
                        } else {
                            mPresenter.startType5Config(configBean);
                        }
                    } else if (configBean.getDeviceType() == 4) {
                        mPresenter.startType4Config(configBean);
                    }
                } else {
                    if (configBean.getDeviceType() == 5) {
                        mPresenter.startType5Config(configBean);
                    }
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.all_dev));
        setDisplayHomeAsUpEnabled();
    }

    private void setMenuVisible() {
        // Tapping done hands the collected activated devices to the presenter.
        setMenu(R.menu.config_toolbar_top_action_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mPresenter != null) {
                    mPresenter.submitActivatedDevices();
                }
                return true;
            }
        });
        isMenuVisible = true;
    }

    private void initAdapter() {
        mAdapter = new FreeScanAllDeviceConfigAdapter(this);
    }

    private void intData() {
        // If parsing yields null, neither the adapter nor the presenter gets a list, and taps then
        // return early.
        String deviceData = getIntent().getStringExtra("allDevices");
        List<DeviceScanConfigBean> deviceDatas = new JsonParser().fromJson(deviceData, new TypeReference<ArrayList<DeviceScanConfigBean>>() {
        }.getType());
        if (deviceDatas != null) {
            mAdapter.setData(deviceDatas);
            mPresenter.setDeviceList(deviceDatas);
        }
        // The key is spelled "activedSuccessDevs" and must match the sender. A non-empty list
        // shows the done menu right away.
        String activatedDevice = getIntent().getStringExtra("activedSuccessDevs");
        List<DeviceBean> activeDeviceList = new JsonParser().fromJson(activatedDevice, new TypeReference<ArrayList<DeviceBean>>() {
        }.getType());
        if (activeDeviceList != null && activeDeviceList.size() > 0) {
            mPresenter.setActivatedDevices(activeDeviceList);
            setMenuVisible();
        }
    }

    @Override
    public void updateDeviceConfigStatus(String configId, boolean status) {
        // Closes the dialog opened for type 1 configs; this runs for every status update.
        LoadingDialogHelper.dismiss();
        List<DeviceScanConfigBean> deviceDatas = mPresenter.getDeviceList();
        if (deviceDatas != null && deviceDatas.size() > 0) {
            for (DeviceScanConfigBean configBean : deviceDatas) {
                // Every entry whose config id matches is updated. For example, configId "a" with
                // status true becomes 4099, and with false becomes 4098. The whole list is then
                // rebound.
                if (TextUtils.equals(configBean.getDeviceConfigId(), configId)) {
                    configBean.setConfigStatus(status ? 4099 : 4098);
                }
            }
            mAdapter.setData(deviceDatas);
        }
        //如果追加的配置成功  需要显示完成按钮
        if (!isMenuVisible) {
            List<DeviceBean> activeDeviceList = mPresenter.getActivatedDevices();
            if (activeDeviceList != null && activeDeviceList.size() > 0) {
                setMenuVisible();
            }
        }
    }


    @Override
    public void updateBlueMeshSubDevicesResult(boolean isSuccess, String configId, int successCount, int totalCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is released before the event bus registration is removed.
            mPresenter.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    protected String getPageName() {
        return "FreeScanAllDeviceConfigActivity";
    }

    @Override
    public void updateDeviceName(String configId, String deviceName) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Config status result: if the "configStatus" extra is missing it reads as false.
            case 2046:
                if (data != null) {
                    String id = data.getStringExtra("configId");
                    boolean isSuccess = data.getBooleanExtra("configStatus", false);
                    mPresenter.updateConfigStatus(id, isSuccess);
                }
                break;
            // Sub-mesh result: "success_data" is parsed as a JSON array of strings and passed on
            // with the raw "config_data" and the config id.
            case 2048:
                if (data == null) {
                    return;
                }
                List<String> successDataList = JSONObject.parseArray(data.getStringExtra("success_data"), String.class);
                String backData = data.getStringExtra("config_data");
                String id = data.getStringExtra("config_id");
                L.d(TAG, "sub mesh config finish ");
                L.d(TAG, "id：" + id);
                L.d(TAG, "successDataList：" + successDataList);
                L.d(TAG, "backData：" + backData);
                mPresenter.onSubMeshConfigResult(id, successDataList, backData);
                break;
            // Success is decided only by a non-empty "key_deviceId"; on failure, empty strings are
            // passed for the device id and name.
            case 2047:
                if (data == null) {
                    return;
                }
                String uuid = data.getStringExtra("key_uuid");
                String deviceId = data.getStringExtra("key_deviceId");
                String deviceName = data.getStringExtra("key_deviceName");
                //成功
                if (!TextUtils.isEmpty(deviceId)) {
                    mPresenter.onDeviceConfigResult(uuid, deviceId, deviceName, true);
                } else {
                    mPresenter.onDeviceConfigResult(uuid, "", "", false);
                }
                break;
            // Counts as success only when resultCode is RESULT_OK and "devId" is non-empty;
            // otherwise failure is reported with whatever devId came back.
            case 2049:
                if (data == null) {
                    return;
                }
                String mDeviceId = data.getStringExtra("devId");
                String mConfigId = data.getStringExtra("config_id");
                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + mDeviceId);
                    if (!TextUtils.isEmpty(mDeviceId)) {
                        mPresenter.onDeviceConfigResult(mConfigId, mDeviceId, "", true);
                    } else {
                        mPresenter.onDeviceConfigResult(mConfigId, mDeviceId, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    mPresenter.onDeviceConfigResult(mConfigId, mDeviceId, "", false);
                }
                break;
        }
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }
}
