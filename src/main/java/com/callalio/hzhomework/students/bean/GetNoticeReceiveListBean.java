/*
 * Holds a paged list of notice records along with BussCode, Code and Message status fields,
 * declared here directly rather than inherited. Each DataEntity describes one received notice; two
 * entries count as equal whenever their NoticeId matches, so hash-based collections and list
 * lookups treat repeats of one notice as a single item. Reading Brief goes through
 * AnswerUtils.format, so the stored text and the returned text differ by whatever that call does.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.tools.AnswerUtils;

import java.util.List;

public class GetNoticeReceiveListBean {

    private int BussCode;
    private int Code;
    private String Message;
    /**
     * Paging counters are stored as set; none is computed from the others or from the size of
     * Data.
     */
    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private int totalPageCount;

    private List<DataEntity> Data;

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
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

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing
     * GetNoticeReceiveListBean and can only be constructed through one.
     */
    public class DataEntity {
        private String Brief;
        private String CreateDate;
        private boolean Deleted;
        private int Id;
        private int NoticeId;
        private boolean Readed;
        private int Receiver;
        private boolean ReceiverIsStudent;
        private String ReceiverName;
        private int Sender;
        private String SenderName;
        private String Title;

        public void setBrief(String Brief) {
            this.Brief = Brief;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public void setDeleted(boolean Deleted) {
            this.Deleted = Deleted;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setNoticeId(int NoticeId) {
            this.NoticeId = NoticeId;
        }

        public void setReaded(boolean Readed) {
            this.Readed = Readed;
        }

        public void setReceiver(int Receiver) {
            this.Receiver = Receiver;
        }

        public void setReceiverIsStudent(boolean ReceiverIsStudent) {
            this.ReceiverIsStudent = ReceiverIsStudent;
        }

        public void setReceiverName(String ReceiverName) {
            this.ReceiverName = ReceiverName;
        }

        public void setSender(int Sender) {
            this.Sender = Sender;
        }

        public void setSenderName(String SenderName) {
            this.SenderName = SenderName;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        /**
         * Runs AnswerUtils.format on every call instead of returning the stored field, so repeated
         * calls repeat the work and setBrief followed by getBrief need not give back the same
         * string.
         */
        public String getBrief() {
            return AnswerUtils.format(Brief);
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public boolean isDeleted() {
            return Deleted;
        }

        public int getId() {
            return Id;
        }

        public int getNoticeId() {
            return NoticeId;
        }

        public boolean isReaded() {
            return Readed;
        }

        public int getReceiver() {
            return Receiver;
        }

        public boolean isReceiverIsStudent() {
            return ReceiverIsStudent;
        }

        public String getReceiverName() {
            return ReceiverName;
        }

        public int getSender() {
            return Sender;
        }

        public String getSenderName() {
            return SenderName;
        }

        public String getTitle() {
            return Title;
        }

        /**
         * Identity is NoticeId alone: two entries with NoticeId 7 but different Id, Title or
         * Readed compare equal, so list contains, indexOf and remove match either one.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Exact class comparison, so an instance of any subclass never equals a plain
            // DataEntity, even with the same NoticeId.
            if (DataEntity.class != obj.getClass()) {
                return false;
            }
            DataEntity data = (DataEntity) obj;
            // Reads the other side through its getter and this side from the field; both give the
            // same raw int.
            if (NoticeId != data.getNoticeId()) {
                return false;
            }
            return true;
        }

        /**
         * Returns NoticeId directly, keeping hashCode consistent with equals: equal NoticeIds give
         * equal hashes, so a HashSet given two entries with NoticeId 7 keeps only the first added.
         */
        @Override
        public int hashCode() {
            return NoticeId;
        }
    }
}
