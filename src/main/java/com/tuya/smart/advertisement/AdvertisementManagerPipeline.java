/*
 * Startup pipeline step that looks up the advertisement service by its class name and asks it to
 * load.
 */
package com.tuya.smart.advertisement;

import com.tuya.smart.advertisement.api.AbsAdvertisementService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import unnamed.ServiceManager;

public class AdvertisementManagerPipeline extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        L.d("AdvertisementManagerPipeline", "running...");
        AbsAdvertisementService abstractAdvertisementService = (AbsAdvertisementService) ServiceManager.getInstance().getService(AbsAdvertisementService.class.getName());
        // A null lookup result means the step only logs and does nothing else.
        if (abstractAdvertisementService != null) {
            abstractAdvertisementService.load();
        }
    }
}
