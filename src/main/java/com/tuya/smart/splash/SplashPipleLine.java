/*
 * Background startup task that creates a SplashHelper and starts it only when the network is
 * available and the app is not the main app package.
 */
package com.tuya.smart.splash;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;

import unnamed.AppContextProvider;
import unnamed.CrashTask;
import unnamed.SplashHelper;

public class SplashPipleLine extends CrashTask {
    private SplashHelper splashHelper;

    @Override
    public void run() {
        L.i("Splash-SplashPipleLine", "SplashPipleLine run");
        initHelper();
        if (NetworkUtil.isNetworkAvailable(AppContextProvider.getContext())) {
            checkExperience();
        }
    }

    private void initHelper() {
        splashHelper = new SplashHelper(AppContextProvider.getContext());
    }

    /**
     * Returns early when the package name matches the fixed main-app name; splashHelper is already
     * set because run calls initHelper first.
     */
    private void checkExperience(){
        if("com.tuya.smart".equals(AppContextProvider.getContext().getPackageName())){
            return;
        }
        L.i("Splash-SplashPipleLine","this is not mainapp.check is perience");
        if(splashHelper!=null){
            splashHelper.start();
        }
    }
}
