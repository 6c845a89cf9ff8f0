package com.callalio.hzhomework.students.bean.famouspaper;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordResult extends ResponseBaseBean{

    private DataBean Data;


    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private int AnswerQueTime;
        private boolean CorrectionStatus;
        private int GradeId;
        private double ObjScoreRate;
        private long PaperId;
        private int QuestionCount;
        private double SbjScoreRate;
        private int SchoolId;
        private int StudentId;
        private int SubjectId;
        private boolean SubmitStatus;
        private String SubmitTime;
        private String Title;
        private double TotalScoreRate;
        private int TypeId;
        private List<Integer> ClassIds;
        private List<ImageJsonBean> ImageJson;
        private List<StudentAnswerJsonBean> StudentAnswerJson;

        public int getAnswerQueTime() {
            return AnswerQueTime;
        }

        public void setAnswerQueTime(int AnswerQueTime) {
            this.AnswerQueTime = AnswerQueTime;
        }

        public boolean isCorrectionStatus() {
            return CorrectionStatus;
        }

        public void setCorrectionStatus(boolean CorrectionStatus) {
            this.CorrectionStatus = CorrectionStatus;
        }

        public int getGradeId() {
            return GradeId;
        }

        public void setGradeId(int GradeId) {
            this.GradeId = GradeId;
        }

        public double getObjScoreRate() {
            return ObjScoreRate;
        }

        public void setObjScoreRate(double ObjScoreRate) {
            this.ObjScoreRate = ObjScoreRate;
        }

        public long getPaperId() {
            return PaperId;
        }

        public void setPaperId(long PaperId) {
            this.PaperId = PaperId;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
        }

        public double getSbjScoreRate() {
            return SbjScoreRate;
        }

        public void setSbjScoreRate(double SbjScoreRate) {
            this.SbjScoreRate = SbjScoreRate;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public int getStudentId() {
            return StudentId;
        }

        public void setStudentId(int StudentId) {
            this.StudentId = StudentId;
        }

        public int getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public boolean isSubmitStatus() {
            return SubmitStatus;
        }

        public void setSubmitStatus(boolean SubmitStatus) {
            this.SubmitStatus = SubmitStatus;
        }

        public String getSubmitTime() {
            return SubmitTime;
        }

        public void setSubmitTime(String SubmitTime) {
            this.SubmitTime = SubmitTime;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public double getTotalScoreRate() {
            return TotalScoreRate;
        }

        public void setTotalScoreRate(double TotalScoreRate) {
            this.TotalScoreRate = TotalScoreRate;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public List<Integer> getClassIds() {
            return ClassIds;
        }

        public void setClassIds(List<Integer> ClassIds) {
            this.ClassIds = ClassIds;
        }

        public List<String> getImageJson() {
            List<String> list = new ArrayList<>();
            if (ImageJson == null) return list;
            for (ImageJsonBean item : ImageJson) {
                list.add(item.getUrl());
            }
            return list;
        }

        public void setImageJson(List<ImageJsonBean> ImageJson) {
            this.ImageJson = ImageJson;
        }

        public List<StudentAnswerJsonBean> getStudentAnswerJson() {
            return StudentAnswerJson;
        }

        public void setStudentAnswerJson(List<StudentAnswerJsonBean> StudentAnswerJson) {
            this.StudentAnswerJson = StudentAnswerJson;
        }

        public static class ImageJsonBean {
            private int Id;
            private String Key;
            private String Url;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
        }

        public static class StudentAnswerJsonBean {
            /**
             * AnswerStatu : 2
             * ChildQues : []
             * HasChildQues : false
             * IsSelect : false
             * Options : {}
             * OrderNumber : 1
             * OriginalQuesID : 0
             * ParentQuesID : 0
             * Point : 0.0
             * QuesAnswer : null
             * QuesBody : null
             * QuesID : 414929
             * QuesParse : null
             * QuesType : null
             * QuesTypeId : 1
             * StudentAnswer : (D)
             */

            private int AnswerStatu;
            private boolean HasChildQues;
            private boolean IsSelect;
            private OptionsBean Options;
            private int OrderNumber;
            private int OriginalQuesID;
            private int ParentQuesID;
            private double Point;
            private Object QuesAnswer;
            private Object QuesBody;
            private int QuesID;
            private Object QuesParse;
            private Object QuesType;
            private int QuesTypeId;
            private String StudentAnswer;
            private List<?> ChildQues;

            public int getAnswerStatu() {
                return AnswerStatu;
            }

            public void setAnswerStatu(int AnswerStatu) {
                this.AnswerStatu = AnswerStatu;
            }

            public boolean isHasChildQues() {
                return HasChildQues;
            }

            public void setHasChildQues(boolean HasChildQues) {
                this.HasChildQues = HasChildQues;
            }

            public boolean isIsSelect() {
                return IsSelect;
            }

            public void setIsSelect(boolean IsSelect) {
                this.IsSelect = IsSelect;
            }

            public OptionsBean getOptions() {
                return Options;
            }

            public void setOptions(OptionsBean Options) {
                this.Options = Options;
            }

            public int getOrderNumber() {
                return OrderNumber;
            }

            public void setOrderNumber(int OrderNumber) {
                this.OrderNumber = OrderNumber;
            }

            public int getOriginalQuesID() {
                return OriginalQuesID;
            }

            public void setOriginalQuesID(int OriginalQuesID) {
                this.OriginalQuesID = OriginalQuesID;
            }

            public int getParentQuesID() {
                return ParentQuesID;
            }

            public void setParentQuesID(int ParentQuesID) {
                this.ParentQuesID = ParentQuesID;
            }

            public double getPoint() {
                return Point;
            }

            public void setPoint(double Point) {
                this.Point = Point;
            }

            public Object getQuesAnswer() {
                return QuesAnswer;
            }

            public void setQuesAnswer(Object QuesAnswer) {
                this.QuesAnswer = QuesAnswer;
            }

            public Object getQuesBody() {
                return QuesBody;
            }

            public void setQuesBody(Object QuesBody) {
                this.QuesBody = QuesBody;
            }

            public int getQuesID() {
                return QuesID;
            }

            public void setQuesID(int QuesID) {
                this.QuesID = QuesID;
            }

            public Object getQuesParse() {
                return QuesParse;
            }

            public void setQuesParse(Object QuesParse) {
                this.QuesParse = QuesParse;
            }

            public Object getQuesType() {
                return QuesType;
            }

            public void setQuesType(Object QuesType) {
                this.QuesType = QuesType;
            }

            public int getQuesTypeId() {
                return QuesTypeId;
            }

            public void setQuesTypeId(int QuesTypeId) {
                this.QuesTypeId = QuesTypeId;
            }

            public String getStudentAnswer() {
                return StudentAnswer;
            }

            public void setStudentAnswer(String StudentAnswer) {
                this.StudentAnswer = StudentAnswer;
            }

            public List<?> getChildQues() {
                return ChildQues;
            }

            public void setChildQues(List<?> ChildQues) {
                this.ChildQues = ChildQues;
            }

            public static class OptionsBean {
            }
        }
    }
}
