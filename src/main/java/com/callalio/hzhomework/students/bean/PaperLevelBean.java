/*
 * Models one paper level option: an id, a display name and a checked flag, mutable through setters
 * and serializable for passing between screens.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;

/**
 * A selectable paper level (all / free / VIP) in the paper filter.
 */
public class PaperLevelBean implements Serializable {
    private int id;
    private String name;
    private boolean checked;

    /**
     * No equals is declared, so two beans with the same id are still distinct objects to lists and
     * sets.
     */
    public PaperLevelBean(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
