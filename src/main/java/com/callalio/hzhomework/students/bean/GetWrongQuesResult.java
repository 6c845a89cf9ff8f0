/*
 * Holds one response envelope as a tree of plain mutable objects. The outer object carries
 * BussCode, Code and Message beside one DataBean. DataBean fans out into Preview and Review
 * document lists, image-answer strings and Sections; each section holds QuestionsBean entries,
 * which may in turn hold ChildBean entries. Every class is a set of private fields with paired
 * accessors that only store or return a value, so nothing is validated, copied or derived, and any
 * field not set keeps its Java default of 0, false or null. Callers walk the tree top-down and
 * must null-check each list and nested object, since none is created here.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

/**
 * All nested classes are static, so a DataBean, SectionsBean or QuestionsBean can be built and
 * filled on its own, without an outer GetWrongQuesResult instance.
 */
public class GetWrongQuesResult {

    /**
     * BussCode and Code are separate ints and nothing here links them; each reads 0 until set, so
     * a check against 0 cannot tell an unset code from a real zero.
     */
    private int BussCode;

    /**
     * Data is null until setData runs, and getData returns that same DataBean object, so changes
     * made through it show in this result.
     */
    private DataBean Data;

    private int Code;
    /**
     * Message is returned exactly as stored and reads null when never set.
     */
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public static class DataBean {

        /**
         * TRHomeWorkID and PFlag take any int, negatives included, with no range check.
         */
        private int TRHomeWorkID;

        private String TRHomeWorkName;
        private int PFlag;
        /**
         * Notes, PathAnswer and PathContent are raw strings; nothing here checks, trims or
         * resolves them, and each is null until set.
         */
        private String Notes;

        private String PathAnswer;

        private String PathContent;

        /**
         * The four lists are kept and returned by reference, not copied: after setPreview(list), a
         * later list.add(x) shows up in getPreview(), and any list never set reads null rather
         * than empty.
         */
        private List<PreviewBean> Preview;
        private List<ReviewBean> Review;
        private List<SectionsBean> Sections;
        /**
         * The field and its accessors share the spelling ImgAnwers, so any code binding this
         * property by name must use that exact spelling.
         */
        private List<String> ImgAnwers;

        public int getTRHomeWorkID() {
            return TRHomeWorkID;
        }

        public void setTRHomeWorkID(int TRHomeWorkID) {
            this.TRHomeWorkID = TRHomeWorkID;
        }

        public String getTRHomeWorkName() {
            return TRHomeWorkName;
        }

        public void setTRHomeWorkName(String TRHomeWorkName) {
            this.TRHomeWorkName = TRHomeWorkName;
        }


        public int getPFlag() {
            return PFlag;
        }

        public void setPFlag(int PFlag) {
            this.PFlag = PFlag;
        }

        public String getNotes() {
            return Notes;
        }

        public void setNotes(String Notes) {
            this.Notes = Notes;
        }

        public String getPathAnswer() {
            return PathAnswer;
        }

        public void setPathAnswer(String PathAnswer) {
            this.PathAnswer = PathAnswer;
        }

        public String getPathContent() {
            return PathContent;
        }

        public void setPathContent(String PathContent) {
            this.PathContent = PathContent;
        }

        public List<PreviewBean> getPreview() {
            return Preview;
        }

        public void setPreview(List<PreviewBean> Preview) {
            this.Preview = Preview;
        }

        public List<ReviewBean> getReview() {
            return Review;
        }

        public void setReview(List<ReviewBean> Review) {
            this.Review = Review;
        }

        public List<SectionsBean> getSections() {
            return Sections;
        }

        public void setSections(List<SectionsBean> Sections) {
            this.Sections = Sections;
        }


        public List<String> getImgAnwers() {
            return ImgAnwers;
        }

        public void setImgAnwers(List<String> ImgAnwers) {
            this.ImgAnwers = ImgAnwers;
        }

        /**
         * PreviewBean and ReviewBean have the same two fields but are distinct types, so an entry
         * of one cannot go into the other's list without copying DocType and DocValue across.
         */
        public static class PreviewBean {
            /**
             * DocType is an int and DocValue a string; nothing here checks that a given DocType
             * matches what DocValue holds.
             */
            private int DocType;
            private String DocValue;

            public int getDocType() {
                return DocType;
            }

            public void setDocType(int DocType) {
                this.DocType = DocType;
            }

            public String getDocValue() {
                return DocValue;
            }

            public void setDocValue(String DocValue) {
                this.DocValue = DocValue;
            }
        }

        public static class ReviewBean {
            private int DocType;
            private String DocValue;

            public int getDocType() {
                return DocType;
            }

            public void setDocType(int DocType) {
                this.DocType = DocType;
            }

            public String getDocValue() {
                return DocValue;
            }

            public void setDocValue(String DocValue) {
                this.DocValue = DocValue;
            }
        }

        /**
         * Each section pairs one Content string with its Questions list; list order is kept as
         * given, and the OrderNumber inside each question is a separate value that is never
         * compared with list position here.
         */
        public static class SectionsBean {

            private String Content;

            private List<QuestionsBean> Questions;


            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public List<QuestionsBean> getQuestions() {
                return Questions;
            }

            public void setQuestions(List<QuestionsBean> Questions) {
                this.Questions = Questions;
            }

            /**
             * One question with its answers and marks; it may hold sub-questions in Child, whose
             * ChildBean type repeats most of these fields and adds ParentQuesId and Num.
             */
            public static class QuestionsBean {

                /**
                 * The accessors drop the Is prefix (isOriginalError/setOriginalError,
                 * isErrorQues/setErrorQues), so under JavaBeans naming these properties are
                 * originalError and errorQues; the two flags are independent and both read false
                 * until set.
                 */
                private boolean IsOriginalError;

                /**
                 * OriginalQuesId is a long but QuesId an int, so an id above 2147483647 fits
                 * OriginalQuesId yet cannot be stored in QuesId.
                 */
                private long OriginalQuesId;
                private int OrderNumber;
                private boolean IsErrorQues;
                private int QuesId;
                private String QuesTypeName;
                private int QuesTypeId;
                private String QuesBody;

                /**
                 * VideoIds is one string, not a list; this class does no splitting of it.
                 */
                private String VideoIds;

                /**
                 * QuesAnswer, UserAnswer and QuesParse are kept as raw strings; nothing here
                 * compares UserAnswer with QuesAnswer or sets IsErrorQues from them, so callers
                 * must read the flag as supplied.
                 */
                private String QuesAnswer;
                /**
                 * Score is a float and Point an int, and nothing here relates them; Score can hold
                 * a fraction such as 2.5 that Point cannot.
                 */
                private float Score;
                private int Point;
                private String UserAnswer;
                private String QuesParse;
                /**
                 * Diff takes any int with no range check and reads 0 when unset.
                 */
                private int Diff;

                /**
                 * IsObj and IsDifficult use isIsObj/setIsObj and isIsDifficult/setIsDifficult, so
                 * their JavaBeans property names keep the prefix as isObj and isDifficult, unlike
                 * originalError and errorQues above.
                 */
                private boolean IsObj;

                /**
                 * Option is null until set, so check it for null before calling getA through getG.
                 */
                private OptionBean Option;

                /**
                 * VideoPath and AudioPath are plain strings; ChildBean has its own copies, so
                 * setting them on a question does not set them on its children.
                 */
                private String VideoPath;
                private String AudioPath;

                /**
                 * Child is returned by reference and reads null when never set, so iterating it
                 * without a check throws NullPointerException.
                 */
                private List<ChildBean> Child;
                private boolean IsDifficult;

                public boolean isOriginalError() {
                    return IsOriginalError;
                }

                public void setOriginalError(boolean originalError) {
                    IsOriginalError = originalError;
                }

                public long getOriginalQuesId() {
                    return OriginalQuesId;
                }

                public void setOriginalQuesId(long originalQuesId) {
                    OriginalQuesId = originalQuesId;
                }

                public int getOrderNumber() {
                    return OrderNumber;
                }

                public void setOrderNumber(int OrderNumber) {
                    this.OrderNumber = OrderNumber;
                }

                public boolean isErrorQues() {
                    return IsErrorQues;
                }

                public void setErrorQues(boolean ErrorQues) {
                    IsErrorQues = ErrorQues;
                }

                public int getQuesId() {
                    return QuesId;
                }

                public void setQuesId(int QuesId) {
                    this.QuesId = QuesId;
                }

                public String getQuesTypeName() {
                    return QuesTypeName;
                }

                public void setQuesTypeName(String QuesTypeName) {
                    this.QuesTypeName = QuesTypeName;
                }

                public int getQuesTypeId() {
                    return QuesTypeId;
                }

                public void setQuesTypeId(int QuesTypeId) {
                    this.QuesTypeId = QuesTypeId;
                }

                public String getQuesBody() {
                    return QuesBody;
                }

                public void setQuesBody(String QuesBody) {
                    this.QuesBody = QuesBody;
                }


                public String getVideoIds() {
                    return VideoIds;
                }

                public void setVideoIds(String VideoIds) {
                    this.VideoIds = VideoIds;
                }

                public String getQuesAnswer() {
                    return QuesAnswer;
                }

                public void setQuesAnswer(String QuesAnswer) {
                    this.QuesAnswer = QuesAnswer;
                }

                public float getScore() {
                    return Score;
                }

                public void setScore(float Score) {
                    this.Score = Score;
                }

                public int getPoint() {
                    return Point;
                }

                public void setPoint(int Point) {
                    this.Point = Point;
                }

                public String getUserAnswer() {
                    return UserAnswer;
                }

                public void setUserAnswer(String UserAnswer) {
                    this.UserAnswer = UserAnswer;
                }

                public String getQuesParse() {
                    return QuesParse;
                }

                public void setQuesParse(String QuesParse) {
                    this.QuesParse = QuesParse;
                }

                public int getDiff() {
                    return Diff;
                }

                public void setDiff(int Diff) {
                    this.Diff = Diff;
                }

                public boolean isIsObj() {
                    return IsObj;
                }

                public void setIsObj(boolean IsObj) {
                    this.IsObj = IsObj;
                }

                public OptionBean getOption() {
                    return Option;
                }

                public void setOption(OptionBean Option) {
                    this.Option = Option;
                }

                public String getVideoPath() {
                    return VideoPath;
                }

                public void setVideoPath(String VideoPath) {
                    this.VideoPath = VideoPath;
                }

                public String getAudioPath() {
                    return AudioPath;
                }

                public void setAudioPath(String AudioPath) {
                    this.AudioPath = AudioPath;
                }

                public List<ChildBean> getChild() {
                    return Child;
                }

                public void setChild(List<ChildBean> Child) {
                    this.Child = Child;
                }

                public boolean isIsDifficult() {
                    return IsDifficult;
                }

                public void setIsDifficult(boolean IsDifficult) {
                    this.IsDifficult = IsDifficult;
                }

                /**
                 * Seven fixed string slots, A to G; the declaration order, with B first, does not
                 * affect the accessors. Slots never set read null, so if only A to D are filled,
                 * getE, getF and getG return null.
                 */
                public static class OptionBean {
                    private String B;
                    private String A;
                    private String C;
                    private String D;
                    private String E;
                    private String F;
                    private String G;

                    public String getB() {
                        return B;
                    }

                    public void setB(String B) {
                        this.B = B;
                    }

                    public String getA() {
                        return A;
                    }

                    public void setA(String A) {
                        this.A = A;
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

                /**
                 * Nested inside QuestionsBean, so its Option field resolves to
                 * QuestionsBean.OptionBean, the same type its parent uses; some of its fields are
                 * declared between methods, which Java allows with no effect on behaviour.
                 */
                public static class ChildBean {
                    private String QuesAnswer;
                    private String QuesBody;
                    private String VideoPath;

                    /**
                     * Same naming as the parent: isOriginalError/setOriginalError give the
                     * JavaBeans property originalError for the IsOriginalError field declared just
                     * below.
                     */
                    public boolean isOriginalError() {
                        return IsOriginalError;
                    }

                    public void setOriginalError(boolean originalError) {
                        IsOriginalError = originalError;
                    }

                    private boolean IsOriginalError;
                    public void setAudioPath(String audioPath) {
                        AudioPath = audioPath;
                    }

                    public String getAudioPath() {
                        return AudioPath;
                    }

                    private String AudioPath;
                    private int OrderNumber;
                    private int Point;
                    private float Score;
                    private boolean IsErrorQues;
                    /**
                     * ParentQuesId is an int like the parent's QuesId, so a child can be matched
                     * to its parent by comparing the two; nothing here makes them agree.
                     */
                    private int ParentQuesId;
                    private int QuesId;
                    private String QuesParse;
                    private String QuesTypeName;
                    private int QuesTypeId;
                    private String UserAnswer;
                    /**
                     * Num is a separate int from OrderNumber; both default to 0 and neither is
                     * checked against the other.
                     */
                    private int Num;
                    private boolean IsObj;
                    private OptionBean Option;
                    /**
                     * IsDifficult and IsObj are the child's own flags, read through isIsDifficult
                     * and isIsObj, and are not copied from the parent question.
                     */
                    private boolean IsDifficult;

                    public String getVideoPath() {
                        return VideoPath;
                    }

                    public void setVideoPath(String VideoPath) {
                        this.VideoPath = VideoPath;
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


                    public int getOrderNumber() {
                        return OrderNumber;
                    }

                    public void setOrderNumber(int OrderNumber) {
                        this.OrderNumber = OrderNumber;
                    }

                    public int getPoint() {
                        return Point;
                    }

                    public void setPoint(int Point) {
                        this.Point = Point;
                    }

                    public float getScore() {
                        return Score;
                    }

                    public void setScore(float Score) {
                        this.Score = Score;
                    }

                    public boolean isErrorQues() {
                        return IsErrorQues;
                    }

                    public void setErrorQues(boolean ErrorQues) {
                        IsErrorQues = ErrorQues;
                    }

                    public int getParentQuesId() {
                        return ParentQuesId;
                    }

                    public void setParentQuesId(int ParentQuesId) {
                        this.ParentQuesId = ParentQuesId;
                    }

                    public int getQuesId() {
                        return QuesId;
                    }

                    public void setQuesId(int QuesId) {
                        this.QuesId = QuesId;
                    }

                    public String getQuesParse() {
                        return QuesParse;
                    }

                    public void setQuesParse(String QuesParse) {
                        this.QuesParse = QuesParse;
                    }

                    public String getQuesTypeName() {
                        return QuesTypeName;
                    }

                    public void setQuesTypeName(String QuesTypeName) {
                        this.QuesTypeName = QuesTypeName;
                    }

                    public int getQuesTypeId() {
                        return QuesTypeId;
                    }

                    public void setQuesTypeId(int QuesTypeId) {
                        this.QuesTypeId = QuesTypeId;
                    }

                    public String getUserAnswer() {
                        return UserAnswer;
                    }

                    public void setUserAnswer(String UserAnswer) {
                        this.UserAnswer = UserAnswer;
                    }

                    public int getNum() {
                        return Num;
                    }

                    public void setNum(int Num) {
                        this.Num = Num;
                    }

                    public boolean isIsObj() {
                        return IsObj;
                    }

                    public void setIsObj(boolean IsObj) {
                        this.IsObj = IsObj;
                    }

                    public OptionBean getOption() {
                        return Option;
                    }

                    public void setOption(OptionBean Option) {
                        this.Option = Option;
                    }

                    public boolean isIsDifficult() {
                        return IsDifficult;
                    }

                    public void setIsDifficult(boolean IsDifficult) {
                        this.IsDifficult = IsDifficult;
                    }
                }
            }
        }
    }
}
