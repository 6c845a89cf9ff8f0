/*
 * Holds five values, three strings and two ints, with setters that store them and getters that
 * return them unchanged. Unset strings read null and unset ints read 0, so a recid of 0 cannot be
 * told apart from one never set.
 */
package com.callalio.hzhomework.students.bean;

public class JpushMessageBean {

    private String from;
    private String pushtype;
    private String type;
    private int recid;
    private int relatedid;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecid(int recid) {
        this.recid = recid;
    }

    public void setRelatedid(int relatedid) {
        this.relatedid = relatedid;
    }

    public String getFrom() {
        return from;
    }

    public String getPushtype() {
        return pushtype;
    }

    public String getType() {
        return type;
    }

    public int getRecid() {
        return recid;
    }

    public int getRelatedid() {
        return relatedid;
    }
}
