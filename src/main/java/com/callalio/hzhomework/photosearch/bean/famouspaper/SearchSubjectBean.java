/*
 * Holds the list of subjects that have search records, as read from the server's answer, each
 * entry pairing a numeric subject id with its display name.
 */
package com.callalio.hzhomework.photosearch.bean.famouspaper;

import java.util.List;

/**
 * Subjects that have search records: {data:[{subjectId, subjectName}]}.
 */
public class SearchSubjectBean {

    /**
     * Never assigned in this class, so it stays null unless a parser fills it; callers check
     * before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int subjectId;
        private String subjectName;

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
