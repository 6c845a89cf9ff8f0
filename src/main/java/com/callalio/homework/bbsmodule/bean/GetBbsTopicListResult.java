/*
 * Plain holder for a class's topic-list answer: status fields plus Data, a list of topics. Fields
 * are named exactly like the answer's keys, in their case, so a name-matching parser fills them. A
 * missing key leaves null or 0. DataEntity is Serializable so that a whole topic can be put into
 * an Intent extra.
 */
package com.callalio.homework.bbsmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /Student/BBS/GetTopicList: one page of a class's topics, newest first. Code 1200 means
 * success.
 */
public class GetBbsTopicListResult {
    private int Code;
    private String Message;
    private int BussCode;
    /**
     * Null if the answer lacks Data, so check it before iterating.
     */
    private List<DataEntity> Data;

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

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /** One topic; travels to the detail screen as the "topicinfo" extra. */
    public static class DataEntity implements Serializable {
        /**
         * Kept fixed so the sender and receiver of the extra agree as long as both use this same
         * class.
         */
        private static final long serialVersionUID = 1L;
        private int ID;
        private int ClassID;
        private int UserID;
        private String UserName;
        private String Title;
        private String TopicContent;
        private String CreateDateStr;
        private int ReplyCount;
        private int Good;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getClassID() {
            return ClassID;
        }

        public void setClassID(int ClassID) {
            this.ClassID = ClassID;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTopicContent() {
            return TopicContent;
        }

        public void setTopicContent(String TopicContent) {
            this.TopicContent = TopicContent;
        }

        public String getCreateDateStr() {
            return CreateDateStr;
        }

        public void setCreateDateStr(String CreateDateStr) {
            this.CreateDateStr = CreateDateStr;
        }

        public int getReplyCount() {
            return ReplyCount;
        }

        public void setReplyCount(int ReplyCount) {
            this.ReplyCount = ReplyCount;
        }

        public int getGood() {
            return Good;
        }

        public void setGood(int Good) {
            this.Good = Good;
        }
    }
}
