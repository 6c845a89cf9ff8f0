/*
 * Holds one int size, set in the constructor, with a getter and no setter.
 */
package com.callalio.hzhomework.students.event;

public class SizeHolder {
    private int size;

    public SizeHolder(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

}
