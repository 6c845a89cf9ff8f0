/*
 * Represents a search-by-user response: the inherited base response fields plus a list of purchase
 * records. Each record describes a school product bought by a student, with its order, price, pay
 * time and type codes. The records are plain values, and nothing here filters or totals them.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class SearchByUserResult extends ResponseBaseBean {

    /**
     * Null until setData is called, so callers must tell a missing list apart from an empty one.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    /**
     * Declared static, so records can be created without an enclosing SearchByUserResult.
     */
    public static class DataBean {

        /**
         * id, schoolProductId and orderId are long, while schoolId and studentId are int.
         */
        private long id;
        private int schoolId;
        private int studentId;
        private long schoolProductId;
        /**
         * The pay time stays a string; nothing here parses it into a date.
         */
        private String payTime;
        /**
         * Stored as a float, so a price such as 0.1 is held approximately, and summing many prices
         * can drift in the last digits.
         */
        private float price;
        private int productType;
        private int uniqueStus;
        private int subType;
        private long orderId;
        private String productName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public long getSchoolProductId() {
            return schoolProductId;
        }

        public void setSchoolProductId(long schoolProductId) {
            this.schoolProductId = schoolProductId;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getUniqueStus() {
            return uniqueStus;
        }

        public void setUniqueStus(int uniqueStus) {
            this.uniqueStus = uniqueStus;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
