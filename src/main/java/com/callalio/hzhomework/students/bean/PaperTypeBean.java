/*
 * Describes one selectable paper type: an id, a name, a stage and the position it first held, plus
 * optional grade and area values, a checked flag and a current index. Sorting a list of these
 * restores ascending originalIndex order, whatever the current index values are.
 */
package com.callalio.hzhomework.students.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class PaperTypeBean implements Serializable, Comparable {
    private int id;
    private String name;
    private String stage;
    private int originalIndex;

    private int gradeId;
    private String areaId;

    private boolean checked;

    /**
     * Kept apart from originalIndex and ignored by compareTo, so changing it never changes the
     * sort order.
     */
    private int index;

    /**
     * Leaves gradeId at 0 and areaId null. In both constructors checked starts false and index
     * starts at 0.
     */
    public PaperTypeBean(int id, String name, String stage, int originalIndex) {
        this.id = id;
        this.name = name;
        this.stage = stage;
        this.originalIndex = originalIndex;
    }

    public PaperTypeBean(int id, String name, String stage, int originalIndex, int gradeID, String areaId) {
        this.id = id;
        this.name = name;
        this.stage = stage;
        this.originalIndex = originalIndex;

        this.gradeId = gradeID;
        this.areaId = areaId;
    }

    /**
     * Raw Comparable, so the argument is cast and any non-PaperTypeBean throws ClassCastException.
     * For example, originalIndex 2 compared with 5 gives -3, so this bean sorts first.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        PaperTypeBean bean = (PaperTypeBean) o;
        return this.getOriginalIndex() - bean.getOriginalIndex();
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
