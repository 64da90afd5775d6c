/*
 * Each method wraps one CloudStorage call in Observable.fromCallable. The call therefore runs only
 * when something subscribes, on the subscriber's scheduler. A thrown exception arrives as onError
 * instead of at the method call.
 */
package com.tuya.smart.camera.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.CloudStorage;

import io.reactivex.Observable;

/**
 * The camera's cloud-storage requests to the Tuya cloud, each as an observable answer.
 */
public class CameraBusiness {

    public Observable<JSONObject> queryCloudStorageServiced(String uuid, String productId) {
        return Observable.fromCallable(() -> CloudStorage.serviced(uuid));
    }

    public Observable<JSONArray> queryCloudMediaCount(String devId, String timeZone) {
        return Observable.fromCallable(() -> CloudStorage.mediaCount(devId, timeZone));
    }

    public Observable<JSONObject> getCloudSecret(String devId) {
        return Observable.fromCallable(() -> CloudStorage.secret(devId));
    }

    public Observable<JSONObject> getAuthorityGet(String devId) {
        return Observable.fromCallable(() -> CloudStorage.authority(devId));
    }

    public Observable<JSONObject> getTimeRange(String devId, String startTime, String endTime, int offset, int limit) {
        // The times arrive as text and are parsed inside the callable, so text such as "abc" fails
        // with NumberFormatException as onError only at subscription.
        return Observable.fromCallable(() -> CloudStorage.timeRange(devId, Long.parseLong(startTime), Long.parseLong(endTime), offset, limit));
    }

    /** The answers are single values: nothing stays open. */
    public void onDestroy() {
    }
}
