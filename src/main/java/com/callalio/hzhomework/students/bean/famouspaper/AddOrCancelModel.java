package com.callalio.hzhomework.students.bean.famouspaper;

public class AddOrCancelModel {
    /**
     * action : 0
     * paperid : 97g
     */

    private int action;
    private String orginalpaperid;


    public int getAction() {
        return action;
    }


    public String getPaperid() {
        return orginalpaperid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPaperid(String orginalpaperid) {
        this.orginalpaperid = orginalpaperid;
    }
}
