/*
 * Serializable base wheel entry with an id and a name that are only readable here, and a toString
 * showing both.
 */
package com.callalio.gkbb.view.wheel.model;

import java.io.Serializable;

/**
 * 滚轮数据实体的基类
 */

public class WheelData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "WheelData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
