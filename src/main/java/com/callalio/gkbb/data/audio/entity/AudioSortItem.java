package com.callalio.gkbb.data.audio.entity;

/**
 * One radio category tab: its audioSortID and display name.
 */
public class AudioSortItem {

    private String sortId;
    private String name;

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
