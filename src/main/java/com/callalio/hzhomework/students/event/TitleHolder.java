/*
 * Holds one title string, set in the constructor and never changed afterwards.
 */
package com.callalio.hzhomework.students.event;

//封装数据的实体类
public class TitleHolder {
    private String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
