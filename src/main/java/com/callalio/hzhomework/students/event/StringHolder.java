/*
 * Holds one string value, set in the constructor and never changed afterwards.
 */
package com.callalio.hzhomework.students.event;

//封装数据的实体类
public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
