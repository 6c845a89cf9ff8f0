/*
 * Holds a response-shaped tree like GetHomeWrokDetailRequest, but with questions grouped into
 * sections. An envelope with BussCode, Code and Message wraps a DataBean, which carries scalar
 * fields, Review, Preview, Audios and ImgAnwers lists, one DocumentBean, and a list of
 * SectionsBean. Each SectionsBean pairs a Content string with its own QuestionsBean list, and
 * questions nest through Child. No method derives or validates a value: getters return stored
 * references, setters overwrite them, and fields stay 0, 0.0, false or null until set. The nested
 * types are separate from the like-named ones in the detail class, so moving data between the two
 * trees means copying field by field.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

/**
 * The envelope has two ints and a message string that nothing in this class interprets or
 * cross-checks.
 */
public class GetHomeworkStructureResult {

    private int BussCode;
    private int Code;
    /**
     * Null until setData runs; every payload value is reached only through it.
     */
    private DataBean Data;
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    /**
     * Returns the stored DataBean itself, so edits made through it are visible to every holder of
     * this result.
     */
    public DataBean getData() {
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

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Static nested payload. Alongside fields that share names with the detail payload, it adds
     * Document and Sections and has no flat question list, so questions are reached only through
     * Sections.
     */
    public static class DataBean {

        private int PFlag;
        private List<ReviewBean> Review;
        private String TRHomeWorkName;
        private List<PreviewBean> Preview;
        private String Notes;
        private String PathContent;
        private String PathAnswer;
        private int TRHomeWorkID;
        /**
         * A single DocumentBean or null, held apart from the Audios list; nothing here keeps the
         * two in step.
         */
        private DocumentBean Document;
        /**
         * DocumentBean's aud list holds AudBean entries with the same two field names as
         * AudiosBean, yet they are different types, so one list cannot be assigned to the other.
         */
        private List<AudiosBean> Audios;
        private List<String> ImgAnwers;
        /**
         * An ordered list in which each SectionsBean carries its own question list; nothing here
         * numbers the sections or checks that a question appears in only one of them.
         */
        private List<SectionsBean> Sections;

        public int getPFlag() {
            return PFlag;
        }

        public List<ReviewBean> getReview() {
            return Review;
        }

        public String getTRHomeWorkName() {
            return TRHomeWorkName;
        }

        public List<PreviewBean> getPreview() {
            return Preview;
        }

        public String getNotes() {
            return Notes;
        }

        public String getPathContent() {
            return PathContent;
        }

        public String getPathAnswer() {
            return PathAnswer;
        }

        public int getTRHomeWorkID() {
            return TRHomeWorkID;
        }

        public DocumentBean getDocument() {
            return Document;
        }

        public List<AudiosBean> getAudios() {
            return Audios;
        }

        public List<String> getImgAnwers() {
            return ImgAnwers;
        }

        /**
         * Returns the live list or null, so callers iterating sections need a null check first.
         */
        public List<SectionsBean> getSections() {
            return Sections;
        }

        public void setPFlag(int PFlag) {
            this.PFlag = PFlag;
        }

        public void setReview(List<ReviewBean> Review) {
            this.Review = Review;
        }

        public void setTRHomeWorkName(String TRHomeWorkName) {
            this.TRHomeWorkName = TRHomeWorkName;
        }

        public void setPreview(List<PreviewBean> Preview) {
            this.Preview = Preview;
        }

        public void setNotes(String Notes) {
            this.Notes = Notes;
        }

        public void setPathContent(String PathContent) {
            this.PathContent = PathContent;
        }

        public void setPathAnswer(String PathAnswer) {
            this.PathAnswer = PathAnswer;
        }

        public void setTRHomeWorkID(int TRHomeWorkID) {
            this.TRHomeWorkID = TRHomeWorkID;
        }

        public void setDocument(DocumentBean Document) {
            this.Document = Document;
        }

        public void setAudios(List<AudiosBean> Audios) {
            this.Audios = Audios;
        }

        public void setImgAnwers(List<String> ImgAnwers) {
            this.ImgAnwers = ImgAnwers;
        }

        /**
         * Stores the caller's list without copying, so later changes to that list show through
         * getSections.
         */
        public void setSections(List<SectionsBean> Sections) {
            this.Sections = Sections;
        }

        /**
         * Two strings, oss and an, both null until set; this class is distinct from
         * DocumentBean.AudBean even though their fields match.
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

        /**
         * Groups ans and con as strings and aud as a list; no method links the three or checks
         * that any is present.
         */
        public static class DocumentBean {

            private String ans;
            private String con;
            private List<AudBean> aud;

            public String getAns() {
                return ans;
            }

            public String getCon() {
                return con;
            }

            public List<AudBean> getAud() {
                return aud;
            }

            public void setAns(String ans) {
                this.ans = ans;
            }

            public void setCon(String con) {
                this.con = con;
            }

            public void setAud(List<AudBean> aud) {
                this.aud = aud;
            }

            /**
             * Nested inside DocumentBean and separate from DataBean.AudiosBean, so values move
             * between them only by copying oss and an.
             */
            public static class AudBean {
                private String oss;
                private String an;

                public String getOss() {
                    return oss;
                }

                public void setOss(String oss) {
                    this.oss = oss;
                }

                public String getAn() {
                    return an;
                }

                public void setAn(String an) {
                    this.an = an;
                }
            }
        }

        /**
         * Same two fields as PreviewBean in a separate class; DocType is only stored, never
         * checked against DocValue.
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
         * Mirrors ReviewBean's shape, but Preview and Review entries are not interchangeable
         * types.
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
         * Content is one string for the whole section, and Questions is null until set, so each
         * section's list must be checked before it is iterated.
         */
        public static class SectionsBean {

            private String Content;
            private List<QuestionsBean> Questions;

            public String getContent() {
                return Content;
            }

            public List<QuestionsBean> getQuestions() {
                return Questions;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public void setQuestions(List<QuestionsBean> Questions) {
                this.Questions = Questions;
            }

            /**
             * One question node. Child holds nodes of the same type, so sub-questions form a tree
             * of any depth, and ParentQuesId is a separate int that nothing here keeps in step
             * with Child.
             */
            public static class QuestionsBean {

                /**
                 * OriginalQuesId is a long while QuesId and ParentQuesId are ints, so casting it
                 * into either overflows for values above 2147483647; for example 2147483648
                 * becomes -2147483648.
                 */
                private long OriginalQuesId;
                /**
                 * The four boolean fields start false, and their getters are named isIsObj,
                 * isIsOriginalError, isIsErrorQues and isIsDifficult, so callers must use those
                 * exact names.
                 */
                private boolean IsObj;
                private String AudioPath;
                private int OrderNumber;
                private String QuesBody;
                /**
                 * Score and Point are doubles, so totals across questions can pick up
                 * floating-point rounding.
                 */
                private double Score;
                private int ParentQuesId;
                private OptionBean Option;
                private int QuesId;
                private String QuesParse;
                private double Point;
                private String VideoIds;
                /**
                 * QuesTypeId is an int and QuesTypeName a string; nothing here keeps the two
                 * matched.
                 */
                private int QuesTypeId;
                private int UsageFrequency;
                /**
                 * UserAnswer and QuesAnswer are only stored; nothing in this class compares them
                 * or sets IsErrorQues from them.
                 */
                private String UserAnswer;
                /**
                 * Num and OrderNumber are separate ints, and neither is checked for range or
                 * uniqueness.
                 */
                private int Num;
                private int CourseId;
                private String MN;
                /**
                 * IsOriginalError and IsErrorQues are independent flags, and setting one leaves
                 * the other unchanged.
                 */
                private boolean IsOriginalError;
                private String QuesTypeName;
                private boolean IsErrorQues;
                private String VideoPath;
                private String QuesAnswer;
                /**
                 * Diff is an int and IsDifficult a boolean, each set on its own, so a caller
                 * reading both can see values that disagree.
                 */
                private int Diff;
                private boolean IsDifficult;
                /**
                 * Null until setChild runs, so a recursive walk has to treat null like an empty
                 * list.
                 */
                private List<QuestionsBean> Child;

                public long getOriginalQuesId() {
                    return OriginalQuesId;
                }

                public boolean isIsObj() {
                    return IsObj;
                }

                public String getAudioPath() {
                    return AudioPath;
                }

                public int getOrderNumber() {
                    return OrderNumber;
                }

                public String getQuesBody() {
                    return QuesBody;
                }

                public double getScore() {
                    return Score;
                }

                public int getParentQuesId() {
                    return ParentQuesId;
                }

                public OptionBean getOption() {
                    return Option;
                }

                public int getQuesId() {
                    return QuesId;
                }

                public String getQuesParse() {
                    return QuesParse;
                }

                public double getPoint() {
                    return Point;
                }

                public String getVideoIds() {
                    return VideoIds;
                }

                public int getQuesTypeId() {
                    return QuesTypeId;
                }

                public int getUsageFrequency() {
                    return UsageFrequency;
                }

                public String getUserAnswer() {
                    return UserAnswer;
                }

                public int getNum() {
                    return Num;
                }

                public int getCourseId() {
                    return CourseId;
                }

                public String getMN() {
                    return MN;
                }

                public boolean isIsOriginalError() {
                    return IsOriginalError;
                }

                public String getQuesTypeName() {
                    return QuesTypeName;
                }

                public boolean isIsErrorQues() {
                    return IsErrorQues;
                }

                public String getVideoPath() {
                    return VideoPath;
                }

                public String getQuesAnswer() {
                    return QuesAnswer;
                }

                public int getDiff() {
                    return Diff;
                }

                public boolean isIsDifficult() {
                    return IsDifficult;
                }

                /**
                 * Returns the live child list, so adding to it changes this node's subtree
                 * directly.
                 */
                public List<QuestionsBean> getChild() {
                    return Child;
                }

                public void setOriginalQuesId(long OriginalQuesId) {
                    this.OriginalQuesId = OriginalQuesId;
                }

                public void setIsObj(boolean IsObj) {
                    this.IsObj = IsObj;
                }

                public void setAudioPath(String AudioPath) {
                    this.AudioPath = AudioPath;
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

                public void setParentQuesId(int ParentQuesId) {
                    this.ParentQuesId = ParentQuesId;
                }

                public void setOption(OptionBean Option) {
                    this.Option = Option;
                }

                public void setQuesId(int QuesId) {
                    this.QuesId = QuesId;
                }

                public void setQuesParse(String QuesParse) {
                    this.QuesParse = QuesParse;
                }

                public void setPoint(double Point) {
                    this.Point = Point;
                }

                public void setVideoIds(String VideoIds) {
                    this.VideoIds = VideoIds;
                }

                public void setQuesTypeId(int QuesTypeId) {
                    this.QuesTypeId = QuesTypeId;
                }

                public void setUsageFrequency(int UsageFrequency) {
                    this.UsageFrequency = UsageFrequency;
                }

                public void setUserAnswer(String UserAnswer) {
                    this.UserAnswer = UserAnswer;
                }

                public void setNum(int Num) {
                    this.Num = Num;
                }

                public void setCourseId(int CourseId) {
                    this.CourseId = CourseId;
                }

                public void setMN(String MN) {
                    this.MN = MN;
                }

                public void setIsOriginalError(boolean IsOriginalError) {
                    this.IsOriginalError = IsOriginalError;
                }

                public void setQuesTypeName(String QuesTypeName) {
                    this.QuesTypeName = QuesTypeName;
                }

                public void setIsErrorQues(boolean IsErrorQues) {
                    this.IsErrorQues = IsErrorQues;
                }

                public void setVideoPath(String VideoPath) {
                    this.VideoPath = VideoPath;
                }

                public void setQuesAnswer(String QuesAnswer) {
                    this.QuesAnswer = QuesAnswer;
                }

                public void setDiff(int Diff) {
                    this.Diff = Diff;
                }

                public void setIsDifficult(boolean IsDifficult) {
                    this.IsDifficult = IsDifficult;
                }

                /**
                 * Stores the reference as given; a list that contains this node would make the
                 * tree cyclic, and an unguarded recursive walk would never end.
                 */
                public void setChild(List<QuestionsBean> Child) {
                    this.Child = Child;
                }

                /**
                 * Seven string slots, A through G, declared out of alphabetical order, each
                 * reached only by its own getter and setter with no indexed form.
                 */
                public static class OptionBean {

                    private String C;
                    private String B;
                    private String A;
                    private String F;
                    private String G;
                    private String D;
                    private String E;

                    public String getC() {
                        return C;
                    }

                    public String getB() {
                        return B;
                    }

                    public String getA() {
                        return A;
                    }

                    public String getF() {
                        return F;
                    }

                    public String getG() {
                        return G;
                    }

                    public String getD() {
                        return D;
                    }

                    public String getE() {
                        return E;
                    }

                    public void setC(String C) {
                        this.C = C;
                    }

                    public void setB(String B) {
                        this.B = B;
                    }

                    public void setA(String A) {
                        this.A = A;
                    }

                    public void setF(String F) {
                        this.F = F;
                    }

                    public void setG(String G) {
                        this.G = G;
                    }

                    public void setD(String D) {
                        this.D = D;
                    }

                    public void setE(String E) {
                        this.E = E;
                    }
                }
            }
        }
    }
}
