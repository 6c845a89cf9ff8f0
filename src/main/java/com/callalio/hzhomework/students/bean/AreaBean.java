/*
 * Holds an area's id, name and a checked flag. Identity depends on areaId alone: name and checked
 * play no part, two null ids match, and changing the id of a bean held in a hash set makes it
 * unfindable.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;

/**
 * A selectable area (paper filter). Two beans are equal when their area ids are.
 */
public class AreaBean implements Serializable {
    private String areaId;
    private String areaName;
    /**
     * Selection state only; false until set and not part of equality.
     */
    private boolean checked;

    public AreaBean(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AreaBean && (areaId == null ? ((AreaBean) o).areaId == null : areaId.equals(((AreaBean) o).areaId));
    }

    @Override
    public int hashCode() {
        return areaId == null ? 0 : areaId.hashCode();
    }
}
