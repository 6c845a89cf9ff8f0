/*
 * Holds one parsed reply for the wrong-question homework list: a status code, a message and a list
 * of per-homework entries. All of it is read-only, since the class declares no constructor or
 * setters.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

/** The homeworks of a subject that hold wrong questions (GetMistakeObjList). */
public class GetMistakeObjListResult {

    private int Code;
    private String Message;
    /**
     * Returned as stored, so it is null when never assigned and callers must check it before
     * iterating.
     */
    private List<DataEntity> Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        /**
         * ID and HomeWorkId are separate fields, and nothing here ties one to the other.
         */
        private int ID;
        private int HomeWorkId;
        private String TrHomeWorkName;
        private int SubjectID;
        private int ClassId;
        /** Only homeworks whose answers are open can be looked at. */
        private boolean IsOpenAnswer;

        public int getID() {
            return ID;
        }

        public int getHomeWorkId() {
            return HomeWorkId;
        }

        public String getTrHomeWorkName() {
            return TrHomeWorkName;
        }

        public int getSubjectID() {
            return SubjectID;
        }

        public int getClassId() {
            return ClassId;
        }

        public boolean isOpenAnswer() {
            return IsOpenAnswer;
        }
    }
}
