package com.callalio.hzhomework.students.bean.famouspaper;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class FamousPaperLikeSearch extends ResponseBaseBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {
        private int Count;
        private int SubmitStatus;
        private List<PapersBean> Papers;

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public int getSubmitStatus() {
            return SubmitStatus;
        }

        public void setSubmitStatus(int submitStatus) {
            SubmitStatus = submitStatus;
        }

        public List<PapersBean> getPapers() {
            return Papers;
        }

        public void setPapers(List<PapersBean> papers) {
            Papers = papers;
        }

        public static class PapersBean {
            private boolean IsCllect;
            private long OrginalPaperId;
            private int QuestionCount;
            private String Time;
            private String TimeString;
            private String Title;
            private int TypeId;

            public boolean isIsCllect() {
                return IsCllect;
            }

            public void setIsCllect(boolean isCllect) {
                IsCllect = isCllect;
            }

            public long getOrginalPaperId() {
                return OrginalPaperId;
            }

            public void setOrginalPaperId(long orginalPaperId) {
                OrginalPaperId = orginalPaperId;
            }

            public int getQuestionCount() {
                return QuestionCount;
            }

            public void setQuestionCount(int questionCount) {
                QuestionCount = questionCount;
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String time) {
                Time = time;
            }

            public String getTimeString() {
                return TimeString;
            }

            public void setTimeString(String timeString) {
                TimeString = timeString;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public int getTypeId() {
                return TypeId;
            }

            public void setTypeId(int typeId) {
                TypeId = typeId;
            }
        }
    }
}
