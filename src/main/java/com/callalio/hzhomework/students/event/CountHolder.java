/*
 * Holds one int count, set in the constructor, with a getter and no setter.
 */
package com.callalio.hzhomework.students.event;

public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
