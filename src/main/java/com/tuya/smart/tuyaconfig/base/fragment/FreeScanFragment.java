/*
 * Shows nearby devices found by a ScanDevicePresenter as icons scattered at random,
 * non-overlapping spots over a radar ripple, and starts the right setup flow when one is tapped.
 * The presenter does the scanning and configuring, calling back through showScanResult and the
 * update methods; the fragment keeps each icon in scanViewMap by config id so those callbacks can
 * reach it. Scanning starts and stops with setUserVisibleHint. Permission and location prompts
 * come from a popup. Results from settings screens, permission dialogs and setup screens come back
 * through onActivityResult and are passed to the presenter by request code.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.tynetfree.view.RippleView;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.BlueUtils;
import unnamed.DensityUtils;
import unnamed.ScanDevicePresenter;
import unnamed.ScreenUtils;

public class FreeScanFragment extends BaseFragment implements IScanDeviceView {

    private static final String TAG = "FreeScanFragment";
    private TextView config_blue_con;
    private FrameLayout config_fl_free;
    /**
     * Height in dp of the band icons are placed in; buildRect subtracts the icon height from it so
     * an icon's bottom edge stays inside the band.
     */
    private final int deviceDisplayRange = 300;
    /**
     * Size in dp of one icon slot, used both to place an icon and to test it for overlap with
     * earlier ones.
     */
    private final int deviceDisplayWidth = 60;
    private final int deviceDisplayHeight = 86;
    /**
     * Screen rectangles of icons already placed; showScanResult appends to it and intersect checks
     * against it, and nothing here ever clears it.
     */
    private List<Rect> mDeviceRects;
    private LayoutInflater mLayoutInflater;
    private LinearLayout config_ll_more_device;
    private View contentView;
    private PopupWindow mPopWindow;
    private RippleView config_rippleView;
    private ScanDevicePresenter mPresenter;
    /**
     * Cap on icons shown: once the presenter holds more than this many scanned devices, the "more
     * devices" entry replaces further icons.
     */
    private final int DEVICE_DISPLAY_NUM = 10;

    private Button config_scan_all_intent;
    /**
     * Icon views keyed by device config id; a repeated id replaces the map entry, but the earlier
     * view stays on screen.
     */
    private HashMap<String, View> scanViewMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_free_scan, container, false);
    }

    @Override
    public void onViewCreated(final View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // initView must run before initPresenter, which sets config_blue_con visibility; initData
        // must run before the presenter can deliver results, since showScanResult uses
        // mLayoutInflater and mDeviceRects.
        super.onViewCreated(view, savedInstanceState);
        Fresco.initialize(getContext());
        initView(view);
        initData();
        initPresenter();
    }

    /**
     * Called when the page becomes visible; while mPresenter is still null it does nothing.
     */
    private void startScanDevice() {
        if (mPresenter != null) {
            // With neither location nor Bluetooth available there is nothing to scan with, so it
            // returns without touching the UI.
            if (!mPresenter.isLocationEnabled() && !mPresenter.isBluetoothAvailable()) {
                //失败
                return;
            } else {
                BlueUtils.checkBluetooth();
                // checkPermission also shows or hides the permission hint, so this call updates
                // the UI even when no scan starts.
                if (checkPermission()) {
                    mPresenter.startScan();
                }
                // This runs whether or not the permission check passed: if Bluetooth is off or a
                // scan is already running, the scan is reset and no new cycle begins.
                if (!mPresenter.isBluetoothOn() || mPresenter.isScanRunning()) {
                    mPresenter.resetScan();
                    return;
                }
                mPresenter.beginScanCycle();
            }

        }
    }

    private void stopScan() {
        if (mPresenter != null) {
            mPresenter.stopScan();
            mPresenter.stopBleScan();
        }
    }


    /**
     * Returns whether location permission is held, showing the config_blue_con hint when it is
     * not; when neither Bluetooth nor location is available it returns false and leaves the hint
     * as it is.
     */
    public boolean checkPermission() {
        //尚不支持蓝牙或定位服务，返回失败
        if (!mPresenter.isBluetoothAvailable() && !mPresenter.isLocationEnabled()) {
            return false;
        }
        boolean isPermitted = mPresenter != null && mPresenter.isLocationPermitted();
        if (isPermitted) {
            config_blue_con.setVisibility(View.GONE);
        } else {
            config_blue_con.setVisibility(View.VISIBLE);
        }

        return isPermitted;

    }

    private void initPresenter(){
        mPresenter = new ScanDevicePresenter(getActivity(), this, this);
        // The hint is hidden only when neither Bluetooth nor location is available;
        // checkPermission or a first scan result can hide it later.
        if (!mPresenter.isBluetoothAvailable() && !mPresenter.isLocationEnabled()) {
            config_blue_con.setVisibility(View.GONE);
        } else {
            config_blue_con.setVisibility(View.VISIBLE);
        }
        mPresenter.loadDevices();
    }


    private void initView(View view) {
        config_blue_con = (TextView) view.findViewById(R.id.config_blue_con);
        config_scan_all_intent = (Button) view.findViewById(R.id.config_scan_all_intent);
        config_ll_more_device = (LinearLayout) view.findViewById(R.id.config_ll_more_device);
        config_fl_free = (FrameLayout) view.findViewById(R.id.config_fl_free);
        // 设置雷达麦浪
        config_rippleView = view.findViewById(R.id.config_rippleView);

        // The ripple runs for the life of the view and is stopped and released in onDestroyView.
        config_rippleView.startRippleAnimation();
        // The popup content is inflated once and reused on every show; showPopupWindow attaches
        // new click listeners to it each time.
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.scan_config_permission_popuplayout,
                null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int windowWidth = wm.getDefaultDisplay().getWidth();
        // The popup is 20 px narrower than the display.
        mPopWindow.setWidth(windowWidth-20);
        config_ll_more_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showMoreDevices();
            }
        });
        config_blue_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        config_scan_all_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startAllConfig();
            }
        });
    }


    private void initData() {
        mDeviceRects = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Rect 落区检测，防止重叠
     *
     * @param rect
     * @return
     */
    private boolean intersect(Rect rect) {
        // Rect.intersect shrinks this rect to the overlap when it returns true; that does no harm
        // because the caller drops any rect for which this returns true.
        for (Rect temp : mDeviceRects) {
            if (rect.intersect(temp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构建接待铺设区域
     *
     * @return
     */
    private Rect buildRect() {

        // Returns a random icon-sized rectangle in pixels, or null once the fragment is detached,
        // which ends the placement loop in showScanResult. Example: on a 1080 px wide screen where
        // dp2px(60) is 180, startX is drawn from 0 to 899, so the right edge stays at most 1079;
        // startY is drawn below dp2px(214), so the bottom stays inside the 300 dp band.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        int width = ScreenUtils.getScreenWidth(activity);
        // Random.nextInt needs a positive bound, so the screen must be wider than one icon slot.
        int startX = new Random().nextInt(width - DensityUtils.dp2px(activity, deviceDisplayWidth));

        int startY = new Random().nextInt(DensityUtils.dp2px(getActivity(), deviceDisplayRange - deviceDisplayHeight));

        int endX = startX + DensityUtils.dp2px(getActivity(), deviceDisplayWidth);
        int endY = startY + DensityUtils.dp2px(getActivity(), deviceDisplayHeight);
        return new Rect(startX, startY, endX, endY);
    }

    @Override
    public void showScanResult(DeviceScanConfigBean configBean) {
        // A result without a config id is dropped, because the id is the key for scanViewMap and
        // for later status updates.
        if (configBean == null || TextUtils.isEmpty(configBean.getDeviceConfigId())) {
            return;
        }
        if (mPresenter != null) {
            // Once "more devices" is showing, every later result is ignored. For example, when the
            // eleventh device arrives the presenter's list size is 11, which is greater than 10,
            // so the entry is shown instead of an icon.
            if (config_ll_more_device.getVisibility() == View.VISIBLE) {
                return;
            }
            //当前只能查看十个设备
            if (mPresenter.getScanDevices().size() > DEVICE_DISPLAY_NUM) {
                config_ll_more_device.setVisibility(View.VISIBLE);
                return;
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //将数据转换为View
        View view = mLayoutInflater.inflate(R.layout.config_item_free_device, null);
        ImageView config_scan_img = (ImageView) view.findViewById(R.id.config_scan_img);
        TextView config_scan_name = (TextView) view.findViewById(R.id.config_scan_name);
        // An icon URL takes priority. Without one, types 2, 4, 5 and 6 get the Bluetooth drawable
        // and type 3 the gateway bitmap; any other type gets no image.
        if (!TextUtils.isEmpty(configBean.getDeviceConfigIcon())) {
            config_scan_img.setImageURI(Uri.parse(configBean.getDeviceConfigIcon()));
        } else {
            if (configBean.getDeviceType() == 4
                    || configBean.getDeviceType() == 5
                    || configBean.getDeviceType() == 2
                    || configBean.getDeviceType() == 6) {
                config_scan_img.setBackgroundResource(R.drawable.bluetooth_device_icon);
            } else if (configBean.getDeviceType() == 3) {
                config_scan_img.setBackgroundResource(R.drawable.config_bitmap);
            }
        }
        // When the bean has no name, only type 3 gets a default label.
        if (!TextUtils.isEmpty(configBean.getDeviceConfigName())) {
            config_scan_name.setText(configBean.getDeviceConfigName());
        } else {
            if (configBean.getDeviceType() == 3) {
                config_scan_name.setText(R.string.smart_gateway);
            }
        }
        //单击view 检查档次 设备类型
        scanViewMap.put(configBean.getDeviceConfigId(),view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on the item layout's root being a RelativeLayout that holds the
                // Lottie view.
                RelativeLayout config_content = (RelativeLayout) v;
                final LottieAnimationView config_lottieAnimator = (LottieAnimationView) config_content.findViewById(R.id.config_lottieAnimator);
                lottieStart(config_lottieAnimator);
                lottieListener(config_lottieAnimator);
                // With any status other than 4099, type picks the flow: 1 Wi-Fi, 3 gateway, 2
                // Bluetooth, 6 Bluetooth mesh, 5 mesh, 4 sub-device; types 5 and 4 stop the BLE
                // scan before starting. With status 4099, only type 5 does anything, and it goes
                // straight to mesh binding.
                if (configBean.getConfigStatus() != 4099) {
                    if (configBean.getDeviceType() == 1) {
                        mPresenter.startWifiConfig(configBean);
                    } else if (configBean.getDeviceType() == 3) {
                        mPresenter.startGatewayConfig(configBean);
                    } else if (configBean.getDeviceType() == 2) {
                        mPresenter.startBluetoothConfig(configBean);
                    } else if (configBean.getDeviceType() == 6) {
                        mPresenter.startBlueMeshConfig(configBean);
                    } else if (configBean.getDeviceType() == 5) {
                        // A type 5 device with status 4097 runs the full mesh setup; any other
                        // status takes the bind-only flow.
                        if (configBean.getConfigStatus() == 4097) {
                            mPresenter.stopBleScan();
                            mPresenter.startMeshConfig(configBean);
                        } else {
                            mPresenter.stopBleScan();
                            mPresenter.startMeshBindConfig(configBean);
                        }
                    } else if (configBean.getDeviceType() == 4) {
                        mPresenter.stopBleScan();
                        mPresenter.startSubDeviceConfig(configBean);
                    }
                } else {
                    if (configBean.getDeviceType() == 5) {
                        mPresenter.startMeshBindConfig(configBean);
                    }
                }
            }
        });
        Rect rect;
        int tries = 0;
        // Tries up to 100 random spots for one that touches no placed icon. On the 101st try the
        // check short-circuits, so that spot is kept even if it overlaps; a null from buildRect
        // ends the loop with nothing placed.
        while((rect = buildRect()) != null){
            if (++tries > 100 || !intersect(rect)) {
                break;
            }
        }

        if(rect != null){
            // Margins position the icon inside the FrameLayout: left is offset 10 px from the rect
            // and top matches it.
            params.setMargins(rect.left + 10, rect.top, 10, 0);
            mDeviceRects.add(rect);
            config_fl_free.addView(view, params);
        }

        // Any displayed result hides the permission hint, whether or not a position was found.
        config_blue_con.setVisibility(View.GONE);
    }


    @Override
    public void useOtherWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, 224);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivityForResult(intent, 224);
            }
        }
    }

    @Override
    public void updateDeviceConfigStatus(String deviceConfigId, boolean isSuccess) {
        if(scanViewMap != null && scanViewMap.size() > 0){
            Iterator<Map.Entry<String, View>> iterator = scanViewMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, View> next = iterator.next();
                String key = next.getKey();
                View childView = next.getValue();
                if (TextUtils.equals(key, deviceConfigId) && childView != null) {
                    childView.findViewById(R.id.config_finish_tip).setVisibility(View.INVISIBLE);
                    childView.findViewById(R.id.config_retry_tip).setVisibility(View.INVISIBLE);
                    if(isSuccess) {
                        childView.findViewById(R.id.config_finish_tip).setVisibility(View.VISIBLE);
                    }else {
                        childView.findViewById(R.id.config_retry_tip).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        //判断是否满足ButtonVISIBLE
        if(mPresenter != null){
            mPresenter.updateConfigStatus(deviceConfigId, isSuccess);
            if(config_scan_all_intent.getVisibility() != View.VISIBLE){
                List<DeviceBean> configuredDevices = mPresenter.getConfiguredDevices();
                if(configuredDevices != null && configuredDevices.size() > 0){
                    config_scan_all_intent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void updateDeviceName(String deviceConfigId, String deviceName) {
        if(scanViewMap != null && scanViewMap.size() > 0){
            Iterator<Map.Entry<String, View>> iterator = scanViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, View> next = iterator.next();
                String key = next.getKey();
                View childView = next.getValue();
                if (TextUtils.equals(key, deviceConfigId) && childView != null) {
                    TextView textView = childView.findViewById(R.id.config_scan_name);
                    textView.setText(deviceName);
                }
            }
        }
    }

    @Override
    public void updateBlueMeshSubDevicesResult(boolean result, String deviceConfigId, int sub_dev_num, int sub_dev_total) {
        if(scanViewMap != null && scanViewMap.size() > 0){
            Iterator<Map.Entry<String, View>> iterator = scanViewMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, View> next = iterator.next();
                String key = next.getKey();
                View childView = next.getValue();
                if (TextUtils.equals(key, deviceConfigId) && childView != null) {
                    if(result) {
                        TextView textView = childView.findViewById(R.id.config_count);
                        textView.setText(sub_dev_num + " / " + sub_dev_total);
                    }else {
                        childView.findViewById(R.id.config_count).setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    //开始显示动画
    private void lottieStart(LottieAnimationView config_lottieAnimator) {
        // Shows the Lottie view and plays it; lottieListener hides it again when it ends.
        config_lottieAnimator.setVisibility(View.VISIBLE);
        config_lottieAnimator.playAnimation();

    }

    //动画结束后隐藏
    @SuppressLint("NewApi")

    private void lottieListener(final LottieAnimationView config_lottieAnimator) {
        // Each tap adds a listener, and that listener removes itself when the animation ends, so
        // listeners do not pile up over repeated taps.
        config_lottieAnimator.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                config_lottieAnimator.cancelAnimation();
                config_lottieAnimator.setVisibility(View.GONE);
                config_lottieAnimator.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        // The ripple and the presenter are released before super.onDestroyView, while the views
        // still exist.
        config_rippleView.stopRippleAnimation();
        config_rippleView.releaseAnimation();

        if (mPresenter != null) {
            mPresenter.releaseResources();
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole host window; showPopupWindow dims it to 0.5 and the dismiss
        // listener restores it to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow() {
        // Offers to open Bluetooth settings and to fix location. Each row stays visible only while
        // that requirement is unmet; after the popup slides up from the bottom, tapping a row
        // dismisses the popup first.
        if (contentView == null) {
            return;
        }

        final View config_permission_blue = contentView.findViewById(R.id.ty_config_bluetooth);
        config_permission_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mPresenter != null) {
                    mPresenter.openBluetoothSettings();
                }
            }
        });
        final View config_permission_location = contentView.findViewById(R.id.ty_config_location);
        config_permission_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mPresenter != null) {
                    // GPS has to be turned on before the permission is requested; a tap that opens
                    // location settings does not also request permission, and request code 221
                    // handles that step on return.
                    if (!mPresenter.isGpsEnabled()) {
                        mPresenter.openLocationSettings();
                        return;
                    }
                    if (!mPresenter.hasLocationPermission()) {
                        mPresenter.requestLocationPermission();
                    }
                }

            }
        });
        // Rows already satisfied are hidden: Bluetooth once its permission is held, location once
        // GPS is on and permission is granted.
        if (mPresenter != null) {
            if (mPresenter.hasBluetoothPermission()) {
                config_permission_blue.setVisibility(View.GONE);
            }
            if (mPresenter.isGpsEnabled() && mPresenter.hasLocationPermission()) {
                config_permission_location.setVisibility(View.GONE);
            }
        }
        backgroundAlpha(0.5f); //0.0-1.0
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.config_fragment_free_scan, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
        //popWindow消失监听方法
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mPopWindow.setBackgroundDrawable(null);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // Slides the content from one full parent height below its place up to its final position
        // over 200 ms, speeding up as it goes.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
                , Animation.RELATIVE_TO_PARENT, 0.0f);
        //设置插入器 
        animation.setInterpolator(new AccelerateInterpolator());
        //设置动画播放的速度
        animation.setDuration(200);
        contentView.startAnimation(animation);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter == null) {

            return;
        }
        switch (requestCode) {
            // After returning from location settings, this acts only if the GPS provider is now
            // on: it records that, then requests permission if it is missing, or hides the hint
            // and scans when Bluetooth permission is also held.
            case 221: {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                //gps定位打开
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mPresenter.setLocationServiceEnabled(true);
                    if (!mPresenter.hasLocationPermission()) {
                        mPresenter.requestLocationPermission();
                    } else if (mPresenter.hasBluetoothPermission()) {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startScan();
                    }
                }
                break;
            }

            case 222: {
                //授权位置服务
                if (mPresenter.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mPresenter.setLocationPermissionGranted(true);
                    if (mPresenter.isGpsEnabled() && mPresenter.hasBluetoothPermission()) {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startScan();
                    }
                }


                break;
            }
            case 223: {
                //授权蓝牙服务
                int state = mPresenter.getPermissionState();
                // Only permission state 2 counts as granted here; any other state leaves things
                // unchanged.
                if (state == 2) {
                    mPresenter.setBluetoothPermissionGranted(true);
                    if (mPresenter.hasLocationPermission() && mPresenter.isGpsEnabled()) {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startScan();
                    }
                }
                break;
            }

            case 224: {
                // Returning from the Wi-Fi settings opened by useOtherWifi rechecks permission
                // before scanning again.
                if (checkPermission()) {
                    mPresenter.startScan();
                }
                break;
            }

            case 2048: {
                // Scanning restarts before the data check, so it resumes even when the setup
                // screen returns no data. The "success_data" extra is parsed as a JSON array of
                // strings.
                mPresenter.startScan();
                if (data == null) {
                    return;
                }
                String successData = data.getStringExtra("success_data");
                List<String> list = com.alibaba.fastjson.JSONObject.parseArray(successData,String.class);
                String configData = data.getStringExtra("config_data");
                String configId = data.getStringExtra("config_id");
                mPresenter.onSuccessData(configId,list,configData);
                //配网结束
                break;
            }
            //结束网关添加网关子设备添加
            case 2047: {
                // A non-empty device id means success; otherwise the presenter gets empty id and
                // name with a failure flag.
                if (data == null) {
                    return;
                }
                String uuid = data.getStringExtra("key_uuid");
                String devId = data.getStringExtra("key_deviceId");
                String deviceName = data.getStringExtra("key_deviceName");
                if (!TextUtils.isEmpty(devId)) {
                    mPresenter.onDeviceInfoResult(uuid, devId, deviceName, true);
                } else {
                    mPresenter.onDeviceInfoResult(uuid, "", "", false);
                }
                break;
            }
            case 2046: {
                if (data == null) {
                    return;
                }
                // Reads the "configId" and "configStatus" extras that
                // FreeScanGatewayBindFragment.showConfigStatus writes; a missing status counts as
                // failure.
                String configId = data.getStringExtra("configId");
                boolean isSuccess = data.getBooleanExtra("configStatus", false);
                mPresenter.onConfigResult(configId, isSuccess);
                break;
            }
            case 2049: {
                // As with 2048, scanning restarts before the data check. Success needs both
                // RESULT_OK and a non-empty device id; every other case is reported as a failure.
                mPresenter.startScan();
                if (data == null) {
                    return;
                }
                String devId = data.getStringExtra("devId");
                String configId = data.getStringExtra("config_id");
                if (resultCode == Activity.RESULT_OK) {

                    L.d(TAG, "config success devId：" + devId);
                    if (!TextUtils.isEmpty(devId)) {
                        mPresenter.onDeviceInfoResult(configId, devId, "", true);
                    } else {
                        mPresenter.onDeviceInfoResult(configId, devId, "", false);
                    }

                } else {
                    //配网失败
                    L.d(TAG, "config fail");
                    mPresenter.onDeviceInfoResult(configId, devId, "", false);
                }
                //配网结束
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 222 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.setLocationPermissionGranted(true);
                if (mPresenter.isGpsEnabled() && mPresenter.hasBluetoothPermission()) {
                    config_blue_con.setVisibility(View.GONE);
                    mPresenter.startScan();
                }
            } else {
                mPresenter.onPermissionDenied();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startScanDevice();
        } else {
            if (mPresenter != null) {
                stopScan();
            }
        }
    }
}
