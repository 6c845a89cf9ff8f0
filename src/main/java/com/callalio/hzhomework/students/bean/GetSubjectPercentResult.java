/*
 * Holds a list of per-subject percentages with BussCode, Code and Message fields. Each DataEntity
 * pairs a subject with a float Percent and a checked flag, and orders itself by Percent, so
 * sorting a list of entries puts them from lowest to highest percentage.
 */
package com.callalio.hzhomework.students.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class GetSubjectPercentResult {

    private int BussCode;
    private int Code;
    private String Message;
    private List<DataEntity> Data;

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * Non-static inner class, so each entry holds a reference to an enclosing
     * GetSubjectPercentResult and is created through one.
     */
    public class DataEntity implements Comparable<DataEntity>, Serializable {
        private float Percent;
        private int SubjectId;
        private String SubjectName;

        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setPercent(float Percent) {
            this.Percent = Percent;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public float getPercent() {
            return Percent;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        /**
         * Ascending by Percent: 0.3 against 0.5 gives -1, and 0.5 against 0.3 gives 1. Equal
         * percentages give 0, and so does NaN against anything, since both tests fail; equals is
         * not overridden, so a TreeSet of entries keeps only one per distinct Percent.
         */
        @Override
        public int compareTo(@NonNull DataEntity another) {
            if (this.Percent > another.Percent) {
                return 1;
            } else if (this.Percent < another.Percent) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
