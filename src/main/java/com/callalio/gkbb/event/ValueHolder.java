/*
 * Public-field carrier whose constructor sets only type, leaving the other four fields at their
 * defaults.
 */
package com.callalio.gkbb.event;

public class ValueHolder {
    public int type;

    public Object extra;

    public int index;

    public int count;

    public String text;

    public ValueHolder(int type) {
        this.type = type;
    }
}
