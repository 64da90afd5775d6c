package com.tuya.smart.camera.bean;

/**
 * A stored cloud video range, start and end in seconds.
 */
public class TimeRangeBean {
    /**
     * Seconds. CameraCloudPresenter multiplies by 1000 for the ruler's milliseconds.
     */
    private int startTime;
    private int endTime;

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
}
