package com.tuya.smart.statsdk.bean;

import java.util.Map;

/**
 * One statistics log: what happened, when, its attributes and the app/device information.
 */
public class BigData {
    public String eventTag;
    public String event;
    public String timestamp;
    public Map<String, String> attributes;
    public Map<String, String> infos;
}
