/*
 * Runs analytics uploads on a dedicated HandlerThread. startThread must be called before
 * scheduleUpload has any effect. scheduleUpload posts UploadTask 100 ms later, either at once for
 * urgent data or after an async count of stored logs reaches 20, and removes any pending post
 * first so bursts collapse into one run. stopThread cancels pending work and quits the thread, and
 * a later startThread can create it again; all three methods lock on the class object.
 */
package com.tuya.smart.statsdk.report;

import android.os.Handler;
import android.os.HandlerThread;

import com.tuya.smart.encrypteddb.set.LogSetAsyn;

import unnamed.NetworkUtils;
import unnamed.StatSdk;
import unnamed.ThreadNames;
import unnamed.UploadTask;

public class UploadCore {

    private HandlerThread handlerThread;

    private Handler handler;

    private UploadTask uploadTask;

    interface UploadCoreFactory{
        UploadCore instance = new UploadCore();
    }

    public static UploadCore getInstance(){
        return UploadCoreFactory.instance;
    }

    private UploadCore(){}

    public void startThread() {
        synchronized (UploadCore.class) {
            // The null check means repeated calls create only one thread and task.
            if (handlerThread == null) {
                uploadTask = new UploadTask();
                handlerThread = new HandlerThread(ThreadNames.getUploadThreadName());
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        }

    }

    /**
     * 如果urgent为true，那么100ms后上报
     * 如果为false，那么当数据库有至少20条日志时
     * 那么就触发上报
     */
    public void scheduleUpload(final boolean urgent){
        synchronized (UploadCore.class) {
            // With network type 0 or a stopped thread, nothing is scheduled and nothing is queued
            // for later.
            if (NetworkUtils.getNetworkType(StatSdk.appContext) != 0 &&
                    handlerThread != null && handler != null) {
                if (urgent) {
                    handler.removeCallbacks(uploadTask);
                    handler.postDelayed(uploadTask, 100);
                } else {
                    LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                        @Override
                        public void onFindCountFinish(long count) {
                            // Checks handler again under the lock because stopThread may have
                            // cleared it while the count ran.
                            synchronized (UploadCore.class) {
                                if (count >= 20 && handler != null) {
                                    handler.removeCallbacks(uploadTask);
                                    handler.postDelayed(uploadTask, 100);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public synchronized void stopThread() {
        synchronized (UploadCore.class) {
            if (handlerThread != null) {
                handler.removeCallbacks(uploadTask);
                handlerThread.quit();
                handlerThread = null;
                handler = null;
            }
        }
    }

}
