/*
 * Holds a response that lists a user's classes. Each entry gives class, grade and subject ids with
 * their names. Each entry also carries a checked flag and a checked homework id that no
 * constructor sets, so they start as false and 0 until a caller marks the entry.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;
import java.util.List;

public class UserClassListResult {

    private int Code;
    private String Message;
    private int BussCode;
    private List<DataEntity> Data;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public int getBussCode() {
        return BussCode;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * Only the entries implement Serializable, not the outer result. A single entry can go through
     * Java serialization, but the whole response cannot.
     */
    public static class DataEntity implements Serializable {

        private int ID;
        private int ClassID;
        private int GradeID;
        private String GradeName;
        private int SubjectID;
        private String SubjectName;
        private String ClassName;
        /**
         * This flag is separate from the class, grade and subject values and defaults to false.
         */
        private boolean isChecked;
        /**
         * Defaults to 0 until setCheckedHomeworkId is called, so 0 means no id has been stored.
         */
        private int checkedHomeworkId;

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setClassID(int ClassID) {
            this.ClassID = ClassID;
        }

        public void setGradeID(int GradeID) {
            this.GradeID = GradeID;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public void setSubjectID(int SubjectID) {
            this.SubjectID = SubjectID;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public int getID() {
            return ID;
        }

        public int getClassID() {
            return ClassID;
        }

        public int getGradeID() {
            return GradeID;
        }

        public String getGradeName() {
            return GradeName;
        }

        public int getSubjectID() {
            return SubjectID;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setCheckedHomeworkId(int checkedHomeworkId) {
            this.checkedHomeworkId = checkedHomeworkId;
        }

        public int getCheckedHomeworkId() {
            return checkedHomeworkId;
        }
    }
}
