/*
 * Holds a response envelope whose Data is one DataEntity describing a notice: numeric id and
 * sender, a receivers string, title, body text, creation date as text and a deleted flag.
 * Accessors only store and return, so a Deleted flag of true does not remove or hide anything by
 * itself; callers decide what to do with it.
 */
package com.callalio.hzhomework.students.bean;

public class NoticeInfoBean {

    private int BussCode;
    private DataEntity Data;
    private int Code;
    private String Message;

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getBussCode() {
        return BussCode;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Non-static inner class: instances need an enclosing NoticeInfoBean and are created as
     * bean.new DataEntity().
     */
    public class DataEntity {

        private int Id;
        private int Sender;
        /**
         * Receivers is a single string, not a list, so any split into individual receivers happens
         * outside this class.
         */
        private String Receivers;
        private String Title;
        private String Notice;
        /**
         * CreateDate stays text, so sorting notices by it sorts by string, not by time.
         */
        private String CreateDate;
        private boolean Deleted;

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setSender(int Sender) {
            this.Sender = Sender;
        }

        public void setReceivers(String Receivers) {
            this.Receivers = Receivers;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setDeleted(boolean Deleted) {
            this.Deleted = Deleted;
        }

        public int getId() {
            return Id;
        }

        public int getSender() {
            return Sender;
        }

        public String getReceivers() {
            return Receivers;
        }

        public String getTitle() {
            return Title;
        }

        public String getNotice() {
            return Notice;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public boolean isDeleted() {
            return Deleted;
        }
    }
}
