/*
 * Holds one string behind a getter and setter; null until setText is called.
 */
package com.callalio.gkbb.list.model;

public class TextItem {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
