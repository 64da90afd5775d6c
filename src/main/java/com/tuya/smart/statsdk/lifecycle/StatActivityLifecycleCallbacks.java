/*
 * Tracks visible activities to time page views and to detect app start, return to the foreground
 * and moving to the background. A started activity is stored in a static map keyed by its hash
 * code, with its start time and class name; on stop it is removed and a page view with its visible
 * seconds is reported. When the map goes from empty to one entry, the first time in the process
 * records a startup event and later times record return events. When the map becomes empty, the
 * SDK is told the app stopped.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.analysis.EventAnalysis;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatConstants;
import unnamed.StatSdk;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "StatActivityLifecycleCa";

    /**
     * Static, so every instance shares it; each value holds the start time in milliseconds and the
     * activity's simple class name.
     */
    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();

    /**
     * Counts foreground entries and grows only when the map size is one after an add, so zero
     * marks the first start in this process.
     */
    private static int count = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);

        if(sAliveActivityMap.size() == 1){
            if (count == 0) {
                // The listener receives a Long, and the milliseconds from it to now are reported
                // as startupTime; for example, a value 1000 ms before now gives "1000".
                KeyAssignmentsSetAsyc.putLong(StatConstants.STARTUP_KEY,
                        System.currentTimeMillis(),
                        new KeyAssignmentsSetAsyc.LongFinishListener() {
                    @Override
                    public void onFinish(Long data) {
                        long startupTime = System.currentTimeMillis() - data;
                        Map<String, String> attr = new HashMap<>();
                        attr.put("startupTime", String.valueOf(startupTime));
                        StatSdk.trackEvent("0b2cca8f89350ce0e83ae38c9a8eda54", attr, false);
                    }
                });
            } else {
                // 再次回到前台
                StatSdk.trackEvent("46v1bEhfVLjrv155l08bD", null, false);
                StatSdk.trackEvent("0c8f6addbe9678138904f12722c9a724", null, false);
            }
            count++;
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        removeAliveActivity(activity);
        if (sAliveActivityMap.size() == 0) {
            StatSdk.onAppStopped();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static void addAliveActivity(Object mAlive) {
        if (null != mAlive) {
            sAliveActivityMap.put(mAlive.hashCode(), new Pair<>(System.currentTimeMillis(), mAlive.getClass().getSimpleName()));
        }
    }

    private static void removeAliveActivity(Object mAlive){
        if(null != mAlive){
            Pair<Long, String> pair = sAliveActivityMap.remove(mAlive.hashCode());
            if (null != pair) {
                // Whole seconds, truncated: 2599 ms of visibility gives 1 second less than 3, that
                // is 2.
                long duration = (System.currentTimeMillis() - pair.first)/1000;
                Map<String, String> attributes = new HashMap<>();
                attributes.put("duration", String.valueOf(duration));
                EventAnalysis.getInstance().reportPageView(pair.second, attributes);
            }
        }
    }

}
