/*
 * Banner list response that adds a business code and a list of DataBean entries to the fields of
 * ResponseBaseBean. DataBean is Comparable on ImgIndex, so a sorted list comes out from the
 * highest index to the lowest.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class GetBannersResult extends ResponseBaseBean {


    private int BussCode;

    private List<DataBean> Data;

    public int getBussCode() {
        return BussCode;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    /**
     * Static nested class, so entries can be created without an outer GetBannersResult.
     */
    public static class DataBean implements Comparable<DataBean> {


        /**
         * Subtracts this index from the other's, which gives descending order. For example, with
         * this ImgIndex 1 and the other 3, the result is 3 − 1 = 2, so this entry sorts after the
         * other and a sort yields 3 then 1. Equal indexes return 0, so a stable sort such as
         * Collections.sort keeps them in their original order.
         */
        @Override
        public int compareTo(DataBean e) {
            return e.getImgIndex() - getImgIndex();
        }

        private String DateTime;
        private int ImgIndex;
        private String ImgPath;
        private List<Integer> SchoolIds;
        private String UrlPath;

        public String getDateTime() {
            return DateTime;
        }

        public int getImgIndex() {
            return ImgIndex;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public List<Integer> getSchoolIds() {
            return SchoolIds;
        }

        public String getUrlPath() {
            return UrlPath;
        }

        public void setDateTime(String dateTime) {
            DateTime = dateTime;
        }

        public void setImgIndex(int imgIndex) {
            ImgIndex = imgIndex;
        }

        public void setImgPath(String imgPath) {
            ImgPath = imgPath;
        }

        public void setSchoolIds(List<Integer> schoolIds) {
            SchoolIds = schoolIds;
        }

        public void setUrlPath(String urlPath) {
            UrlPath = urlPath;
        }
    }

}
