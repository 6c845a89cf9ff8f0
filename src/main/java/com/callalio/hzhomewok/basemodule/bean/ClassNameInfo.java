/*
 * Holds one column entry (id, name and parent channel id) as a greenDAO entity. Its getters and
 * setters only read and write fields, and sorting uses compareTo, which orders entries by ClassID
 * read as a number.
 */
package com.callalio.hzhomewok.basemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Keep;

import java.io.Serializable;

/**
 * 资讯栏目分类: a class (column) under a parent channel. Serializable because the list travels in
 * an intent extra; ordered by the numeric ClassID.
 */
@Entity
public class ClassNameInfo implements Serializable, Comparable<ClassNameInfo> {
    /**
     * A fixed serialVersionUID lets a serialized list be read back by the same class even after it
     * is rebuilt.
     */
    private static final long serialVersionUID = 1L;

    private String ClassID;
    private String ClassName;
    private int ParentID;

    public ClassNameInfo(String ClassID, String ClassName, int ParentID) {
        this.ClassID = ClassID;
        this.ClassName = ClassName;
        this.ParentID = ParentID;
    }

    public ClassNameInfo() {
    }

    public String getClassID() {
        return this.ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return this.ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getParentID() {
        return this.ParentID;
    }

    public void setParentID(int ParentID) {
        this.ParentID = ParentID;
    }

    @Keep
    @Override
    public int compareTo(ClassNameInfo other) {
        // Both ClassIDs must hold decimal integers, or Integer.parseInt throws. Comparing numbers
        // rather than strings puts "9" before "10", where text order would put "10" first.
        return Integer.compare(Integer.parseInt(ClassID), Integer.parseInt(other.ClassID));
    }
}
