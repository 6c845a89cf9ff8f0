/*
 * Builds an order request in one of two shapes chosen by constructor: a product-id list sets flag
 * to 1, and a report-id string sets flag to 2. Field initializers run first, so os starts as
 * "android" and successUrl as empty unless a setter changes them.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

public class OrderAddModel {


    private int flag;
    private String os="android";
    private String reportIds="";
    private String successUrl="";
    private List<Long> schoolProductIdList;

    /**
     * Example: new OrderAddModel(Arrays.asList(7L)) gives flag 1, reportIds "" and the list [7];
     * the caller's own list reference is kept, so later edits to it show here.
     */
    public OrderAddModel(List<Long> schoolProductIdList) {
        this.flag = 1;
        this.schoolProductIdList = schoolProductIdList;
    }

    public int getFlag() {
        return flag;
    }

    public String getOs() {
        return os;
    }

    public String getReportIds() {
        return reportIds;
    }

    public List<Long> getSchoolProductIdList() {
        return schoolProductIdList;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setReportIds(String reportIds) {
        this.reportIds = reportIds;
    }

    public void setSchoolProductIdList(List<Long> schoolProductIdList) {
        this.schoolProductIdList = schoolProductIdList;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    /**
     * Here schoolProductIdList stays null, and reportIds replaces the initial ""; passing null
     * leaves it null.
     */
    public OrderAddModel(String reportIds) {
        this.reportIds = reportIds;
        this.flag=2;
    }
}
