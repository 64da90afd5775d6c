/*
 * Plain holder for one cloud video day, with setters and getters; its ordering looks at the start
 * time alone.
 */
package com.tuya.smart.camera.bean;

/**
 * A day with cloud-stored video: its name and its start and end in seconds; days sort by time.
 */
public class CloudDayBean implements Comparable<CloudDayBean> {
    private String uploadDay;
    private long currentStartDayTime;
    private long currentDayEndTime;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }

    @Override
    public int compareTo(CloudDayBean other) {
        // Long.compare avoids the overflow that subtracting two longs could cause. A start of 100
        // against 200 gives a negative result. Two days with the same start compare as 0 whatever
        // their names or ends.
        return Long.compare(currentStartDayTime, other.currentStartDayTime);
    }
}
