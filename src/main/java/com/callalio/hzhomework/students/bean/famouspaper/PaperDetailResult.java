/*
 * Holds a paper-detail response as a tree of plain data objects. The top level adds a business
 * code and a DataBean to what ResponseBaseBean supplies. DataBean carries paper-level values plus
 * lists of sections and images, each section lists questions, and each question may list child
 * questions. Every class only stores and returns values through matching getters and setters, with
 * no validation, copying or derived state. Primitive fields read as 0 or false until set and
 * object or list fields read as null, so code walking the tree must check each level before
 * dereferencing it.
 */
package com.callalio.hzhomework.students.bean.famouspaper;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level response object; BussCode and Data sit beside the inherited members, and Data stays
 * null until setData is called, so getData must be null-checked before reaching sections or
 * images.
 */
public class PaperDetailResult extends ResponseBaseBean {

    /**
     * Business code kept as a plain int; this class gives no meaning to any value, and an unset
     * code reads 0.
     */
    private int BussCode;

    private DataBean Data;

    public int getBussCode() {
        return BussCode;
    }

    public DataBean getData() {
        return Data;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Paper-level payload; only the two list fields link further into the tree, Section to the
     * question hierarchy and ImageJson to image records. Lists are stored and returned as the same
     * references, so changes made through a returned list show up in this object.
     */
    public static class DataBean {
        /**
         * The paper id is a long while question ids in QuesID are int; keep those widths when
         * moving values in or out, because casting a long id down to int silently drops its high
         * bits.
         */
        private long OrginalPaperId;
        private String Title;
        private boolean SubmitStatus;
        private boolean IsCollection;
        /**
         * IsFree is an int rather than a boolean, so it can hold more than two states; no value
         * has a meaning defined here, and an unset one reads 0.
         */
        private int IsFree;

        /**
         * Section order is whatever order the list was given in; nothing here sorts or regroups
         * sections.
         */
        private List<SectionBean> Section;

        private List<ImageJsonBean> ImageJson;

        public long getOrginalPaperId() {
            return OrginalPaperId;
        }

        public String getTitle() {
            return Title;
        }

        public boolean isSubmitStatus() {
            return SubmitStatus;
        }

        /**
         * The accessor pair is named isCollection/setCollection while the field is IsCollection,
         * so JavaBeans-style introspection reports a property called collection; renaming either
         * method changes that property name.
         */
        public boolean isCollection() {
            return IsCollection;
        }

        public int getIsFree() {
            return IsFree;
        }

        /**
         * Returns null, not an empty list, when no sections were set.
         */
        public List<SectionBean> getSection() {
            return Section;
        }

        public List<ImageJsonBean> getImageJson() {
            return ImageJson;
        }

        public void setOrginalPaperId(long OrginalPaperId) {
            this.OrginalPaperId = OrginalPaperId;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setSubmitStatus(boolean SubmitStatus) {
            this.SubmitStatus = SubmitStatus;
        }

        /**
         * Assigns without this. because the parameter is named Collection rather than
         * IsCollection, so it does not shadow the field.
         */
        public void setCollection(boolean Collection) {
            IsCollection = Collection;
        }

        public void setIsFree(int IsFree) {
            this.IsFree = IsFree;
        }

        public void setSection(List<SectionBean> Section) {
            this.Section = Section;
        }

        public void setImageJson(List<ImageJsonBean> ImageJson) {
            this.ImageJson = ImageJson;
        }

        /**
         * One named group of questions; nothing here sorts Questions by OrderNumber, so displayed
         * order follows the list unless a caller sorts it.
         */
        public static class SectionBean {
            private String SectionsName;

            private List<QuestionsBean> Questions;

            public String getSectionsName() {
                return SectionsName;
            }

            public List<QuestionsBean> getQuestions() {
                return Questions;
            }

            public void setSectionsName(String SectionsName) {
                this.SectionsName = SectionsName;
            }

            public void setQuestions(List<QuestionsBean> Questions) {
                this.Questions = Questions;
            }

            /**
             * A top-level question. HasChildQues and the ChildQues list are independent fields:
             * setting one never updates the other, so code that relies on the flag may still get a
             * null or empty list, and the reverse.
             */
            public static class QuestionsBean {
                private List<ChildQuesBean> ChildQues;
                private int QuesID;
                private String QuesType;
                private int QuesTypeId;
                /**
                 * Point is a double so fractional scores such as 2.5 fit; adding doubles can
                 * drift, for example 0.1 + 0.2 gives 0.30000000000000004, so round totals before
                 * showing or comparing them.
                 */
                private double Point;
                /**
                 * Plain int status with no meaning defined in this class; an unset question reads
                 * 0.
                 */
                private int AnswerStatu;
                private String StudentAnswer;
                private boolean IsSelect;
                private boolean HasChildQues;
                /**
                 * OriginalQuesID is a long while QuesID and ParentQuesID are int, so the fields do
                 * not share a range; compare them by widening the int side, never by narrowing the
                 * long.
                 */
                private long OriginalQuesID;
                private int ParentQuesID;
                /**
                 * Body, answer and parse text are kept as raw strings; nothing here parses,
                 * escapes or trims them.
                 */
                private String QuesBody;
                private String QuesAnswer;
                private String QuesParse;
                private int OrderNumber;

                /**
                 * A single OptionsBean rather than a list, so a question holds at most seven
                 * labelled choices; it is null when never set.
                 */
                private OptionsBean Options;

                public List<ChildQuesBean> getChildQues() {
                    return ChildQues;
                }

                public int getQuesID() {
                    return QuesID;
                }

                public String getQuesType() {
                    return QuesType;
                }

                public int getQuesTypeId() {
                    return QuesTypeId;
                }

                public double getPoint() {
                    return Point;
                }

                public int getAnswerStatu() {
                    return AnswerStatu;
                }

                public String getStudentAnswer() {
                    return StudentAnswer;
                }

                /**
                 * Named isIsSelect, so bean introspection sees a property called isSelect, which
                 * matches setIsSelect and maps onto the IsSelect field.
                 */
                public boolean isIsSelect() {
                    return IsSelect;
                }

                public boolean isHasChildQues() {
                    return HasChildQues;
                }

                public long getOriginalQuesID() {
                    return OriginalQuesID;
                }

                public int getParentQuesID() {
                    return ParentQuesID;
                }

                public String getQuesBody() {
                    return QuesBody;
                }

                public String getQuesAnswer() {
                    return QuesAnswer;
                }

                public String getQuesParse() {
                    return QuesParse;
                }

                public int getOrderNumber() {
                    return OrderNumber;
                }

                public OptionsBean getOptions() {
                    return Options;
                }

                public void setChildQues(List<ChildQuesBean> ChildQues) {
                    this.ChildQues = ChildQues;
                }

                public void setQuesID(int QuesID) {
                    this.QuesID = QuesID;
                }

                public void setQuesType(String QuesType) {
                    this.QuesType = QuesType;
                }

                public void setQuesTypeId(int QuesTypeId) {
                    this.QuesTypeId = QuesTypeId;
                }

                public void setPoint(double Point) {
                    this.Point = Point;
                }

                public void setAnswerStatu(int AnswerStatu) {
                    this.AnswerStatu = AnswerStatu;
                }

                public void setStudentAnswer(String StudentAnswer) {
                    this.StudentAnswer = StudentAnswer;
                }

                public void setIsSelect(boolean IsSelect) {
                    this.IsSelect = IsSelect;
                }

                public void setHasChildQues(boolean HasChildQues) {
                    this.HasChildQues = HasChildQues;
                }

                public void setOriginalQuesID(long OriginalQuesID) {
                    this.OriginalQuesID = OriginalQuesID;
                }

                public void setParentQuesID(int ParentQuesID) {
                    this.ParentQuesID = ParentQuesID;
                }

                public void setQuesBody(String QuesBody) {
                    this.QuesBody = QuesBody;
                }

                public void setQuesAnswer(String QuesAnswer) {
                    this.QuesAnswer = QuesAnswer;
                }

                public void setQuesParse(String QuesParse) {
                    this.QuesParse = QuesParse;
                }

                public void setOrderNumber(int OrderNumber) {
                    this.OrderNumber = OrderNumber;
                }

                public void setOptions(OptionsBean Options) {
                    this.Options = Options;
                }

                /**
                 * Fixed slots A through G, one per choice label; unused slots stay null and a
                 * choice past G has nowhere to go. OptionsBeanX below has the same fields but is a
                 * separate type, so values move between them only by copying field by field.
                 */
                public static class OptionsBean {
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

                /**
                 * Mirrors QuestionsBean field for field, but its own ChildQues is an untyped
                 * List<?>, so any deeper level is held without an element type and must be cast by
                 * whoever reads it; Options uses OptionsBeanX instead of OptionsBean.
                 */
                public static class ChildQuesBean {
                    private List<?> ChildQues;
                    private int QuesID;
                    private String QuesType;
                    private int QuesTypeId;
                    private double Point;
                    private int AnswerStatu;
                    private String StudentAnswer;
                    private boolean IsSelect;
                    private boolean HasChildQues;
                    private long OriginalQuesID;
                    /**
                     * Only a number here; nothing checks that it equals the QuesID of the question
                     * whose ChildQues list holds this child.
                     */
                    private int ParentQuesID;
                    private String QuesBody;
                    private String QuesAnswer;
                    private String QuesParse;
                    private int OrderNumber;

                    private OptionsBeanX Options;

                    public List<?> getChildQues() {
                        return ChildQues;
                    }

                    public int getQuesID() {
                        return QuesID;
                    }

                    public String getQuesType() {
                        return QuesType;
                    }

                    public int getQuesTypeId() {
                        return QuesTypeId;
                    }

                    public double getPoint() {
                        return Point;
                    }

                    public int getAnswerStatu() {
                        return AnswerStatu;
                    }

                    public String getStudentAnswer() {
                        return StudentAnswer;
                    }

                    public boolean isIsSelect() {
                        return IsSelect;
                    }

                    public boolean isHasChildQues() {
                        return HasChildQues;
                    }

                    public long getOriginalQuesID() {
                        return OriginalQuesID;
                    }

                    public int getParentQuesID() {
                        return ParentQuesID;
                    }

                    public String getQuesBody() {
                        return QuesBody;
                    }

                    public String getQuesAnswer() {
                        return QuesAnswer;
                    }

                    public String getQuesParse() {
                        return QuesParse;
                    }

                    public int getOrderNumber() {
                        return OrderNumber;
                    }

                    public OptionsBeanX getOptions() {
                        return Options;
                    }

                    /**
                     * Accepts a list of any element type, so the compiler checks nothing about
                     * what this list contains.
                     */
                    public void setChildQues(List<?> ChildQues) {
                        this.ChildQues = ChildQues;
                    }

                    public void setQuesID(int QuesID) {
                        this.QuesID = QuesID;
                    }

                    public void setQuesType(String QuesType) {
                        this.QuesType = QuesType;
                    }

                    public void setQuesTypeId(int QuesTypeId) {
                        this.QuesTypeId = QuesTypeId;
                    }

                    public void setPoint(double Point) {
                        this.Point = Point;
                    }

                    public void setAnswerStatu(int AnswerStatu) {
                        this.AnswerStatu = AnswerStatu;
                    }

                    public void setStudentAnswer(String StudentAnswer) {
                        this.StudentAnswer = StudentAnswer;
                    }

                    public void setIsSelect(boolean IsSelect) {
                        this.IsSelect = IsSelect;
                    }

                    public void setHasChildQues(boolean HasChildQues) {
                        this.HasChildQues = HasChildQues;
                    }

                    public void setOriginalQuesID(long OriginalQuesID) {
                        this.OriginalQuesID = OriginalQuesID;
                    }

                    public void setParentQuesID(int ParentQuesID) {
                        this.ParentQuesID = ParentQuesID;
                    }

                    public void setQuesBody(String QuesBody) {
                        this.QuesBody = QuesBody;
                    }

                    public void setQuesAnswer(String QuesAnswer) {
                        this.QuesAnswer = QuesAnswer;
                    }

                    public void setQuesParse(String QuesParse) {
                        this.QuesParse = QuesParse;
                    }

                    public void setOrderNumber(int OrderNumber) {
                        this.OrderNumber = OrderNumber;
                    }

                    public void setOptions(OptionsBeanX Options) {
                        this.Options = Options;
                    }

                    /**
                     * Same seven slots as OptionsBean but a distinct type used only by child
                     * questions; a change to one set of option fields does not carry over to the
                     * other.
                     */
                    public static class OptionsBeanX {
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
        }

        /**
         * The only nested type here that implements Serializable, so an image record can pass
         * through Java serialization on its own while the enclosing beans do not. It declares no
         * serialVersionUID, so the runtime derives one from the class shape, and adding or
         * removing a field makes earlier serialized forms fail to read.
         */
        public static class ImageJsonBean implements Serializable {
            private int Id;
            /**
             * Key and Url are stored as given; nothing here checks that Url is well formed or that
             * Key is unique within the list.
             */
            private String Key;
            private String Url;

            public int getId() {
                return Id;
            }

            public String getKey() {
                return Key;
            }

            public String getUrl() {
                return Url;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
        }
    }
}
