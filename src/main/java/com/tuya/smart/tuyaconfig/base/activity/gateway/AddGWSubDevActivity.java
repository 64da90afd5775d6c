/*
 * Lists the sub-device types that can be added to the gateway whose id comes in the "gwId" extra.
 * initView works out the gateway kind from its product capability bits. The presenter delivers
 * candidate types through updateList, which keeps only those that match that kind. Tapping a type
 * stores its display JSON in preferences and opens DeviceGWSubConfigActivity with request code
 * 911; any result from it finishes this screen.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayChildAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AddChildDevPresenter;

public class AddGWSubDevActivity extends BaseActivity implements IAddChild.IAddChildDevView,
        PageCloseEvent {
    private AddChildDevPresenter mPresenter;

    private RecyclerView mRecyclerView;
    private GatewayChildAdapter mAdapter;
    /**
     * Mirrors the adapter's data so a click position can be looked up here.
     */
    private List<DeviceTypeBean> deviceList = new ArrayList<>();
    private String mGwId;
    private int mGwType;
    /**
     * Gateway kinds used only inside this class, chosen in initView and tested in updateList.
     */
    private static final int GATEWAY_TYPE_ZIGBEE = 0x1001;
    private static final int GATEWAY_TYPE_WIFI = 0x1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_add_child_dev);
        initTitle();
        initView();
        initPresenter();

        TuyaSdk.getEventBus().register(AddGWSubDevActivity.this);
    }

    private void initPresenter() {
        mPresenter = new AddChildDevPresenter(this, this);
        // Defaults to 0 when the extra is missing.
        int productCapability = getIntent().getIntExtra("capability", 0);
        mPresenter.setCapability(productCapability);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_device_type);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                AddGWSubDevActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));
        mAdapter = new GatewayChildAdapter(AddGWSubDevActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GatewayChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                childDevConfig(position);
            }
        });
        deviceList.addAll(Collections.<DeviceTypeBean>emptyList());

        mGwId = getIntent().getStringExtra("gwId");
        if (!TextUtils.isEmpty(mGwId)) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mGwId);
            if (device != null && device.getProductBean() != null) {
                // Each masked value is either 0 or the bit itself, so "> 1" means the bit is set,
                // and bit 0 must also be set. For example, capability 0x1001 gives Zigbee. If
                // neither test passes, mGwType stays 0 and updateList keeps nothing.
                if ((device.getProductBean().getCapability() & 0x1_000) > 1 && (device.getProductBean().getCapability() & 1) == 1) {
                    mGwType = GATEWAY_TYPE_ZIGBEE;
                } else if ((device.getProductBean().getCapability() & 0x4_000) > 1 && (device.getProductBean().getCapability() & 1) == 1) {
                    mGwType = GATEWAY_TYPE_WIFI;
                }
            }
        }
    }

    private void initTitle() {
        initToolbar();
        setTitle(R.string.add_child_dev);
        setDisplayHomeAsUpEnabled();
    }

    public void childDevConfig(int position) {
        // Entries that are null are skipped.
        if (deviceList == null || deviceList.get(position) == null) {
            return;
        }
        // DeviceGWSubConfigActivity reads its "tip" guide text from this key, so the JSON must be
        // stored before that screen starts.
        PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(deviceList.get(position).getDisplay()));
        if (!TextUtils.isEmpty(mGwId)) {
            Intent intent = new Intent(AddGWSubDevActivity.this, DeviceGWSubConfigActivity.class);
            intent.putExtra("devid", mGwId);
            // Without a gateway id nothing is launched, although the preference has already been
            // written.
            startActivityForResult(intent, 911);
        }
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(AddGWSubDevActivity.this);
        super.onDestroy();
    }

    @Override
    public void updateList(List<DeviceTypeBean> deviceInfoBeanList) {
        List<DeviceTypeBean> filterList = new ArrayList<>();
        for (DeviceTypeBean deviceTypeBean : deviceInfoBeanList) {
            // Types with no icon or no name are dropped.
            if (deviceTypeBean == null || TextUtils.isEmpty(deviceTypeBean.getIcon()) || TextUtils.isEmpty(deviceTypeBean.getName())) {
                continue;
            }
            if (mGwType == GATEWAY_TYPE_ZIGBEE) {
                // Sub-devices must carry the gateway's kind bit with bit 0 clear. For example,
                // 0x1000 is kept for a Zigbee gateway and 0x1001 is dropped.
                if ((deviceTypeBean.getCapability() & 0x1_000) > 1 && (deviceTypeBean.getCapability() & 1) < 1) {
                    filterList.add(deviceTypeBean);
                }
            } else if (mGwType == GATEWAY_TYPE_WIFI) {
                if ((deviceTypeBean.getCapability() & 0x4_000) > 1 && (deviceTypeBean.getCapability() & 1) < 1) {
                    filterList.add(deviceTypeBean);
                }
            }
        }
        // The adapter and deviceList are updated together so click positions stay aligned.
        mAdapter.updateData(filterList);
        deviceList.clear();
        deviceList.addAll(filterList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sub-config screen returning, with any result code, ends this screen too.
        if (requestCode == 911) {
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return "AddGWSubDevActivity";
    }
}
