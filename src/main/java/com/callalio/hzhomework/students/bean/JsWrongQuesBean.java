/*
 * Wraps a single int, quesIndex, which reads 0 until setQuesIndex stores another value.
 */
package com.callalio.hzhomework.students.bean;

public class JsWrongQuesBean {

    private int quesIndex;

    public int getQuesIndex() {
        return quesIndex;
    }


    public void setQuesIndex(int quesIndex) {
        this.quesIndex = quesIndex;
    }
}
