// Stand-in for the Tuya SDK's firmware upgrade info of a device (an entry of the cloud data's "firmwares").
package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeInfoBean implements Parcelable {
    private int type;
    private int upgradeStatus;
    private int upgradeType;
    private String version;
    private String currentVersion;
    private String desc;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /** 1: a newer firmware can be installed. */
    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    /** 2: forced upgrade. */
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public static final Creator<UpgradeInfoBean> CREATOR = new Creator<UpgradeInfoBean>() {
        @Override
        public UpgradeInfoBean createFromParcel(Parcel in) {
            UpgradeInfoBean bean = new UpgradeInfoBean();
            bean.type = in.readInt();
            bean.upgradeStatus = in.readInt();
            bean.upgradeType = in.readInt();
            bean.version = in.readString();
            bean.currentVersion = in.readString();
            bean.desc = in.readString();
            return bean;
        }

        @Override
        public UpgradeInfoBean[] newArray(int size) {
            return new UpgradeInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(upgradeStatus);
        dest.writeInt(upgradeType);
        dest.writeString(version);
        dest.writeString(currentVersion);
        dest.writeString(desc);
    }
}
