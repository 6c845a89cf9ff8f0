/*
 * Records whether one question, identified by QuesID, was answered correctly.
 */
package com.callalio.hzhomework.students.bean;

public class RecordQuesBean {

    private boolean IsTrue;
    private int QuesID;

    public boolean isIsTrue() {
        return IsTrue;
    }

    public void setIsTrue(boolean IsTrue) {
        this.IsTrue = IsTrue;
    }

    public int getQuesID() {
        return QuesID;
    }

    public void setQuesID(int QuesID) {
        this.QuesID = QuesID;
    }

    /**
     * This is the only constructor, so both values must be given when an instance is created.
     */
    public RecordQuesBean(boolean isTrue, int quesID) {
        IsTrue = isTrue;
        QuesID = quesID;
    }
}
