package com.callalio.hzhomework.students.bean;

import java.util.List;

/**
 * Answer of GetKpointKnowWellList: per series (the class, the student) the mastery value of each
 * knowledge point of a subject, one page at a time.
 */
public class GetKPointPercentResult {

    private int BussCode;
    private int Code;
    private String Message;
    private int TotalPageCount;
    private List<DataEntity> Data;

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public int getTotalPageCount() {
        return TotalPageCount;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String Name;
        /** 0: a bar series (knowledge points), otherwise a line series (the student's own). */
        private int IsMy;
        private List<ChildDataEntity> Data;

        public String getName() {
            return Name;
        }

        public int getIsMy() {
            return IsMy;
        }

        public List<ChildDataEntity> getData() {
            return Data;
        }

        public static class ChildDataEntity {
            private float Value;
            private String KtIDs;
            private String KtName;

            public float getValue() {
                return Value;
            }

            public String getKtIDs() {
                return KtIDs;
            }

            public String getKtName() {
                return KtName;
            }
        }
    }
}
