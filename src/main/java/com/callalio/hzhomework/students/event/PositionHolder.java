/*
 * Holds one int position, set in the constructor and read only through getPosition.
 */
package com.callalio.hzhomework.students.event;

//封装数据的实体类
public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
