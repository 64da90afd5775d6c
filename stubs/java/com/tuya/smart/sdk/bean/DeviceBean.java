// Stand-in for the Tuya SDK's device bean, filled from an entry of the cloud data's "devices".
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    private String devId;
    private String name;
    private String uuid;
    private String productId;
    private boolean isOnline;
    private Map<String, Object> dps = new HashMap<>();
    private ProductBean productBean;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public Boolean getIsOnline() { return isOnline; }
    public void setIsOnline(Boolean isOnline) { this.isOnline = Boolean.TRUE.equals(isOnline); }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    public ProductBean getProductBean() { return productBean; }
    public void setProductBean(ProductBean productBean) { this.productBean = productBean; }
}
