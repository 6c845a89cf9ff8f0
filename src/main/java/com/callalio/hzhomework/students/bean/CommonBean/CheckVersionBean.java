package com.callalio.hzhomework.students.bean.CommonBean;

public class CheckVersionBean extends ResponseBaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public static class DataBean {
        /**
         * UserPrivacy : 隐私政策，0不弹窗，1弹窗&服务协议，2弹窗&隐私政策
         */

        private boolean NewVersion;
        private String VersionCode;
        private String VersionInfo;
        private String VersionPath;
        private String VersionTime;
        private boolean VersionForce;
        private int VersionType;
        private int UserPrivacy;

        public int getUserPrivacy() {
            return UserPrivacy;
        }

        public void setUserPrivacy(int userPrivacy) {
            UserPrivacy = userPrivacy;
        }

        public boolean isNewVersion() {
            return NewVersion;
        }

        public void setNewVersion(boolean newVersion) {
            NewVersion = newVersion;
        }

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String versionCode) {
            VersionCode = versionCode;
        }

        public String getVersionInfo() {
            return VersionInfo;
        }

        public void setVersionInfo(String versionInfo) {
            VersionInfo = versionInfo;
        }

        public String getVersionPath() {
            return VersionPath;
        }

        public void setVersionPath(String versionPath) {
            VersionPath = versionPath;
        }

        public String getVersionTime() {
            return VersionTime;
        }

        public void setVersionTime(String versionTime) {
            VersionTime = versionTime;
        }

        public boolean isVersionForce() {
            return VersionForce;
        }

        public void setVersionForce(boolean versionForce) {
            VersionForce = versionForce;
        }

        public int getVersionType() {
            return VersionType;
        }

        public void setVersionType(int versionType) {
            VersionType = versionType;
        }
    }
}
