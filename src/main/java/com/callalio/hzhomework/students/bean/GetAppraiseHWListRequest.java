/*
 * Response holder with a result code, a business code, a message and a list of DataEntity rows,
 * one row per homework entry. It holds data only: every member is a getter or setter with no
 * checks, so each field keeps whatever was last assigned, null lists included.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class GetAppraiseHWListRequest {
    private int BussCode;
    private int Code;
    private List<DataEntity> Data;
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setData(List<DataEntity> data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Non-static inner class, so each DataEntity holds an implicit reference to an enclosing
     * GetAppraiseHWListRequest. Plain `new` can create it only through an outer instance, and code
     * that builds it must supply that instance.
     */
    public class DataEntity {
        private int ClassID;
        private int HomeWorkID;
        private String HomeWorkName;
        private int HomeWorkStatus;
        private int NotAppraisedCount;
        private String OpenAnsDate;

        public int getClassID() {
            return ClassID;
        }

        public int getHomeWorkID() {
            return HomeWorkID;
        }

        public String getHomeWorkName() {
            return HomeWorkName;
        }

        public int getHomeWorkStatus() {
            return HomeWorkStatus;
        }

        public int getNotAppraisedCount() {
            return NotAppraisedCount;
        }

        public String getOpenAnsDate() {
            return OpenAnsDate;
        }

        public void setClassID(int classID) {
            ClassID = classID;
        }

        public void setHomeWorkID(int homeWorkID) {
            HomeWorkID = homeWorkID;
        }

        public void setHomeWorkName(String homeWorkName) {
            HomeWorkName = homeWorkName;
        }

        public void setHomeWorkStatus(int homeWorkStatus) {
            HomeWorkStatus = homeWorkStatus;
        }

        public void setNotAppraisedCount(int notAppraisedCount) {
            NotAppraisedCount = notAppraisedCount;
        }

        public void setOpenAnsDate(String openAnsDate) {
            OpenAnsDate = openAnsDate;
        }
    }
}
