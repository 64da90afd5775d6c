// Stand-in for the Tuya SDK's user bean, filled from the cloud data's "user".
package com.tuya.smart.home.sdk.bean;

public class User {
    private String uid;
    private String username;
    private String phoneCode;
    private boolean foreignAccount;
    private Domain domain;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public boolean isForeignAccount() { return foreignAccount; }
    public void setForeignAccount(boolean foreignAccount) { this.foreignAccount = foreignAccount; }
    public Domain getDomain() { return domain; }
    public void setDomain(Domain domain) { this.domain = domain; }

    public static class Domain {
        private String regionCode;

        public String getRegionCode() { return regionCode; }
        public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
    }
}
