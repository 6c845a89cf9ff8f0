/*
 * Holds BussCode, Code and Message fields plus a list of DataEntity subject entries, each with a
 * SubjectId, a SubjectName and a choosed flag. All members just store and return values.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;
import java.util.List;

public class GetSubjectRequest {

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
     * Static nested and Serializable, so entries can be created without an enclosing
     * GetSubjectRequest and written with Java serialization, since its fields are only an int, a
     * String and a boolean.
     */
    public static class DataEntity implements Serializable {
        private int SubjectId;
        private String SubjectName;
        /**
         * Defaults to false and is changed only through setChoosed; it is separate from the
         * subject fields.
         */
        private boolean choosed;

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public String getSubjectName() {
            return SubjectName;
        }
    }
}
