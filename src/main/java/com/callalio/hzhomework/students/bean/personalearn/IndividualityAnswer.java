/*
 * Models a response carrying a status code and a list of question records, each of which can own a
 * list of child records of nearly the same shape. The types only store values: getters and setters
 * pass references in and out with no checks or copies, so numeric fields start at zero and object
 * fields at null until a setter runs. Nesting is typed to two levels: DataBean holds ChildQuesBean
 * entries, and their own ChildQues list has no element type. Each level has its own option type
 * with seven String slots, A through G.
 */
package com.callalio.hzhomework.students.bean.personalearn;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

/**
 * Adds a status code and a question list to the fields inherited from ResponseBaseBean; nothing in
 * this class reads the inherited part.
 */
public class IndividualityAnswer extends ResponseBaseBean{

    /**
     * Plain int with no range check; it reads as 0 until setBussCode is called, so a stored 0
     * cannot be told apart from a code that was never set.
     */
    private int BussCode;
    /**
     * Null until setData runs; an empty list and a missing list are different states, and callers
     * have to handle each.
     */
    private List<DataBean> Data;

    public int getBussCode() {
        return BussCode;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean's contents.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    /**
     * Keeps the caller's list reference: later changes the caller makes to that list show up
     * through getData, and passing null clears the data.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One question record. Its fields mirror ChildQuesBean except for the option type and the
     * element type of ChildQues, so keeping the two record shapes aligned means editing both.
     */
    public static class DataBean {

        /**
         * CorrectRate and ErrorRate are stored independently as doubles; nothing here derives one
         * from the other or bounds them, so CorrectRate 0.3 with ErrorRate 0.9 is accepted as
         * given.
         */
        private double CorrectRate;
        private int CourseId;
        private String Description;
        private int Diff;
        private String DiffName;
        private double ErrorRate;
        private int HomeWorkID;
        /**
         * IsCollect and IsSelect are ints rather than booleans, so any value, not only 0 and 1,
         * can be stored and is returned unchanged.
         */
        private int IsCollect;
        private int IsSelect;
        /**
         * Null when no options were set; each of the seven letter slots inside can also be null on
         * its own.
         */
        private OptionBean Option;
        private int OrderNumber;
        /**
         * OriginalPaperId and OriginalQuesID are long while QuesID, ParentQuesID and HomeWorkID
         * are int: a value such as 3000000000 fits only the long fields, and the int fields hold
         * values only up to 2147483647.
         */
        private long OriginalPaperId;
        private long OriginalQuesID;
        /**
         * Only a number; no field links a child object back to its parent object, so relating
         * records by this ID is up to the caller.
         */
        private int ParentQuesID;
        private String QuesAnswer;
        private String QuesBody;
        private int QuesID;
        private String QuesParse;
        private String QuesType;
        private int QuesTypeID;
        private double Score;
        private int UsageFrequency;
        /**
         * A list of String IDs; ChildQuesBean exposes the same field as List<?>.
         */
        private List<String> VideoIds;
        /**
         * Kept as an int separate from ChildQues; no code here checks that a non-zero value comes
         * with a non-empty list, or the reverse.
         */
        private int HasChildQues;
        /**
         * Child records typed as ChildQuesBean; null until setChildQues runs.
         */
        private List<ChildQuesBean> ChildQues;

        /**
         * Returns the live list, so edits made through it change this record.
         */
        public List<ChildQuesBean> getChildQues() {
            return ChildQues;
        }

        public double getCorrectRate() {
            return CorrectRate;
        }

        public int getCourseId() {
            return CourseId;
        }

        public String getDescription() {
            return Description;
        }

        public int getDiff() {
            return Diff;
        }

        public String getDiffName() {
            return DiffName;
        }

        public double getErrorRate() {
            return ErrorRate;
        }

        public int getHomeWorkID() {
            return HomeWorkID;
        }

        public int getIsCollect() {
            return IsCollect;
        }

        public int getIsSelect() {
            return IsSelect;
        }

        public OptionBean getOption() {
            return Option;
        }

        public int getOrderNumber() {
            return OrderNumber;
        }

        public long getOriginalPaperId() {
            return OriginalPaperId;
        }

        public long getOriginalQuesID() {
            return OriginalQuesID;
        }

        public int getParentQuesID() {
            return ParentQuesID;
        }

        public String getQuesAnswer() {
            return QuesAnswer;
        }

        public String getQuesBody() {
            return QuesBody;
        }

        public int getQuesID() {
            return QuesID;
        }

        public String getQuesParse() {
            return QuesParse;
        }

        public String getQuesType() {
            return QuesType;
        }

        public int getQuesTypeID() {
            return QuesTypeID;
        }

        public double getScore() {
            return Score;
        }

        public int getUsageFrequency() {
            return UsageFrequency;
        }

        public List<String> getVideoIds() {
            return VideoIds;
        }

        public int getHasChildQues() {
            return HasChildQues;
        }

        /**
         * The parameter differs from the field only in case, so the bare ChildQues on the left
         * already names the field and needs no this.
         */
        public void setChildQues(List<ChildQuesBean> childQues) {
            ChildQues = childQues;
        }

        public void setCorrectRate(double CorrectRate) {
            this.CorrectRate = CorrectRate;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setDiff(int Diff) {
            this.Diff = Diff;
        }

        public void setDiffName(String DiffName) {
            this.DiffName = DiffName;
        }

        public void setErrorRate(double ErrorRate) {
            this.ErrorRate = ErrorRate;
        }

        public void setHomeWorkID(int HomeWorkID) {
            this.HomeWorkID = HomeWorkID;
        }

        public void setIsCollect(int IsCollect) {
            this.IsCollect = IsCollect;
        }

        public void setIsSelect(int IsSelect) {
            this.IsSelect = IsSelect;
        }

        public void setOption(OptionBean Option) {
            this.Option = Option;
        }

        public void setOrderNumber(int OrderNumber) {
            this.OrderNumber = OrderNumber;
        }

        public void setOriginalPaperId(long OriginalPaperId) {
            this.OriginalPaperId = OriginalPaperId;
        }

        public void setOriginalQuesID(long OriginalQuesID) {
            this.OriginalQuesID = OriginalQuesID;
        }

        public void setParentQuesID(int ParentQuesID) {
            this.ParentQuesID = ParentQuesID;
        }

        public void setQuesAnswer(String QuesAnswer) {
            this.QuesAnswer = QuesAnswer;
        }

        public void setQuesBody(String QuesBody) {
            this.QuesBody = QuesBody;
        }

        public void setQuesID(int QuesID) {
            this.QuesID = QuesID;
        }

        public void setQuesParse(String QuesParse) {
            this.QuesParse = QuesParse;
        }

        public void setQuesType(String QuesType) {
            this.QuesType = QuesType;
        }

        public void setQuesTypeID(int QuesTypeID) {
            this.QuesTypeID = QuesTypeID;
        }

        public void setScore(double Score) {
            this.Score = Score;
        }

        public void setUsageFrequency(int UsageFrequency) {
            this.UsageFrequency = UsageFrequency;
        }

        public void setVideoIds(List<String> VideoIds) {
            this.VideoIds = VideoIds;
        }

        /**
         * As in setChildQues, the lowercase parameter does not shadow the field; the this prefix
         * changes nothing here.
         */
        public void setHasChildQues(int hasChildQues) {
            this.HasChildQues = hasChildQues;
        }

        /**
         * Child question record with the same fields as DataBean. Its options use OptionBeanX, and
         * its own ChildQues list has no element type, so any deeper nesting reaches callers as
         * plain Objects that need casts.
         */
        public static class ChildQuesBean {
            private double CorrectRate;
            private int CourseId;
            private String Description;
            private int Diff;
            private String DiffName;
            private double ErrorRate;
            private int HomeWorkID;
            private int IsCollect;
            private int IsSelect;
            private OptionBeanX Option;
            private int OrderNumber;
            private long OriginalPaperId;
            private long OriginalQuesID;
            private int ParentQuesID;
            private String QuesAnswer;
            private String QuesBody;
            private int QuesID;
            private String QuesParse;
            private String QuesType;
            private int QuesTypeID;
            private double Score;
            private int UsageFrequency;
            private List<String> VideoIds;
            private int HasChildQues;
            /**
             * The wildcard element type lets setChildQues accept a list of any type, and elements
             * read back come out as Object.
             */
            private List<?> ChildQues;

            public List<?> getChildQues() {
                return ChildQues;
            }

            public double getCorrectRate() {
                return CorrectRate;
            }

            public int getCourseId() {
                return CourseId;
            }

            /**
             * Declared to return Object although the field and the setter use String, so callers
             * need a cast to String to treat the value as text.
             */
            public Object getDescription() {
                return Description;
            }

            public int getDiff() {
                return Diff;
            }

            public String getDiffName() {
                return DiffName;
            }

            public double getErrorRate() {
                return ErrorRate;
            }

            public int getHomeWorkID() {
                return HomeWorkID;
            }

            public int getIsCollect() {
                return IsCollect;
            }

            public int getIsSelect() {
                return IsSelect;
            }

            public OptionBeanX getOption() {
                return Option;
            }

            public int getOrderNumber() {
                return OrderNumber;
            }

            public long getOriginalPaperId() {
                return OriginalPaperId;
            }

            public long getOriginalQuesID() {
                return OriginalQuesID;
            }

            public int getParentQuesID() {
                return ParentQuesID;
            }

            public String getQuesAnswer() {
                return QuesAnswer;
            }

            public String getQuesBody() {
                return QuesBody;
            }

            public int getQuesID() {
                return QuesID;
            }

            public String getQuesParse() {
                return QuesParse;
            }

            public String getQuesType() {
                return QuesType;
            }

            public int getQuesTypeID() {
                return QuesTypeID;
            }

            public double getScore() {
                return Score;
            }

            public int getUsageFrequency() {
                return UsageFrequency;
            }

            /**
             * Returns List<?> even though setVideoIds only accepts List<String>, so callers
             * reading elements receive Object and must cast each one back to String.
             */
            public List<?> getVideoIds() {
                return VideoIds;
            }

            public int getHasChildQues() {
                return HasChildQues;
            }

            public void setChildQues(List<?> childQues) {
                ChildQues = childQues;
            }

            public void setCorrectRate(double CorrectRate) {
                this.CorrectRate = CorrectRate;
            }

            public void setCourseId(int CourseId) {
                this.CourseId = CourseId;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public void setDiff(int Diff) {
                this.Diff = Diff;
            }

            public void setDiffName(String DiffName) {
                this.DiffName = DiffName;
            }

            public void setErrorRate(double ErrorRate) {
                this.ErrorRate = ErrorRate;
            }

            public void setHomeWorkID(int HomeWorkID) {
                this.HomeWorkID = HomeWorkID;
            }

            public void setIsCollect(int IsCollect) {
                this.IsCollect = IsCollect;
            }

            public void setIsSelect(int IsSelect) {
                this.IsSelect = IsSelect;
            }

            public void setOption(OptionBeanX Option) {
                this.Option = Option;
            }

            public void setOrderNumber(int OrderNumber) {
                this.OrderNumber = OrderNumber;
            }

            public void setOriginalPaperId(long OriginalPaperId) {
                this.OriginalPaperId = OriginalPaperId;
            }

            public void setOriginalQuesID(long OriginalQuesID) {
                this.OriginalQuesID = OriginalQuesID;
            }

            public void setParentQuesID(int ParentQuesID) {
                this.ParentQuesID = ParentQuesID;
            }

            public void setQuesAnswer(String QuesAnswer) {
                this.QuesAnswer = QuesAnswer;
            }

            public void setQuesBody(String QuesBody) {
                this.QuesBody = QuesBody;
            }

            public void setQuesID(int QuesID) {
                this.QuesID = QuesID;
            }

            public void setQuesParse(String QuesParse) {
                this.QuesParse = QuesParse;
            }

            public void setQuesType(String QuesType) {
                this.QuesType = QuesType;
            }

            public void setQuesTypeID(int QuesTypeID) {
                this.QuesTypeID = QuesTypeID;
            }

            public void setScore(double Score) {
                this.Score = Score;
            }

            public void setUsageFrequency(int UsageFrequency) {
                this.UsageFrequency = UsageFrequency;
            }

            public void setVideoIds(List<String> VideoIds) {
                this.VideoIds = VideoIds;
            }

            public void setHasChildQues(int HasChildQues) {
                this.HasChildQues = HasChildQues;
            }

            /**
             * Seven-slot option holder with the same fields as OptionBean; the two are separate
             * types, so an OptionBean value cannot be assigned to a child's Option without copying
             * it slot by slot.
             */
            public static class OptionBeanX {

                /**
                 * Slots that are never set stay null, and there is no slot past G, so an eighth
                 * option has nowhere to go.
                 */
                private String A;
                private String B;
                private String C;
                private String D;
                private String E;
                private String F;
                private String G;

                public String getA() {
                    return A;
                }

                public String getB() {
                    return B;
                }

                public String getC() {
                    return C;
                }

                public String getD() {
                    return D;
                }

                public String getE() {
                    return E;
                }

                public String getF() {
                    return F;
                }

                public String getG() {
                    return G;
                }

                public void setA(String A) {
                    this.A = A;
                }

                public void setB(String B) {
                    this.B = B;
                }

                public void setC(String C) {
                    this.C = C;
                }

                public void setD(String D) {
                    this.D = D;
                }

                public void setE(String E) {
                    this.E = E;
                }

                public void setF(String F) {
                    this.F = F;
                }

                public void setG(String G) {
                    this.G = G;
                }
            }
        }

        /**
         * Option holder for top-level records, declared inside DataBean after ChildQuesBean and
         * reached as DataBean.OptionBean.
         */
        public static class OptionBean {

            /**
             * The same seven independent slots as OptionBeanX; nothing orders or counts them, so a
             * caller listing options has to check each slot for null.
             */
            private String A;
            private String B;
            private String C;
            private String D;
            private String E;
            private String F;
            private String G;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }

            public String getC() {
                return C;
            }

            public String getD() {
                return D;
            }

            public String getE() {
                return E;
            }

            public String getF() {
                return F;
            }

            public String getG() {
                return G;
            }

            public void setA(String A) {
                this.A = A;
            }

            public void setB(String B) {
                this.B = B;
            }

            public void setC(String C) {
                this.C = C;
            }

            public void setD(String D) {
                this.D = D;
            }

            public void setE(String E) {
                this.E = E;
            }

            public void setF(String F) {
                this.F = F;
            }

            public void setG(String G) {
                this.G = G;
            }
        }
    }
}
