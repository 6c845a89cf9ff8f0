/*
 * Holds a list of permission records, each a DataBean describing one product grant for a student
 * and school, with start, end and server times kept as strings. Besides plain accessors, DataBean
 * offers four checks that compare productType, flag and status against its own constants, so
 * callers can ask whether a record is for homework or VIP, usable, or shown without repeating the
 * raw codes.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class GetPermissionResult extends ResponseBaseBean {


    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {
        /**
         * HOMEWORK_SERVICE and VIP_SERVICE are matched against productType, USABLE against flag
         * and STATUS_SHOW against status; changing a value here changes what every check below
         * accepts.
         */
        public static final int HOMEWORK_SERVICE = 1;
        public static final int VIP_SERVICE = 2;
        /**
         * USABLE is a String because flag is a String, so the comparison is textual: a flag of
         * "01" or " 1" is not usable.
         */
        public static final String USABLE = "1";
        public static final int STATUS_SHOW = 1;

        private String creator;
        private String endTime;
        private String flag;
        private long id;
        private String probation;
        private int productType;
        private int schoolId;
        private String serverTime;
        private int source;
        private String startTime;
        private int status;
        private int studentId;

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getProbation() {
            return probation;
        }

        public void setProbation(String probation) {
            this.probation = probation;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        /**
         * A productType other than 1 or 2 makes both isHomeworkService and isVipService return
         * false, and no record can satisfy both.
         */
        public boolean isHomeworkService() {
            return productType == HOMEWORK_SERVICE;
        }

        public boolean isVipService() {
            return productType == VIP_SERVICE;
        }

        /**
         * Checks null first so a record with no flag counts as not usable instead of throwing a
         * NullPointerException.
         */
        public boolean isUsable() {
            return flag != null && flag.equals(USABLE);

        }

        /**
         * True only for status 1; any other status, including the default 0 when none was set,
         * gives false.
         */
        public boolean isShow() {
            return status == STATUS_SHOW;
        }
    }
}
