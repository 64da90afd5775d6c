package com.tuya.smart.tuyaconfig.base.bean;

import java.util.Map;

/**
 * A kind of device one can add: name, icon, capability bits, category, what its config pages display and the route of its config page.
 */
public class DeviceTypeBean {
    private String name;
    private String icon;
    private int capability;
    private String category;
    private Map<String, Object> display;
    private String route;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getCapability() { return capability; }
    public void setCapability(int capability) { this.capability = capability; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public Map<String, Object> getDisplay() { return display; }
    public void setDisplay(Map<String, Object> display) { this.display = display; }
    public String getRoute() { return route; }
    public void setRoute(String route) { this.route = route; }
}
