package com.callalio.hzhomework.students.bean.famouspaper;

public class CorrectBean {
    /**
     * answerCode : 82
     * thisCode : 8
     * thisName : 对了我还没对
     */

    private int answerCode;
    private int thisCode;
    private String thisName;
    private boolean enabled  = true;//是否可用
    private boolean checked = false;

    public int getAnswerCode() {
        return answerCode;
    }

    public int getThisCode() {
        return thisCode;
    }

    public String getThisName() {
        return thisName;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAnswerCode(int answerCode) {
        this.answerCode = answerCode;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setThisCode(int thisCode) {
        this.thisCode = thisCode;
    }

    public void setThisName(String thisName) {
        this.thisName = thisName;
    }
}
