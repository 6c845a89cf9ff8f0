/*
 * Holds one saved image entry (a path, an image key and a row type) for a multi-type list adapter,
 * which reads getItemType to pick the row kind. Serializable lets instances be serialized whole.
 */
package com.callalio.hzhomework.photosearch.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SaveImageBean implements MultiItemEntity,Serializable {
    /**
     * Values for itemType. A bean built without an itemType keeps the int default 0, which equals
     * QUES_BODY.
     */
    public static final int QUES_BODY=0;
    public static final int QUES_PARSE=1;
    private String path;
    private String imgKey;
    /**
     * Only constructors set this, with no setter, so the row type is fixed once the bean exists.
     */
    private int itemType;

    public SaveImageBean() {
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public SaveImageBean(String path ) {
        this.path = path;

    }

    public SaveImageBean( int itemType) {
        this.itemType = itemType;
    }

    public SaveImageBean(String path, int itemType) {
        this.path = path;
        this.itemType = itemType;
    }
}
