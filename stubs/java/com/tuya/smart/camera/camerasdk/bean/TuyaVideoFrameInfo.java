// Stand-in for the Tuya camera SDK's video frame information: the frame's time stamp in seconds.
package com.tuya.smart.camera.camerasdk.bean;

public class TuyaVideoFrameInfo {
    public long nTimeStamp;

    public TuyaVideoFrameInfo(long timeStamp) {
        nTimeStamp = timeStamp;
    }
}
