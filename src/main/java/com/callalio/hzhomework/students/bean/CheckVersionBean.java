/*
 * Holds the reply to a version check: a Code, BussCode and Message envelope around a DataBean that
 * describes a release, each field reached through a plain getter and setter.
 */
package com.callalio.hzhomework.students.bean;

public class CheckVersionBean {

    private int Code;
    private int BussCode;
    private String Message;
    /**
     * Data stays null until setData runs, so a caller must check it before calling
     * getData().isNewVersion().
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The class is static nested, so it can be created without an outer CheckVersionBean instance.
     */
    public static class DataBean {

        /**
         * Unset booleans default to false and VersionType defaults to 0, so an empty DataBean
         * reads NewVersion false and VersionForce false.
         */
        private boolean NewVersion;
        /**
         * VersionCode and VersionTime are kept as strings, so any numeric comparison or date
         * parsing is left to the caller.
         */
        private String VersionCode;
        private String VersionInfo;
        private String VersionTime;
        private String VersionPath;
        private boolean VersionForce;
        private int VersionType;

        public boolean isNewVersion() {
            return NewVersion;
        }

        public void setNewVersion(boolean NewVersion) {
            this.NewVersion = NewVersion;
        }

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getVersionInfo() {
            return VersionInfo;
        }

        public void setVersionInfo(String VersionInfo) {
            this.VersionInfo = VersionInfo;
        }

        public String getVersionTime() {
            return VersionTime;
        }

        public void setVersionTime(String VersionTime) {
            this.VersionTime = VersionTime;
        }

        public String getVersionPath() {
            return VersionPath;
        }

        public void setVersionPath(String VersionPath) {
            this.VersionPath = VersionPath;
        }

        public boolean isVersionForce() {
            return VersionForce;
        }

        public void setVersionForce(boolean VersionForce) {
            this.VersionForce = VersionForce;
        }

        public int getVersionType() {
            return VersionType;
        }

        public void setVersionType(int VersionType) {
            this.VersionType = VersionType;
        }
    }
}
