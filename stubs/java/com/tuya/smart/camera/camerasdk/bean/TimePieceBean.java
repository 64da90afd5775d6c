// Stand-in for the Tuya camera SDK's record piece: start, end and play position in seconds (SD card and cloud).
package com.tuya.smart.camera.camerasdk.bean;

public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }
}
