/*
 * Holds a reply whose DataEntity carries a Status, a Days count and a list of CommoditysEntity
 * items. Each item has a category, id, time interval, list Price and SalePrice.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class GetCommoditiesResult {

    private String Message;
    private int BussCode;
    private DataEntity Data;
    private int Code;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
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

    /**
     * DataEntity and CommoditysEntity are non-static inner classes, so direct construction needs
     * an enclosing instance at each level: a CommoditysEntity needs a DataEntity, and a DataEntity
     * needs a GetCommoditiesResult.
     */
    public class DataEntity {

        /**
         * Status and Days default to 0 when they are not set.
         */
        private int Status;
        private int Days;
        /**
         * The list is null until setCommoditys runs, so a caller must check for null before
         * iterating it.
         */
        private List<CommoditysEntity> Commoditys;

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setDays(int Days) {
            this.Days = Days;
        }

        public void setCommoditys(List<CommoditysEntity> Commoditys) {
            this.Commoditys = Commoditys;
        }

        public int getStatus() {
            return Status;
        }

        public int getDays() {
            return Days;
        }

        public List<CommoditysEntity> getCommoditys() {
            return Commoditys;
        }

        public class CommoditysEntity {

            private int Category;
            private int CommodityID;
            private int TimeInterval;
            /**
             * Price and SalePrice are floats, so a value such as 0.1 is held only approximately,
             * and amounts summed or compared as floats can differ by tiny fractions.
             */
            private float Price;
            private String CategoryName;
            private float SalePrice;
            /**
             * clickable is the only lowercase field and has its own getter and setter. It starts
             * false, so every item reads as not clickable until setClickable(true) is called.
             */
            private boolean clickable;


            public void setCategory(int Category) {
                this.Category = Category;
            }

            public void setCommodityID(int CommodityID) {
                this.CommodityID = CommodityID;
            }

            public void setTimeInterval(int TimeInterval) {
                this.TimeInterval = TimeInterval;
            }

            public void setPrice(float Price) {
                this.Price = Price;
            }

            public void setCategoryName(String CategoryName) {
                this.CategoryName = CategoryName;
            }

            public void setSalePrice(float SalePrice) {
                this.SalePrice = SalePrice;
            }

            public int getCategory() {
                return Category;
            }

            public int getCommodityID() {
                return CommodityID;
            }

            public int getTimeInterval() {
                return TimeInterval;
            }

            public float getPrice() {
                return Price;
            }

            public String getCategoryName() {
                return CategoryName;
            }

            public float getSalePrice() {
                return SalePrice;
            }

            public boolean isClickable() {
                return clickable;
            }

            public void setClickable(boolean clickable) {
                this.clickable = clickable;
            }
        }
    }
}
