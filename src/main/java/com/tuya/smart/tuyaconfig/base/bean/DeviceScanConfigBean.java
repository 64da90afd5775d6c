/*
 * Holds one device found by the nearby scan as plain getters and setters; the type and status
 * codes listed in the class comment are stored as raw ints. A gateway found on the LAN carries its
 * information nested as GwInfoBean, then HgwBean. HgwBean is Parcelable, so its gwId can be put in
 * an Intent or Bundle for the bind page.
 */
package com.tuya.smart.tuyaconfig.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device found by the nearby scan: its config id, name, icon, type (1 Wi-Fi, 2 Bluetooth, 3 gateway,
 * 4 sub-device, 5 mesh, 6 Bluetooth mesh), config status (4097 new, 4098 failed, 4099 done) and gateway info.
 */
public class DeviceScanConfigBean {
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    private int deviceType;
    /**
     * Read by FreeScanAllDeviceConfigAdapter: 4099 shows done, 4098 failed, any other value new.
     */
    private int configStatus;
    /**
     * Stays null until set; only gateway results are expected to carry it.
     */
    private GwInfoBean gwInfoBean;

    public String getDeviceConfigId() { return deviceConfigId; }
    public void setDeviceConfigId(String deviceConfigId) { this.deviceConfigId = deviceConfigId; }
    public String getDeviceConfigName() { return deviceConfigName; }
    public void setDeviceConfigName(String deviceConfigName) { this.deviceConfigName = deviceConfigName; }
    public String getDeviceConfigIcon() { return deviceConfigIcon; }
    public void setDeviceConfigIcon(String deviceConfigIcon) { this.deviceConfigIcon = deviceConfigIcon; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public int getConfigStatus() { return configStatus; }
    public void setConfigStatus(int configStatus) { this.configStatus = configStatus; }
    public GwInfoBean getGwInfoBean() { return gwInfoBean; }
    public void setGwInfoBean(GwInfoBean gwInfoBean) { this.gwInfoBean = gwInfoBean; }

    /** What a LAN gateway announced about itself. */
    public static class GwInfoBean {
        private HgwBean hgwBean;

        public HgwBean getHgwBean() { return hgwBean; }
        public void setHgwBean(HgwBean hgwBean) { this.hgwBean = hgwBean; }
    }

    /** The LAN gateway's id, handed to its bind page. */
    public static class HgwBean implements Parcelable {
        private String gwId;

        public String getGwId() { return gwId; }
        public void setGwId(String gwId) { this.gwId = gwId; }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so no special contents are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only gwId is written, and createFromParcel reads exactly one string back; any field
            // added later must be written and read in the same order.
            dest.writeString(gwId);
        }

        /**
         * Android looks up this field by name to rebuild an HgwBean from a Parcel, so it has to
         * stay public, static and named CREATOR.
         */
        public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
            @Override
            public HgwBean createFromParcel(Parcel source) {
                HgwBean bean = new HgwBean();
                bean.gwId = source.readString();
                return bean;
            }

            @Override
            public HgwBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, used when HgwBean arrays are
                // read from a parcel.
                return new HgwBean[size];
            }
        };
    }
}
