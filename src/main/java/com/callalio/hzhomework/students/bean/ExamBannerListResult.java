/*
 * Response envelope whose Data is a list of banner entries. Each entry has an image path, a link
 * path, an index, date text and a list of school ids with no fixed element type. Entries compare
 * by ImgIndex, so the list can be sorted.
 */
package com.callalio.hzhomework.students.bean;

import androidx.annotation.NonNull;

import java.util.List;

public class ExamBannerListResult {

    private int Code;
    private String Message;
    private int BussCode;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Uses the raw Comparable type, so compareTo takes Object and casts it; comparing with
     * anything but a DataBean throws ClassCastException.
     */
    public static class DataBean implements Comparable{

        private String ImgPath;
        private String UrlPath;
        private int ImgIndex;
        private String DateTime;
        private List<?> SchoolIds;

        public String getImgPath() {
            return ImgPath;
        }

        public void setImgPath(String ImgPath) {
            this.ImgPath = ImgPath;
        }

        public String getUrlPath() {
            return UrlPath;
        }

        public void setUrlPath(String UrlPath) {
            this.UrlPath = UrlPath;
        }

        public int getImgIndex() {
            return ImgIndex;
        }

        public void setImgIndex(int ImgIndex) {
            this.ImgIndex = ImgIndex;
        }

        public String getDateTime() {
            return DateTime;
        }

        public void setDateTime(String DateTime) {
            this.DateTime = DateTime;
        }

        public List<?> getSchoolIds() {
            return SchoolIds;
        }

        public void setSchoolIds(List<?> SchoolIds) {
            this.SchoolIds = SchoolIds;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // Other minus this gives descending order. With this at 2 and other at 5 the result is
            // 3, so this sorts after the other and higher indexes come first.
            return ((DataBean) o).getImgIndex() - getImgIndex();
        }
    }
}
