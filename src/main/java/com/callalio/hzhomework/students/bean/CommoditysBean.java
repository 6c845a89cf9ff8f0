/*
 * Commodity entry with an id, a category name and two prices, all kept as strings, plus a local
 * clickable flag.
 */
package com.callalio.hzhomework.students.bean;

public class CommoditysBean {
    /**
     * CommodityID : 1500
     * CategoryName : asdas
     * Price : 123.04
     * SalePrice : 154.00
     */

    private String CommodityID;
    private String CategoryName;
    /**
     * Kept as text, so comparing prices as numbers needs parsing first.
     */
    private String Price;
    private String SalePrice;
    /**
     * Not among the sample keys above; it starts false and changes only through setClickable.
     */
    private boolean clickable;

    public String getCommodityID() {
        return CommodityID;
    }

    public void setCommodityID(String CommodityID) {
        this.CommodityID = CommodityID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String SalePrice) {
        this.SalePrice = SalePrice;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
