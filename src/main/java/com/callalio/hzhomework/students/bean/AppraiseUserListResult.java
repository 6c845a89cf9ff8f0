/*
 * Response envelope for the appraise-user list: status Code, Message and BussCode, plus a Data
 * object holding two lists of the same entry type, AppraiseUserInfoing and AppraiseUserInfoed.
 * Field names keep their capitalized spelling, so any name-based JSON mapping has to use those
 * keys exactly. The ints read 0 and the object and lists read null when not set.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class AppraiseUserListResult {

    private int Code;
    private String Message;
    private DataEntity Data;
    private int BussCode;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public int getBussCode() {
        return BussCode;
    }

    /**
     * The parameter is lower-case but still assigns the BussCode field.
     */
    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }

    /**
     * A non-static inner class, so creating it directly needs an enclosing AppraiseUserListResult
     * instance.
     */
    public class DataEntity {
        /**
         * Both lists hold AppraiseUserInfoEntity items and stay null until set; nothing here
         * merges or checks them.
         */
        private List<AppraiseUserInfoEntity> AppraiseUserInfoing;
        private List<AppraiseUserInfoEntity> AppraiseUserInfoed;

        public List<AppraiseUserInfoEntity> getAppraiseUserInfoing() {
            return AppraiseUserInfoing;
        }

        public void setAppraiseUserInfoing(List<AppraiseUserInfoEntity> AppraiseUserInfoing) {
            this.AppraiseUserInfoing = AppraiseUserInfoing;
        }

        public List<AppraiseUserInfoEntity> getAppraiseUserInfoed() {
            return AppraiseUserInfoed;
        }

        public void setAppraiseUserInfoed(List<AppraiseUserInfoEntity> AppraiseUserInfoed) {
            this.AppraiseUserInfoed = AppraiseUserInfoed;
        }

        /**
         * Nested two levels deep as inner classes, so direct construction needs a DataEntity
         * instance. Each entry pairs an appraise user (id, type, name) with a student (id, name)
         * and an int status.
         */
        public class AppraiseUserInfoEntity {

            private int AppraiseUserId;
            private int StudentId;
            private int AppraiseUserType;
            private String AppraiseUserName;
            private int AppraiseStatus;
            private String StudentName;

            public int getAppraiseUserId() {
                return AppraiseUserId;
            }

            public void setAppraiseUserId(int AppraiseUserId) {
                this.AppraiseUserId = AppraiseUserId;
            }

            public int getStudentId() {
                return StudentId;
            }

            public void setStudentId(int StudentId) {
                this.StudentId = StudentId;
            }

            public int getAppraiseUserType() {
                return AppraiseUserType;
            }

            public void setAppraiseUserType(int AppraiseUserType) {
                this.AppraiseUserType = AppraiseUserType;
            }

            public String getAppraiseUserName() {
                return AppraiseUserName;
            }

            public void setAppraiseUserName(String AppraiseUserName) {
                this.AppraiseUserName = AppraiseUserName;
            }

            public int getAppraiseStatus() {
                return AppraiseStatus;
            }

            public void setAppraiseStatus(int AppraiseStatus) {
                this.AppraiseStatus = AppraiseStatus;
            }

            public String getStudentName() {
                return StudentName;
            }

            public void setStudentName(String StudentName) {
                this.StudentName = StudentName;
            }
        }
    }
}
