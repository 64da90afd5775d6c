// Stand-in for the Tuya SDK's asynchronous cloud request: answers an API from the cloud data's entry of
// the same name, on the main thread; an API the cloud has no entry for fails.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.cloud.Cloud;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    protected <T> void asyncRequest(String apiName, Class<T> type, ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject answer = Cloud.data().getJSONObject(apiName);
            if (answer == null) {
                listener.onFailure(new BusinessResponse("API_NOT_FOUND"), null, apiName);
            } else {
                listener.onSuccess(new BusinessResponse(null), answer.toJavaObject(type), apiName);
            }
        });
    }
}
