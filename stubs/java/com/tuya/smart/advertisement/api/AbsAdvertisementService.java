// Stand-in for the Tuya advertisement module's service interface.
package com.tuya.smart.advertisement.api;

public abstract class AbsAdvertisementService {
    public abstract void load();
}
