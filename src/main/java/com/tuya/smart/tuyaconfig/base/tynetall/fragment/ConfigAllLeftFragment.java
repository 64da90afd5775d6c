/*
 * Fills a two-pane device-type picker: a left list of category titles and a right three-column
 * grid of device types, both fed by presenter callbacks. On activity creation it builds the
 * presenter, reads an optional "pid" extra and sends a request. Without a pid it asks for history
 * first, and getHistoriesList then sends the device-list request; with a pid it asks for the
 * device list directly. getDevicesList rebuilds the shared title list and the per-category
 * buckets, and leftClick keeps both panes on the same index. rightClick sends the chosen type to
 * gateway, sub-device or plain configuration screens.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.tynetall.adapter.ConfigAllHandLeftAdapter;
import com.tuya.smart.tuyaconfig.base.tynetall.adapter.ConfigAllHandRightAdapter;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;
import com.tuya.smart.tuyaconfig.base.tynetall.view.IConfigAllNetView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceJumper;
import unnamed.ConfigAllNetPresenter;
import unnamed.ConfigResultHandler;
import unnamed.LoadingDialogHelper;
import unnamed.ToastUtil;
import unnamed.JsonParser;

public class ConfigAllLeftFragment extends BaseFragment implements IHandClickCallBack , IConfigAllNetView {

    private static final String TAG = "ConfigAllLeftFragment";

    private Context mContext;
    private RecyclerView config_all_dms_rv_left;
    private LinearLayoutManager linearLayoutManager;
    private ConfigAllHandLeftAdapter configAllHandLeftAdapter;
    /**
     * Category titles for the left list; position i matches key i in listSparseArray.
     */
    private List<String> mStrings;
    /**
     * Device types currently shown in the right grid; getDevicesList copies only bucket 0 into it.
     */
    private List<DeviceTypeBean> mDeviceBeans;
    /**
     * Device-type buckets keyed by category position, filled with contiguous keys from 0 so that a
     * left-list position can be used directly as a key.
     */
    private SparseArray<List<DeviceTypeBean>> listSparseArray;
    private ConfigAllHandRightAdapter configAllHandRightAdapter;
    private RecyclerView config_all_dms_rv_right;
    private ConfigAllNetPresenter configAllNetPresenter;
    /**
     * Starts empty, so when a pid skips the history request, getDevicesList sees no history and
     * adds no history bucket.
     */
    private ArrayList<DeviceTypeBean> mHistoryList = new ArrayList<>();
    /**
     * Set from the last capability-4097 item parsed in getDevicesList and passed to
     * gotoGatewayConfig when the presenter reports no gateway; stays null if no such item was
     * parsed.
     */
    private DeviceTypeBeanWrapper gatewayTypeBean;
    /**
     * Same as gatewayTypeBean, but for the last capability-16385 item; rightClick uses it in the
     * 16384 branch.
     */
    private DeviceTypeBeanWrapper gateway433TypeBean;
    private String parentPid;

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> allTypes) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first because it creates the presenter and reads parentPid, which
        // initHistoryData uses; initAdapter then builds the adapters over the collections initData
        // created.
        initData();
        initHistoryData();
        initAdapter();
    }

    private void initHistoryData() {
        LoadingDialogHelper.showLoading(mContext,R.string.loading);
        // Without a pid the history is requested first, and getHistoriesList then calls
        // requestDeviceList, so the device list is requested after the history arrives.
        if (TextUtils.isEmpty(parentPid)){
            configAllNetPresenter.requestHistoryList();
        } else {
            configAllNetPresenter.requestDeviceList(parentPid);
        }
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_config_all_left, container, false);
        config_all_dms_rv_left = (RecyclerView) view.findViewById(R.id.config_all_dms_rv_left);
        config_all_dms_rv_right = (RecyclerView) view.findViewById(R.id.config_all_dms_rv_right);
        linearLayoutManager = new LinearLayoutManager(mContext);
        config_all_dms_rv_left.setLayoutManager(linearLayoutManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        config_all_dms_rv_right.setLayoutManager(gridLayoutManager);
        return view;
    }

    private void initData() {
        configAllNetPresenter = new ConfigAllNetPresenter(mContext,this);
        mStrings = new ArrayList<>();
        mDeviceBeans = new ArrayList<>();
        listSparseArray = new SparseArray<>();
        // Null when the launching intent has no "pid" extra; initHistoryData treats null and empty
        // alike.
        parentPid = getActivity().getIntent().getStringExtra("pid");
    }

    private void initAdapter() {
        configAllHandLeftAdapter = new ConfigAllHandLeftAdapter(mContext, mStrings, this);
        config_all_dms_rv_left.setAdapter(configAllHandLeftAdapter);
        configAllHandRightAdapter =
                new ConfigAllHandRightAdapter(mContext, mDeviceBeans, listSparseArray, this);
        config_all_dms_rv_right.setAdapter(configAllHandRightAdapter);
    }

    @Override
    protected String getPageName() {
        return "ConfigAllLeftFragment";
    }

    @Override
    public void getHistoriesList(ArrayList<DeviceTypeBean> list) {
        // Replaces the empty default; getDevicesList later filters this list in place and stores
        // it as bucket 0.
        mHistoryList = list;
        configAllNetPresenter.requestDeviceList(parentPid);
    }

    @Override
    public void getDevicesList(ArrayList<Map> list) {
        // Null or empty input returns at once and leaves the lists shown before unchanged.
        if (list == null || list.isEmpty()) return;
        // The three collections are cleared and refilled in place rather than reassigned, so the
        // instances passed to the adapters in initAdapter are the ones changed here.
        listSparseArray.clear();
        mDeviceBeans.clear();
        mStrings.clear();
        if (!mHistoryList.isEmpty()) {
            mStrings.add(getString(R.string.tuyaconfig_add_history));

            Iterator<DeviceTypeBean> iterator = mHistoryList.iterator();
            while (iterator.hasNext()) {
                DeviceTypeBean next = iterator.next();
                // Items with capability 16384 are removed from the history before it becomes
                // bucket 0, whose title is the first entry in mStrings.
                if (next.getCapability() == 16384) {
                    iterator.remove();
                }
            }

            listSparseArray.put(0, mHistoryList);
        }

        for (int i = 0; i < list.size(); i++) {
            Map deviceBeanMap = list.get(i);
            // Each map entry is one category: its key becomes a left-list title, and its value,
            // cast to a fastjson JSONArray, is parsed again into DeviceTypeBean objects.
            Set entries = deviceBeanMap.entrySet();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                try {
                    Map.Entry next = (Map.Entry) iterator.next();
                    String key = (String) next.getKey();
                    JSONArray jsonArray = (JSONArray) next.getValue();
                    List<DeviceTypeBean> parseJsonList = new JsonParser().fromJson(jsonArray.toString(),
                            new TypeReference<List<DeviceTypeBean>>() {
                            }.getType());

                    Iterator<DeviceTypeBean> typeIterator = parseJsonList.iterator();
                    while (typeIterator.hasNext()) {
                        DeviceTypeBean deviceTypeBean = typeIterator.next();
                        // Same capability filter as for the history; null entries are skipped by
                        // the check and stay in the list.
                        if (deviceTypeBean != null && deviceTypeBean.getCapability() == 16384) {
                            typeIterator.remove();
                        }
                    }

                    // A category left empty after filtering gets neither a title nor a bucket,
                    // which keeps mStrings and listSparseArray aligned. The new key is the current
                    // size, so with a history bucket at 0 the first kept category goes to key 1
                    // and the next to key 2.
                    if (!parseJsonList.isEmpty()) {
                        mStrings.add(key);
                        int saveSize = listSparseArray.size();
                        listSparseArray.put(saveSize, parseJsonList);
                        for (DeviceTypeBean bean : parseJsonList) {
                            if (bean != null){
                                // If several items carry capability 4097 or 16385, the last one
                                // parsed is kept.
                                if (bean.getCapability() == 4097){
                                    gatewayTypeBean = new DeviceTypeBeanWrapper(bean);
                                }
                                if (bean.getCapability() == 16385){
                                    gateway433TypeBean = new DeviceTypeBeanWrapper(bean);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Exactly one title means a single category, so the left column is hidden; with zero or
        // several titles it stays visible.
        if (mStrings.size() == 1) {
            config_all_dms_rv_left.setVisibility(View.GONE);
        } else {
            config_all_dms_rv_left.setVisibility(View.VISIBLE);
            configAllHandLeftAdapter.notifyDataSetChanged();
        }

        // The right grid starts on bucket 0, which is the history when there is any, and otherwise
        // the first category kept.
        if (listSparseArray.size()!=0) {
            mDeviceBeans.addAll(listSparseArray.get(0));
        }
        configAllHandRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void getErrMsg(String msg) {
        ToastUtil.showToast(mContext,msg);
        if (LoadingDialogHelper.isShowing()){
            LoadingDialogHelper.dismissLoading();
        }
    }

    @Override
    public void leftClick(int position) {
        // Both adapters get the same position, which relies on left positions and bucket keys
        // matching.
        configAllHandLeftAdapter.setCheckedPosition(position);
        moveToCenter(position);
        configAllHandRightAdapter.setCheckedPosition(position);
    }

    @Override
    public void rightClick(DeviceTypeBean deviceBean) {
        DeviceTypeBeanWrapper bean = new DeviceTypeBeanWrapper(deviceBean);
        // Capabilities 4096 and 16384 store the type's display data as JSON under
        // "device_type_config_json". If the presenter reports a matching gateway, sub-device
        // configuration opens; otherwise gateway configuration opens with the bean saved for 4097
        // or 16385. Any other capability goes to DeviceJumper.gotoConfig.
        if (bean.getTypeBean().getCapability() == 4096) {
            PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(bean.getTypeBean().getDisplay()));
            if (configAllNetPresenter.hasGateway()){
                configAllNetPresenter.gotoSubDeviceConfig(mContext, 4096L);
            }else {
                configAllNetPresenter.gotoGatewayConfig(mContext,gatewayTypeBean);
            }
        }else if (bean.getTypeBean().getCapability() == 16384){
            PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(bean.getTypeBean().getDisplay()));
            if (configAllNetPresenter.has433Gateway()){
                configAllNetPresenter.gotoSubDeviceConfig(mContext, 16384L);
            }else {
                configAllNetPresenter.gotoGatewayConfig(mContext,gateway433TypeBean);
            }
        }else {
            DeviceJumper.gotoConfig(mContext,bean);
        }
    }

    private void moveToCenter(int position) {
        //获取当前显示的item位置
        int visibleIndex = position - linearLayoutManager.findFirstVisibleItemPosition();//点击的item的位置-第一个item的位置  最后的值是点击item在屏幕上的位置
        //得到要移动的距离
        View childAt = config_all_dms_rv_left.getChildAt(visibleIndex);
        // Scrolls so the clicked row's top edge lands at the list's vertical middle. Example:
        // position 7 with first visible 3 gives child 4; if its top is at 600 and the list height
        // is 800, it scrolls by 600 - 400 = 200 pixels. A row that is not among the laid-out
        // children gives null, and then nothing scrolls.
        if (childAt != null) {
            int top = childAt.getTop() - config_all_dms_rv_left.getHeight() / 2;
            config_all_dms_rv_left.smoothScrollBy(0, top);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 911 finishes the host only on result 1014. Request 912 on result 1012 passes the
        // returned "extra_device_id" and the activity's launch intent to ConfigResultHandler, then
        // finishes. Other codes are ignored.
        switch(requestCode) {
            case 911:
                if (resultCode == 1014) {
                    getActivity().finish();
                }
                return;
            case 912:
                if (resultCode == 1012) {
                    ConfigResultHandler.onDeviceAdded(getActivity().getIntent(), data.getStringExtra("extra_device_id"));
                    getActivity().finish();
                }
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter together with the view; the presenter was created in
        // onActivityCreated.
        configAllNetPresenter.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(mContext,msg);
    }
}
