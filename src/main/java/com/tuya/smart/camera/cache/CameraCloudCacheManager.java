/*
 * Loads and caches a camera's cloud-storage state through CameraBusiness observables: which days
 * have recordings, the encryption key, the authority JSON and the time ranges for one day. A
 * lazily created singleton holds the key, the authority JSON and the service status, while the day
 * and range lists are static fields shared by every instance. Callers get results through
 * ICloudCacheManagerCallback, or read them through the getters once a load has finished.
 * initCameraCloud runs four queries in parallel and reduces them to one status code, while
 * queryCloudMediaCount chains three of them and reports after each step. onDestroy empties the
 * lists and drops the singleton.
 */
package com.tuya.smart.camera.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import unnamed.TimeZoneHelper;

public class CameraCloudCacheManager {

    private static final String TAG = "CameraCloudCacheManager";
    /**
     * Compared with an error's message in initCameraCloud's error consumer and mapped to the int
     * code declared beside each one.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final int NO_SERVES=10001;
    public static final String ERROR_QUERY = "100006";
    public static final int ERROR_QUERY_CODE=10006;
    /**
     * This and the next three codes come from getCloudServiced and combine the service status with
     * whether any recorded days exist.
     */
    public static final int SERVES_NO_CLOUD_DATA=10002;
    public static final int SERVES_DATA=10003;
    public static final int EXPIRED_SERVES_DATA=10004;
    public static final int EXPIRED_SERVES_NO_CLOUD_DATA=10005;
    /**
     * Parsing replaces this list rather than refilling it, so a reference taken earlier from a
     * getter keeps the old contents.
     */
    private static List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    private static List<TimePieceBean> mTimePieceList = new ArrayList<>();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static CameraCloudCacheManager cacheManager;
    private CameraBusiness mCameraBusiness = new CameraBusiness();
    private String mEncryptKey;
    private String mAuthorityJson;
    /**
     * Set from the serviced response in initCameraCloud and read only by getCloudServiced.
     */
    private String servedStatus;
    /**
     * Written inside the zip function on a worker thread and read in the consumers on the main
     * thread; it holds the last outcome.
     */
    private int code;
    /**
     * Flags passed to getCloudServiced to pick between the with-data and no-data codes.
     */
    public final static int NO_DATA = 0;
    public final static int DATA = 1;
    private CameraCloudCacheManager() {
    }

    public static CameraCloudCacheManager getInstance() {
        if (cacheManager == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudCacheManager();
                }
            }
        }

        // Replaces RxJava's process-wide error handler on every call, so it applies to all
        // streams. It unwraps UndeliverableException, drops I/O and interruption errors, and
        // passes NullPointerException, IllegalArgumentException and IllegalStateException to the
        // current thread's uncaught handler. Any other type is swallowed.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });

        return cacheManager;
    }

    public interface ICloudCacheManagerCallback {
        void onSuccess(int code);

        void getTimeRange(List<TimeRangeBean> list);

        void getAuthorityGet(String authorityJson);

        void getCloudSecret(String secretJson);

        void getCloudDayList(List<CloudDayBean> okBeanList);

        void getCloudServiced(String json);

        void onError(int code);
    }

    /**
     * Returns the last entry of the sorted day list, or null when no days are loaded.
     */
    public CloudDayBean getLastCloudDay() {
        if (mDayBeanList.size() > 0) {
            return mDayBeanList.get(mDayBeanList.size() - 1);
        }
        return null;
    }

    @SuppressLint("CheckResult")
    public void initCameraCloud(DeviceBean deviceBean, ICloudCacheManagerCallback callback) {
        // A null device returns at once, and neither callback method is called.
        if (deviceBean == null) {
            return;
        }

        // zip waits for one item from each of the four queries, then checks them in order. In
        // RxJava 2 a null result from the zipper becomes an error, so each early return of null
        // reaches the error consumer with code already set. For example, servedStatus "expire"
        // plus an empty day list sets 10005, and onError(10005) follows.
        Observable.zip(mCameraBusiness.queryCloudStorageServiced(deviceBean.getUuid(), deviceBean.getProductId()),
                mCameraBusiness.queryCloudMediaCount(deviceBean.getDevId(), TimeZone.getDefault().getID()),
                mCameraBusiness.getCloudSecret(deviceBean.getDevId()),
                mCameraBusiness.getAuthorityGet(deviceBean.getDevId()),
                new Function4() {
                    @Override
                    public Object apply(Object serviced, Object days, Object secret, Object authority) {
                        Log.d(TAG, " serviced " + serviced);
                        if (serviced == null) {
                            code= NO_SERVES;
                            return null;
                        }
                        JSONObject jsonObject=(JSONObject) serviced;
                        // An empty serviced object is treated as no service at all.
                        if(jsonObject.size()==0){
                            servedStatus="unServed";
                            code= NO_SERVES;
                            return null;
                        }
                        servedStatus =jsonObject.getString("servedStatus");
                        if (days == null) {
                            code = getCloudServiced(NO_DATA);
                            return null;
                        }
                        mDayBeanList.clear();
                        mDayBeanList = JSONArray.parseArray(((JSONArray) days).toJSONString(), CloudDayBean.class);
                        if (mDayBeanList != null && mDayBeanList.size() > 0) {
                            Collections.sort(mDayBeanList);
                        } else {
                            code = getCloudServiced(NO_DATA);
                            return null;
                        }
                        if (secret == null) {
                            code = ERROR_QUERY_CODE;
                            return null;
                        }
                        mEncryptKey = ((JSONObject) secret).getString("encryptKey");
                        if (TextUtils.isEmpty(mEncryptKey)) {
                            code = ERROR_QUERY_CODE;
                            return null;
                        }
                        if (authority == null) {
                            code = ERROR_QUERY_CODE;
                            return null;
                        }
                        mAuthorityJson = ((JSONObject) authority).toJSONString();
                        // Any non-null value routes to the success consumer, which ignores it.
                        return "";
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) {
                                   Log.d(TAG, " o " + o);
                                   // Success always counts as having data, so "running" gives
                                   // 10003 and "expire" gives 10004.
                                   code =getCloudServiced(DATA);
                                   callback.onSuccess(code);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.d(TAG, " o " + throwable.getMessage());
                                // Only these two messages override code; any other error keeps the
                                // value set in the zipper, or a stale earlier value.
                                if (ERROR_QUERY.equals(throwable.getMessage())) {
                                    code = ERROR_QUERY_CODE;
                                } else if (ERROR_NO_SERVES.equals(throwable.getMessage())) {
                                    code = NO_SERVES;
                                }
                                callback.onError(code);
                            }
                        });
    }

    @SuppressLint("CheckResult")
    public void queryCloudMediaCount(final String devId, String timerZone, final ICloudCacheManagerCallback callback) {
        // Runs three steps in order: day list, then secret, then authority. Each step hands its
        // result to the callback before the next request starts.
        mCameraBusiness.queryCloudMediaCount(devId, TimeZoneHelper.convert(timerZone))
                .subscribeOn(Schedulers.newThread())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        mDayBeanList.clear();
                        mDayBeanList = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);
                        // An empty or unparsable list is still passed to getCloudDayList, possibly
                        // as null. The stream then completes empty, so no secret or authority is
                        // fetched and onError is not called.
                        if (mDayBeanList != null && mDayBeanList.size() > 0) {
                            Collections.sort(mDayBeanList);
                            callback.getCloudDayList(mDayBeanList);
                            return mCameraBusiness.getCloudSecret(devId);
                        }
                        callback.getCloudDayList(mDayBeanList);
                        return Observable.empty();
                    }
                })
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        L.d(TAG, "o  flatMap +++++" + o);
                        // A missing encryptKey is passed on as null and does not stop the chain.
                        mEncryptKey = ((JSONObject) o).getString("encryptKey");
                        callback.getCloudSecret(mEncryptKey);
                        return mCameraBusiness.getAuthorityGet(devId);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) {
                        L.d(TAG, "o  onErrorReturn +++++" + o);
                    }
                })
                .subscribe(new Consumer<JSONObject>() {
                               @Override
                               public void accept(JSONObject obj) {
                                   L.d(TAG, "o  +++++" + obj);
                                   mAuthorityJson = obj.toJSONString();
                                   callback.getAuthorityGet(mAuthorityJson);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable o) {
                                L.d(TAG, "  Throwable   ++ ++++" + o);
                                // Every failure in the chain reports the fixed code 10000, which
                                // is none of the class constants.
                                callback.onError(10000);
                            }
                        });
    }


    @SuppressLint("CheckResult")
    public void getTimeRange(CloudDayBean bean, String devId, int offset, int limit, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.getTimeRange(devId, String.valueOf(bean.getCurrentStartDayTime()),
                String.valueOf(bean.getCurrentDayEndTime()), offset, limit)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject o) {
                        L.d(TAG, "o  getTimeRange +++++ " + o);
                        // A positive totalCount parses "datas" into a new list; otherwise the
                        // shared list is emptied and passed on.
                        if (o.getInteger("totalCount") > 0) {
                            mTimeRangeList.clear();
                            mTimeRangeList = JSONArray.parseArray(o.getJSONArray("datas")
                                    .toJSONString(), TimeRangeBean.class);
                            callback.getTimeRange(mTimeRangeList);
                        } else {
                            mTimeRangeList.clear();
                            callback.getTimeRange(mTimeRangeList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) {
                        callback.onError(ERROR_QUERY_CODE);
                    }
                });
    }

    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    /**
     * The next getInstance builds a new instance with a fresh CameraBusiness. The static lists are
     * shared, so they are emptied here rather than dropped.
     */
    public void onDestroy() {
        mCameraBusiness.onDestroy();
        mDayBeanList.clear();
        mTimeRangeList.clear();
        mTimePieceList.clear();
        cacheManager = null;
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }
    /**
     * "running" maps to 10003 or 10002 and "expire" to 10004 or 10005; any other status, including
     * null, gives 10001.
     */
    private int getCloudServiced(int hasData){
        if("running".equals(servedStatus)){
            return hasData==DATA?SERVES_DATA:SERVES_NO_CLOUD_DATA;
        }else if("expire".equals(servedStatus)){
            return hasData==DATA?EXPIRED_SERVES_DATA:EXPIRED_SERVES_NO_CLOUD_DATA;
        }else{
            return NO_SERVES;
        }
    }
}
