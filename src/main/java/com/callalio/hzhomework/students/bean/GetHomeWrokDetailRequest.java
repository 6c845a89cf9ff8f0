/*
 * Holds a response-shaped tree of values in memory. An envelope with BussCode, Code and Message
 * wraps one DataEntity payload, whose lists hold QuestionEntity, ReviewBean, PreviewBean and
 * AudiosBean records, plus lists of String and Integer. No method computes or checks anything:
 * each getter returns its field as stored and each setter replaces it, so a reader sees whatever
 * was last put there. Questions nest through ChildQues into a tree, and each question may carry
 * one OptionEntity. Unset fields keep Java defaults (0, 0.0 or null), so callers must check for
 * null before walking any list or nested object.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

/**
 * BussCode and Code are two separate ints that this class never compares or interprets, so
 * deciding whether a response succeeded is left to the caller.
 */
public class GetHomeWrokDetailRequest {

    private int BussCode;
    private int Code;
    /**
     * Stays null until setData runs, and every nested value is reached only through this
     * reference.
     */
    private DataEntity Data;
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    /**
     * Returns the stored DataEntity itself rather than a copy, so changes made through it show up
     * on this envelope too.
     */
    public DataEntity getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Static nested type, so it can be created without an enclosing envelope instance; it groups
     * the payload's scalar values with six lists, all null until set.
     */
    public static class DataEntity {

        /**
         * PFlag and TRHomeWorkID are plain ints that default to 0, so a 0 cannot be told apart
         * from a value that was never set.
         */
        private int PFlag;
        private String Notes;
        private String PathAnswer;
        private int TRHomeWorkID;
        private String PathContent;
        private String TRHomeWorkName;
        /**
         * Each entry may hold further entries in its ChildQues, so reading every question needs a
         * recursive walk rather than a pass over this list alone.
         */
        private List<QuestionEntity> Question;
        /**
         * Review and Preview use two separate classes with the same two fields, so an entry from
         * one list has to be copied field by field to go into the other.
         */
        private List<ReviewBean> Review;
        private List<PreviewBean> Preview;
        private List<String> ImgAnwers;
        /**
         * Entries are the AudiosBean nested in this class, which is a different type from the
         * like-named class in GetHomeworkStructureResult.
         */
        private List<AudiosBean> Audios;
        /**
         * Holds boxed Integer values, so an element can be null, and unboxing such an element into
         * an int throws NullPointerException.
         */
        private List<Integer> ErrorQuesArray;

        public int getPFlag() {
            return PFlag;
        }

        public String getNotes() {
            return Notes;
        }

        public String getPathAnswer() {
            return PathAnswer;
        }

        public int getTRHomeWorkID() {
            return TRHomeWorkID;
        }

        public String getPathContent() {
            return PathContent;
        }

        public String getTRHomeWorkName() {
            return TRHomeWorkName;
        }

        /**
         * Returns the live list, or null, so adding or removing entries through it changes this
         * payload directly.
         */
        public List<QuestionEntity> getQuestion() {
            return Question;
        }

        public List<ReviewBean> getReview() {
            return Review;
        }

        public List<PreviewBean> getPreview() {
            return Preview;
        }

        public List<String> getImgAnwers() {
            return ImgAnwers;
        }

        public List<AudiosBean> getAudios() {
            return Audios;
        }

        public List<Integer> getErrorQuesArray() {
            return ErrorQuesArray;
        }

        public void setPFlag(int PFlag) {
            this.PFlag = PFlag;
        }

        public void setNotes(String Notes) {
            this.Notes = Notes;
        }

        public void setPathAnswer(String PathAnswer) {
            this.PathAnswer = PathAnswer;
        }

        public void setTRHomeWorkID(int TRHomeWorkID) {
            this.TRHomeWorkID = TRHomeWorkID;
        }

        public void setPathContent(String PathContent) {
            this.PathContent = PathContent;
        }

        public void setTRHomeWorkName(String TRHomeWorkName) {
            this.TRHomeWorkName = TRHomeWorkName;
        }

        /**
         * Stores the caller's list reference without copying, so later edits to that list change
         * what getQuestion returns.
         */
        public void setQuestion(List<QuestionEntity> Question) {
            this.Question = Question;
        }

        public void setReview(List<ReviewBean> Review) {
            this.Review = Review;
        }

        public void setPreview(List<PreviewBean> Preview) {
            this.Preview = Preview;
        }

        public void setImgAnwers(List<String> ImgAnwers) {
            this.ImgAnwers = ImgAnwers;
        }

        public void setAudios(List<AudiosBean> Audios) {
            this.Audios = Audios;
        }

        public void setErrorQuesArray(List<Integer> ErrorQuesArray) {
            this.ErrorQuesArray = ErrorQuesArray;
        }

        /**
         * One question node. ChildQues holds nodes of the same type, so the questions form a tree
         * whose depth nothing here limits, and a recursive walk must stop at a null or empty
         * ChildQues.
         */
        public static class QuestionEntity {

            /**
             * OrderNumber is only stored; nothing here sorts by it or checks that it is unique
             * among siblings.
             */
            private int OrderNumber;
            private String QuesBody;
            /**
             * Score and Point are doubles, so totals summed across many questions can carry
             * floating-point rounding, for example 0.1 + 0.2 giving 0.30000000000000004.
             */
            private double Score;
            /**
             * ParentQuesID and HasChildQues are plain ints that nothing here ties to ChildQues, so
             * setting one of them leaves the others unchanged.
             */
            private int ParentQuesID;
            private int HasChildQues;
            /**
             * A single OptionEntity or null; its seven string slots are set independently, so any
             * slot that is not used stays null.
             */
            private OptionEntity Option;
            private int QuesID;
            private String QuesType;
            private String QuesParse;
            /**
             * IsDifficult is an int here, not a boolean, so callers test it numerically, unlike
             * the boolean of the same name in GetHomeworkStructureResult.
             */
            private int IsDifficult;
            private double Point;
            /**
             * VideoIds is one string rather than a list, and nothing here splits or parses it.
             */
            private String VideoIds;
            private int QuesTypeID;
            private String QuesAnswer;
            private String AudioPath;
            /**
             * UAnswer and QuesAnswer are both plain strings; nothing in this class compares them
             * or computes a score from them.
             */
            private String UAnswer;
            private String VideoPath;
            private List<QuestionEntity> ChildQues;

            public int getOrderNumber() {
                return OrderNumber;
            }

            public String getQuesBody() {
                return QuesBody;
            }

            public double getScore() {
                return Score;
            }

            public int getParentQuesID() {
                return ParentQuesID;
            }

            public int getHasChildQues() {
                return HasChildQues;
            }

            /**
             * Returns the stored option holder or null, so callers need a null check before
             * reading any slot.
             */
            public OptionEntity getOption() {
                return Option;
            }

            public int getQuesID() {
                return QuesID;
            }

            public String getQuesType() {
                return QuesType;
            }

            public String getQuesParse() {
                return QuesParse;
            }

            public int getIsDifficult() {
                return IsDifficult;
            }

            public double getPoint() {
                return Point;
            }

            public String getVideoIds() {
                return VideoIds;
            }

            public int getQuesTypeID() {
                return QuesTypeID;
            }

            public String getQuesAnswer() {
                return QuesAnswer;
            }
            public String getAudioPath() {
                return AudioPath;
            }

            public String getUAnswer() {
                return UAnswer;
            }

            public String getVideoPath() {
                return VideoPath;
            }

            /**
             * Returns the live child list, or null if it was never set.
             */
            public List<QuestionEntity> getChildQues() {
                return ChildQues;
            }

            public void setOrderNumber(int OrderNumber) {
                this.OrderNumber = OrderNumber;
            }

            public void setQuesBody(String QuesBody) {
                this.QuesBody = QuesBody;
            }

            public void setScore(double Score) {
                this.Score = Score;
            }

            public void setParentQuesID(int ParentQuesID) {
                this.ParentQuesID = ParentQuesID;
            }

            public void setHasChildQues(int HasChildQues) {
                this.HasChildQues = HasChildQues;
            }

            public void setOption(OptionEntity Option) {
                this.Option = Option;
            }

            public void setQuesID(int QuesID) {
                this.QuesID = QuesID;
            }

            public void setQuesType(String QuesType) {
                this.QuesType = QuesType;
            }

            public void setQuesParse(String QuesParse) {
                this.QuesParse = QuesParse;
            }

            public void setIsDifficult(int IsDifficult) {
                this.IsDifficult = IsDifficult;
            }

            public void setPoint(double Point) {
                this.Point = Point;
            }

            public void setVideoIds(String VideoIds) {
                this.VideoIds = VideoIds;
            }

            public void setQuesTypeID(int QuesTypeID) {
                this.QuesTypeID = QuesTypeID;
            }

            public void setAudioPath(String AudioPath) {
                this.AudioPath = AudioPath;
            }

            public void setUAnswer(String UAnswer) {
                this.UAnswer = UAnswer;
            }

            public void setVideoPath(String VideoPath) {
                this.VideoPath = VideoPath;
            }

            public void setQuesAnswer(String QuesAnswer) {
                this.QuesAnswer = QuesAnswer;
            }

            /**
             * Stores the reference as given; a list that contains this node itself would make the
             * tree cyclic, and an unguarded recursive walk would then never end.
             */
            public void setChildQues(List<QuestionEntity> ChildQues) {
                this.ChildQues = ChildQues;
            }

            /**
             * Seven fixed string slots, A through G, each with its own getter and setter and no
             * indexed access, so code that loops over the options has to call each getter by name.
             */
            public static class OptionEntity {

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

        /**
         * DocType is an int and DocValue a string; nothing here checks DocType or relates it to
         * DocValue.
         */
        public static class ReviewBean {

            private int DocType;
            private String DocValue;

            public int getDocType() {
                return DocType;
            }

            public String getDocValue() {
                return DocValue;
            }

            public void setDocType(int DocType) {
                this.DocType = DocType;
            }

            public void setDocValue(String DocValue) {
                this.DocValue = DocValue;
            }
        }

        /**
         * Same two fields as ReviewBean but a separate type, so the two lists cannot share
         * entries.
         */
        public static class PreviewBean {

            private int DocType;
            private String DocValue;

            public int getDocType() {
                return DocType;
            }

            public String getDocValue() {
                return DocValue;
            }

            public void setDocType(int DocType) {
                this.DocType = DocType;
            }

            public void setDocValue(String DocValue) {
                this.DocValue = DocValue;
            }
        }

        /**
         * Two independent strings with their own accessors; both start null and nothing validates
         * them.
         */
        public static class AudiosBean {

            private String oss;
            private String an;

            public String getOss() {
                return oss;
            }

            public String getAn() {
                return an;
            }

            public void setOss(String oss) {
                this.oss = oss;
            }

            public void setAn(String an) {
                this.an = an;
            }
        }
    }
}
