/*
 * Holds an answer-card response: an envelope of codes and a message around a DataBean. The
 * DataBean carries image paths, notes, preview and review documents, and a list of ParagBean
 * sections. Each ParagBean is also a SectionEntity, so one list can mix header rows and rows that
 * each wrap a single QuelistBean question. QuelistBean sorts questions into choice and
 * single-choice kinds by typeid and stores the answer chosen so far as a string.
 */
package com.callalio.hzhomework.students.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class GetHomeAnswerCardResult {

    private int BussCode;
    private int Code;
    private DataBean Data;
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setBussCode(int bussCode) {
        BussCode = bussCode;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Static nested container; every list inside stays null until assigned and is returned by
     * reference.
     */
    public static class DataBean {

        private int flag;
        private int hid;
        private List<String> imgs;
        private String name;
        private String notes;
        private List<ParagBean> parag;
        private List<PreviewBean> preview;
        private List<ReviewBean> review;

        public int getFlag() {
            return flag;
        }

        public int getHid() {
            return hid;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getName() {
            return name;
        }

        public String getNotes() {
            return notes;
        }

        public List<ParagBean> getParag() {
            return parag;
        }

        public List<PreviewBean> getPreview() {
            return preview;
        }

        public List<ReviewBean> getReview() {
            return review;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setParag(List<ParagBean> parag) {
            this.parag = parag;
        }

        public void setPreview(List<PreviewBean> preview) {
            this.preview = preview;
        }

        public void setReview(List<ReviewBean> review) {
            this.review = review;
        }

        /**
         * ReviewBean and PreviewBean have the same two fields but are separate types, so one
         * cannot be assigned to a list of the other.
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
         * Extends SectionEntity<QuelistBean>, so each instance is either a header row (isHeader
         * true with a header string) or an item row wrapping one QuelistBean. The content, number
         * and quelist fields are separate from that wrapped item and are set only through their
         * setters.
         */
        public static class ParagBean extends SectionEntity<ParagBean.QuelistBean> {


            private String content;
            private int number;

            private List<QuelistBean> quelist;

            /**
             * Builds a section row with the given header flag and text; the wrapped item t stays
             * null.
             */
            public ParagBean(boolean isHeader, String header) {
                super(isHeader, header);
            }

            public String getContent() {
                return content;
            }

            public int getNumber() {
                return number;
            }

            public List<QuelistBean> getQuelist() {
                return quelist;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setQuelist(List<QuelistBean> quelist) {
                this.quelist = quelist;
            }


            /**
             * Builds an item row around one question: SectionEntity sets isHeader false and header
             * null. The same QuelistBean may also appear in a section's quelist, and both places
             * then share that one object.
             */
            public ParagBean(QuelistBean quelistBean) {
                super(quelistBean);
            }

            public static class QuelistBean {
                private int number;
                private int qid;
                private int typeid;

                private OptionsBean options;
                /**
                 * Starts as a string rather than null, so a newly built instance can be read
                 * without a null check.
                 */
                private String quesDoneAnswer = "";

                public int getNumber() {
                    return number;
                }

                public OptionsBean getOptions() {
                    return options;
                }

                public int getQid() {
                    return qid;
                }

                public String getQuesDoneAnswer() {
                    return quesDoneAnswer;
                }

                public int getTypeid() {
                    return typeid;
                }

                /**
                 * True for typeid 2 through 7 inclusive. For example, typeid 4 returns true and
                 * typeid 1 or 8 returns false.
                 */
                public boolean isChoiceQues() {
                    return typeid == 2 || typeid == 3 || typeid == 4 || typeid == 5 || typeid == 6 || typeid == 7;
                }

                /**
                 * A subset of isChoiceQues: only typeid 2, 3 and 6. So typeid 4, 5 and 7 count as
                 * choice questions but not as single choice; typeid 4 gives isChoiceQues true and
                 * isSingleChoice false.
                 */
                public boolean isSingleChoice() {
                    return typeid == 2 || typeid == 3 || typeid == 6;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public void setOptions(OptionsBean options) {
                    this.options = options;
                }

                public void setQid(int qid) {
                    this.qid = qid;
                }

                public void setQuesDoneAnswer(String quesDoneAnswer) {
                    this.quesDoneAnswer = quesDoneAnswer;
                }

                public void setTypeid(int typeid) {
                    this.typeid = typeid;
                }

                /**
                 * Seven fixed option slots, A to G, each a nullable string; unused slots simply
                 * stay null.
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
            }
        }
    }
}
