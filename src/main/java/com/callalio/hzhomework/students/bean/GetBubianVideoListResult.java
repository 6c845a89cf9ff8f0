/*
 * Holds a reply whose Data is a list of DataBean entries. Each entry names a video with its
 * Subject, TextBook, Catalog, VideoName, OssKey and two integer sort keys.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class GetBubianVideoListResult {

    private int Code;
    private int BussCode;
    private String Message;
    /**
     * The list is kept exactly as given, with no sorting by Sort or Sort2 here, and it stays null
     * until setData is called.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * The class is static nested, so entries can be created without an enclosing result object.
     */
    public static class DataBean {

        private String Subject;
        private String TextBook;
        private String Catalog;
        /**
         * Sort and Sort2 are separate ints, and no ordering logic uses them here. When unset, both
         * read 0, so entries without them compare equal.
         */
        private int Sort;
        private String VideoName;
        private int Sort2;
        /**
         * OssKey is stored as plain text, and getOssKey returns it unchanged.
         */
        private String OssKey;

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public String getTextBook() {
            return TextBook;
        }

        public void setTextBook(String TextBook) {
            this.TextBook = TextBook;
        }

        public String getCatalog() {
            return Catalog;
        }

        public void setCatalog(String Catalog) {
            this.Catalog = Catalog;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public String getVideoName() {
            return VideoName;
        }

        public void setVideoName(String VideoName) {
            this.VideoName = VideoName;
        }

        public int getSort2() {
            return Sort2;
        }

        public void setSort2(int Sort2) {
            this.Sort2 = Sort2;
        }

        public String getOssKey() {
            return OssKey;
        }

        public void setOssKey(String OssKey) {
            this.OssKey = OssKey;
        }
    }
}
