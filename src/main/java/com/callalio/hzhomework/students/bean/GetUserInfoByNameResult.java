/*
 * Holds the outcome of a user lookup: two int status codes, a message and one nested DataEntity
 * with the user's class, grade, mobile, profession id, name and id. Callers fill it through the
 * setters and read it back through the getters. No method checks or transforms a value.
 */
package com.callalio.hzhomework.students.bean;

public class GetUserInfoByNameResult {

    /**
     * Stays null until setData is called, so callers of getData must allow for a missing entry.
     */
    private DataEntity Data;
    /**
     * BussCode and Code are separate ints that default to 0, so if their setters were never called
     * both read as 0, the same as an explicit 0.
     */
    private int BussCode;
    private int Code;
    private String Message;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Declared static, so a DataEntity can be created on its own without an enclosing result. The
     * DataEntity types in the video result classes are inner classes instead.
     */
    public static class DataEntity {

        private String ClassName;
        private String GradeName;
        private String Mobile;
        private int ProfessionID;
        private String TrueName;
        private int UserId;

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setProfessionID(int ProfessionID) {
            this.ProfessionID = ProfessionID;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getGradeName() {
            return GradeName;
        }

        public String getMobile() {
            return Mobile;
        }

        public int getProfessionID() {
            return ProfessionID;
        }

        public String getTrueName() {
            return TrueName;
        }

        public int getUserId() {
            return UserId;
        }
    }
}
