/*
 * Holds a list of purchasable product entries, each a DataBean with several prices, identifiers, a
 * productType and a subType, plus a checked flag that only changes through its setter. Two groups
 * of constants sit on DataBean: one numbered 1 to 7 and a PRODUCT_ group numbered 1 to 3. The
 * class only stores values; it neither compares fields against these constants nor picks a price.
 */
package com.callalio.hzhomework.students.bean;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class GetProductResult extends ResponseBaseBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {
        /**
         * Values 1 to 7 form one code group; because it shares values with the PRODUCT_ group (3
         * is both VIP_YEAR and PRODUCT_REPORT, 1 both VIP_MONTH and PRODUCT_HOMEWORK), a bare int
         * cannot tell which group it came from, so keep track of which group a value belongs to.
         */
        public static final int VIP_MONTH = 1;
        public static final int VIP_SEASON = 2;
        public static final int VIP_YEAR = 3;
        public static final int HOMEWORK_HALF_YEAR = 4;
        public static final int HOMEWORK_YEAR = 5;
        public static final int HOMEWORK_MONTH = 6;
        public static final int REPORT = 7;
        /**
         * PRODUCT_ constants are listed out of numeric order: REPORT is 3, HOMEWORK 1 and VIP 2.
         */
        public static final int PRODUCT_REPORT = 3;
        public static final int PRODUCT_HOMEWORK = 1;
        public static final int PRODUCT_VIP = 2;

        /**
         * Prices are float, which stores most decimal amounts only approximately (0.1 has no exact
         * float form), so sums or equality checks on them can be off in the last digits.
         */
        private float favorPrice;
        private float favorPriceAndroid;
        private float favorPriceIos;
        /**
         * favorablePrice is kept as a String separately from the float favorPrice fields; nothing
         * here converts between them or keeps them in step.
         */
        private String favorablePrice;
        private long id;
        private float price;
        private String productCode;
        private int productId;
        private int productType;
        private int schoolId;
        private int selected;
        private int subType;
        /**
         * Defaults to false and changes only through setChecked; it is independent of the int
         * selected field.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public float getFavorPrice() {
            return favorPrice;
        }

        public void setFavorPrice(float favorPrice) {
            this.favorPrice = favorPrice;
        }

        public float getFavorPriceAndroid() {
            return favorPriceAndroid;
        }

        public void setFavorPriceAndroid(float favorPriceAndroid) {
            this.favorPriceAndroid = favorPriceAndroid;
        }

        public float getFavorPriceIos() {
            return favorPriceIos;
        }

        public void setFavorPriceIos(float favorPriceIos) {
            this.favorPriceIos = favorPriceIos;
        }

        public String getFavorablePrice() {
            return favorablePrice;
        }

        public void setFavorablePrice(String favorablePrice) {
            this.favorablePrice = favorablePrice;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }
    }
}
