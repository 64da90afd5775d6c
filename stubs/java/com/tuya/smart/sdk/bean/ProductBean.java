// Stand-in for the Tuya SDK's product bean of a device.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    private String id;
    private String category;
    private int capability;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getCapability() { return capability; }
    public void setCapability(int capability) { this.capability = capability; }
}
