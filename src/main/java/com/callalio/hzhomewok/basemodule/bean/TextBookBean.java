/*
 * Holds one textbook volume in two roles. Its four columns are stored by greenDAO, and as a
 * MultiItemEntity it is a child row of the expandable filter list. versionName and checked are
 * @Transient screen state set by setters. getItemType returns 1 so the adapter can tell these rows
 * from the version rows of type 0.
 */
package com.callalio.hzhomewok.basemodule.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 教材 (one volume of a textbook version of a course). Shown as the child row under its
 * TextBookVersionBean; versionName and checked are set by the screen, not stored.
 */
@Entity
public class TextBookBean implements MultiItemEntity {
    private int id;
    private int courseId;
    /**
     * Points to TextBookVersionBean.id, the version this volume sits under.
     */
    private int versionId;
    private String volume;

    /**
     * Copied from the version row by the screen; greenDAO leaves it null on every read.
     */
    @Transient
    private String versionName;
    /**
     * Selection state in the filter; it starts false on every load because it is not stored.
     */
    @Transient
    private boolean checked;

    public TextBookBean(int id, int courseId, int versionId, String volume) {
        this.id = id;
        this.courseId = courseId;
        this.versionId = versionId;
        this.volume = volume;
    }

    public TextBookBean() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getVersionId() {
        return this.versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getVolume() {
        return this.volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    @Keep
    public String getVersionName() {
        return versionName;
    }

    @Keep
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Keep
    public boolean isChecked() {
        return checked;
    }

    @Keep
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Keep
    @Override
    public int getItemType() {
        // A fixed 1 marks every volume as the child item type; TextBookVersionBean returns 0 for
        // the parent rows.
        return 1;
    }
}
