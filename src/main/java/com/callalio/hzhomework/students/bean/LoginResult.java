/*
 * Holds a response envelope of BussCode, Code, Message and one DataEntity with a token, user and
 * school ids, names, grade, class and mobile details, plus HideExchange and NoNeedBindMobile.
 * Every accessor only stores or returns a field, so a missing token reads null and a missing id
 * reads 0. Callers must check Data for null before reading any of them.
 */
package com.callalio.hzhomework.students.bean;

public class LoginResult {

    private int BussCode;

    private DataEntity Data;

    private int Code;
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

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

    /**
     * DataEntity is static, unlike the inner DataEntity classes of sibling beans, so it can be
     * created on its own with new LoginResult.DataEntity().
     */
    public static class DataEntity {

        /**
         * Token is stored and returned unchanged, with no expiry or format check here.
         */
        private String Token;

        private int UserID;
        private int UserType;
        private String TrueName;
        private String UserName;
        private int SchoolId;
        private int GradeId;
        private String SchoolName;
        private String GradeName;
        /**
         * Mobile is a string, so leading zeros and symbols are kept as given.
         */
        private String Mobile;

        private String ClassName;
        /**
         * HideExchange is a boolean with isHideExchange/setHideExchange and reads false until set.
         * NoNeedBindMobile is an int, not a boolean, and reads 0 until set; any value, such as 2,
         * is stored as given rather than clamped to 0 or 1.
         */
        private boolean HideExchange;
        private int NoNeedBindMobile;

        public void setHideExchange(boolean hide) {
            this.HideExchange = hide;
        }

        public boolean isHideExchange() {
            return HideExchange;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public int getGradeId() {
            return GradeId;
        }

        public void setGradeId(int GradeId) {
            this.GradeId = GradeId;
        }

        public String getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(String SchoolName) {
            this.SchoolName = SchoolName;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setNoNeedBindMobile(int noNeedBindMobile) {
            this.NoNeedBindMobile = noNeedBindMobile;
        }

        public int getNoNeedBindMobile() {
            return NoNeedBindMobile;
        }
    }
}
