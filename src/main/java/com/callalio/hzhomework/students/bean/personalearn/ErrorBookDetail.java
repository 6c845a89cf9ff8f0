/*
 * Holds one page of question records together with paging counters. The outer class stores the
 * page index, page size, total count and total page count next to a list of DataBean entries. Each
 * DataBean describes one question with its body, answer, the user's answer, scores, rates, options
 * and media paths. Questions can nest, because a DataBean may hold child DataBeans of the same
 * type. No method derives or checks anything, so every value is exactly what its setter last
 * received.
 */
package com.callalio.hzhomework.students.bean.personalearn;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class ErrorBookDetail extends ResponseBaseBean {

    /**
     * The four paging ints are independent and all read 0 until set. For example, totalCount 45
     * with pageSize 10 does not make totalPageCount 5, because nothing computes it.
     */
    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private int totalPageCount;
    /**
     * Null until setData runs. getData returns the stored list itself, so changes made through it
     * are seen by every holder of this bean.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    /**
     * One question record; the same type serves for top-level questions and for their children.
     */
    public static class DataBean {

        private String AudioPath;
        /**
         * CorrectRate and ErrorRate are stored separately, and no code relates them, so a pair
         * such as 0.3 and 0.9 is accepted as given.
         */
        private double CorrectRate;
        /**
         * Description and OptionRate are typed Object, so their contents carry no compile-time
         * type; readers must check with instanceof before casting.
         */
        private Object Description;
        private int Diff;
        private String DiffName;
        private double ErrorRate;
        /**
         * HasChildQues is an int flag stored apart from ChildQues; nothing keeps it in agreement
         * with whether that list is null, empty or filled.
         */
        private int HasChildQues;
        private int HomeWorkID;
        /**
         * IsCollect, IsDifficult and IsSelect are ints, not booleans, so any value, not only 0 or
         * 1, is stored unchanged.
         */
        private int IsCollect;
        private int IsDifficult;
        private int IsSelect;
        /**
         * Null until setOption runs; its seven string slots are listed in OptionBean below.
         */
        private OptionBean Option;
        private Object OptionRate;
        private int OrderNumber;
        /**
         * OriginalQuesID is a long while QuesID and ParentQuesID are ints, so the two kinds of id
         * are not interchangeable without a range check.
         */
        private long OriginalQuesID;
        private int PaperYear;
        private int ParentQuesID;
        /**
         * Point and Score are independent doubles; neither is derived from the other or capped by
         * it.
         */
        private double Point;
        private String QuesAnswer;
        private String QuesBody;
        private int QuesID;
        private String QuesParse;
        private String QuesType;
        private int QuesTypeID;
        private double Score;
        /**
         * UAnswer and QuesAnswer are both plain strings, and this class never compares them.
         */
        private String UAnswer;
        private int UsageFrequency;
        /**
         * VideoIds and VideoPath are separate fields; the list may be null or empty regardless of
         * the path.
         */
        private List<String> VideoIds;
        private String VideoPath;
        /**
         * ChildQues makes the record recursive: each child is a full DataBean that may hold
         * children of its own. A walk over all questions therefore needs recursion and a null
         * check at every level, since the list stays null until set.
         */
        private List<DataBean> ChildQues;

        public String getAudioPath() {
            return AudioPath;
        }

        public void setAudioPath(String AudioPath) {
            this.AudioPath = AudioPath;
        }

        public double getCorrectRate() {
            return CorrectRate;
        }

        public void setCorrectRate(double CorrectRate) {
            this.CorrectRate = CorrectRate;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        public int getDiff() {
            return Diff;
        }

        public void setDiff(int Diff) {
            this.Diff = Diff;
        }

        public String getDiffName() {
            return DiffName;
        }

        public void setDiffName(String DiffName) {
            this.DiffName = DiffName;
        }

        public double getErrorRate() {
            return ErrorRate;
        }

        public void setErrorRate(double ErrorRate) {
            this.ErrorRate = ErrorRate;
        }

        public int getHasChildQues() {
            return HasChildQues;
        }

        public void setHasChildQues(int HasChildQues) {
            this.HasChildQues = HasChildQues;
        }

        public int getHomeWorkID() {
            return HomeWorkID;
        }

        public void setHomeWorkID(int HomeWorkID) {
            this.HomeWorkID = HomeWorkID;
        }

        public int getIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(int IsCollect) {
            this.IsCollect = IsCollect;
        }

        public int getIsDifficult() {
            return IsDifficult;
        }

        public void setIsDifficult(int IsDifficult) {
            this.IsDifficult = IsDifficult;
        }

        public int getIsSelect() {
            return IsSelect;
        }

        public void setIsSelect(int IsSelect) {
            this.IsSelect = IsSelect;
        }

        public OptionBean getOption() {
            return Option;
        }

        public void setOption(OptionBean Option) {
            this.Option = Option;
        }

        public Object getOptionRate() {
            return OptionRate;
        }

        public void setOptionRate(Object OptionRate) {
            this.OptionRate = OptionRate;
        }

        public int getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(int OrderNumber) {
            this.OrderNumber = OrderNumber;
        }

        public long getOriginalQuesID() {
            return OriginalQuesID;
        }

        public void setOriginalQuesID(long OriginalQuesID) {
            this.OriginalQuesID = OriginalQuesID;
        }

        public int getPaperYear() {
            return PaperYear;
        }

        public void setPaperYear(int PaperYear) {
            this.PaperYear = PaperYear;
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

        public String getQuesAnswer() {
            return QuesAnswer;
        }

        public void setQuesAnswer(String QuesAnswer) {
            this.QuesAnswer = QuesAnswer;
        }

        public String getQuesBody() {
            return QuesBody;
        }

        public void setQuesBody(String QuesBody) {
            this.QuesBody = QuesBody;
        }

        public int getQuesID() {
            return QuesID;
        }

        public void setQuesID(int QuesID) {
            this.QuesID = QuesID;
        }

        public String getQuesParse() {
            return QuesParse;
        }

        public void setQuesParse(String QuesParse) {
            this.QuesParse = QuesParse;
        }

        public String getQuesType() {
            return QuesType;
        }

        public void setQuesType(String QuesType) {
            this.QuesType = QuesType;
        }

        public int getQuesTypeID() {
            return QuesTypeID;
        }

        public void setQuesTypeID(int QuesTypeID) {
            this.QuesTypeID = QuesTypeID;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double Score) {
            this.Score = Score;
        }

        public String getUAnswer() {
            return UAnswer;
        }

        public void setUAnswer(String UAnswer) {
            this.UAnswer = UAnswer;
        }

        public int getUsageFrequency() {
            return UsageFrequency;
        }

        public void setUsageFrequency(int UsageFrequency) {
            this.UsageFrequency = UsageFrequency;
        }

        public List<String> getVideoIds() {
            return VideoIds;
        }

        public void setVideoIds(List<String> VideoIds) {
            this.VideoIds = VideoIds;
        }

        public String getVideoPath() {
            return VideoPath;
        }

        public void setVideoPath(String VideoPath) {
            this.VideoPath = VideoPath;
        }

        public List<DataBean> getChildQues() {
            return ChildQues;
        }

        public void setChildQues(List<DataBean> ChildQues) {
            this.ChildQues = ChildQues;
        }

        /**
         * Holds up to seven answer choices in fixed slots A to G. A choice beyond G has no field
         * to go in, and unused slots stay null.
         */
        public static class OptionBean {

            private String A;
            private String B;
            private String C;
            private String D;
            private String E;
            private String F;
            private String G;

            /**
             * Each slot has its own getter and setter and there is no indexed access, so iterating
             * the choices means calling getA through getG in turn.
             */
            public String getA() {
                return A;
            }

            public void setA(String A) {
                this.A = A;
            }

            public String getB() {
                return B;
            }

            public void setB(String B) {
                this.B = B;
            }

            public String getC() {
                return C;
            }

            public void setC(String C) {
                this.C = C;
            }

            public String getD() {
                return D;
            }

            public void setD(String D) {
                this.D = D;
            }

            public String getE() {
                return E;
            }

            public void setE(String E) {
                this.E = E;
            }

            public String getF() {
                return F;
            }

            public void setF(String F) {
                this.F = F;
            }

            public String getG() {
                return G;
            }

            public void setG(String G) {
                this.G = G;
            }
        }
    }
}
