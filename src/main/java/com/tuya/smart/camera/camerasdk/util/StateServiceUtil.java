/*
 * Static helpers send analytics events to a StatService that is looked up once, when the class
 * loads. Each helper does nothing when the service is absent, and prints any exception instead of
 * rethrowing it. Only the overload that takes string params checks the event ID against
 * CameraBuryingPoint.pointMap and parses the params as JSON.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.buryingpoint.CameraBuryingPoint;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

import unnamed.AppContextProvider;

/**
 * Description :StateServiceUtil is tool of Burying Point
 */

public class StateServiceUtil {

    public static final String TAG = "StateServiceUtil";
    /**
     * Resolved once at class load; if it is null, every send stays a no-op for the life of the
     * process.
     */
    protected static StatService statService = (StatService) AppContextProvider.getInstance().getService(StatService.class.getName());

    public static void sendAPMLog(String iPManagementConstant, String params) {

        if (statService != null) {
            try {

                // Event IDs missing from pointMap are logged and dropped.
                if (CameraBuryingPoint.pointMap.get(iPManagementConstant) != null) {

                    // JSON that is not an object fails this cast, and the catch below absorbs the
                    // error.
                    Map paramsMap = (Map) JSON.parse(params);

                    statService.event(iPManagementConstant, paramsMap);
                } else {
                    L.d(TAG, "not found the eventID");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the string overload, this one skips the pointMap check and sends the map as given.
     */
    public static void sendAPMLog(String iPManagementConstant, Map params) {

        if (statService != null) {
            try {
                statService.event(iPManagementConstant, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the event with no parameters.
     */
    public static void sendLog(String iPManagementConstant) {
        if (statService != null) {
            try {
                statService.event(iPManagementConstant);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
