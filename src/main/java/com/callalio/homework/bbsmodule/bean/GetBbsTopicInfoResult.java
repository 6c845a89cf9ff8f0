/*
 * Plain holder for a topic's detail answer: status fields, and Data with the reply total and the
 * reply list. The list's element type is also the row model of TopicRepliesAdapter. Fields are
 * named exactly like the answer's keys, in their case, so renaming one stops a name-matching
 * parser such as Gson from filling it.
 */
package com.callalio.homework.bbsmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /Student/BBS/GetTopicInfo: one page of a topic's replies, oldest first, and the
 * topic's reply total. Code 1200 means success.
 */
public class GetBbsTopicInfoResult {
    private int Code;
    private String Message;
    private int BussCode;
    /**
     * If the answer lacks a key, the field keeps its Java default: null here, 0 for the int
     * fields, so check Data before use.
     */
    private DataEntity Data;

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

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        /**
         * Total for the whole topic, so it can exceed the size of TopicReplies, which holds one
         * page.
         */
        private int ReplyCount;
        private List<TopicRepliesEntity> TopicReplies;

        public int getReplyCount() {
            return ReplyCount;
        }

        public void setReplyCount(int ReplyCount) {
            this.ReplyCount = ReplyCount;
        }

        public List<TopicRepliesEntity> getTopicReplies() {
            return TopicReplies;
        }

        public void setTopicReplies(List<TopicRepliesEntity> TopicReplies) {
            this.TopicReplies = TopicReplies;
        }

        /** One reply; the detail screen also shows the topic itself in this shape. */
        public static class TopicRepliesEntity implements Serializable {
            /**
             * A fixed value lets a serialized instance be read back by the same class even when
             * the compiler would compute a different id.
             */
            private static final long serialVersionUID = 1L;
            private int ID;
            private int UserID;
            private String UserName;
            /**
             * May hold HTML markup; the adapter strips it and shows null as empty.
             */
            private String ReplyContent;
            private String CreateDateStr;
            /**
             * ReplyCount and Good are displayed only on the adapter's first row.
             */
            private int ReplyCount;
            private int Good;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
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

            public String getReplyContent() {
                return ReplyContent;
            }

            public void setReplyContent(String ReplyContent) {
                this.ReplyContent = ReplyContent;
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
}
