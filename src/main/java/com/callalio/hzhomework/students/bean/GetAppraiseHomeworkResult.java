/*
 * Serializable response holder for one homework's question set. A top-level envelope with codes
 * and a message wraps a DataEntity, which holds a list of QuestionEntity trees, and each question
 * may carry an OptionEntity. Questions nest through ChildQues, so one list can describe parent
 * questions with child questions below them. Every member is a plain getter or setter, so the
 * object graph is exactly what its producer assigned, with null for anything never set.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;
import java.util.List;

public class GetAppraiseHomeworkResult implements Serializable {


    private int BussCode;
    private int Code;
    private DataEntity Data;
    private String Message;

    public int getBussCode() {
        return BussCode;
    }

    public int getCode() {
        return Code;
    }

    public DataEntity getData() {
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

    public void setData(DataEntity data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Inner (non-static) and Serializable: serializing a DataEntity also writes its enclosing
     * GetAppraiseHomeworkResult through the implicit outer reference. That only works because the
     * outer class is Serializable too, and the same holds for QuestionEntity and OptionEntity
     * further down.
     */
    public class DataEntity implements Serializable {
        /**
         * List of strings returned by reference; callers who change it change this object.
         */
        private List<String> ImgAnwers;
        private int PFlag;
        private String PathAnswer;
        private String PathContent;
        private List<QuestionEntity> Question;
        private int TRHomeWorkID;
        private String TRHomeWorkName;

        public List<String> getImgAnwers() {
            return ImgAnwers;
        }

        public int getPFlag() {
            return PFlag;
        }

        public String getPathAnswer() {
            return PathAnswer;
        }

        public String getPathContent() {
            return PathContent;
        }

        public List<QuestionEntity> getQuestion() {
            return Question;
        }

        public int getTRHomeWorkID() {
            return TRHomeWorkID;
        }

        public String getTRHomeWorkName() {
            return TRHomeWorkName;
        }

        public void setImgAnwers(List<String> imgAnwers) {
            ImgAnwers = imgAnwers;
        }

        public void setPFlag(int PFlag) {
            this.PFlag = PFlag;
        }

        public void setPathAnswer(String pathAnswer) {
            PathAnswer = pathAnswer;
        }

        public void setPathContent(String pathContent) {
            PathContent = pathContent;
        }

        public void setQuestion(List<QuestionEntity> question) {
            Question = question;
        }

        public void setTRHomeWorkID(int TRHomeWorkID) {
            this.TRHomeWorkID = TRHomeWorkID;
        }

        public void setTRHomeWorkName(String TRHomeWorkName) {
            this.TRHomeWorkName = TRHomeWorkName;
        }

        /**
         * A question node that can contain further QuestionEntity nodes in ChildQues, so code
         * walking the tree must recurse or loop over children. Nesting depth is limited only by
         * the data.
         */
        public class QuestionEntity implements Serializable {
            private String AudioPath;
            /**
             * Children share this type, and each child carries a ParentQuesID field of its own;
             * nothing here checks that a child's ParentQuesID matches its parent's QuesID.
             */
            private List<QuestionEntity> ChildQues;

            /**
             * Stored as an int separate from ChildQues; no code here keeps the flag and the list
             * in agreement, so check the list itself before iterating it.
             */
            private int HasChildQues;

            private OptionEntity Option;
            private int OrderNumber;
            private int ParentQuesID;

            /**
             * Score and Point are independent floats with separate setters; neither is derived
             * from the other here.
             */
            private float Score;
            private float Point;
            private String QuesAnswer;


            private String QuesBody;
            private int QuesID;

            private String QuesParse;
            private String QuesType;

            private int QuesTypeID;

            /**
             * UAnswer and QuesAnswer are separate strings and nothing here compares them.
             */
            private String UAnswer;

            private String VideoPath;

            /**
             * Starts false, unlike the other fields it has a lowercase name, and its boolean
             * getter is isFinishEnterPoint rather than a get-prefixed method.
             */
            private boolean finishEnterPoint;

            public String getAudioPath() {
                return AudioPath;
            }

            public List<QuestionEntity> getChildQues() {
                return ChildQues;
            }

            public int getHasChildQues() {
                return HasChildQues;
            }

            public OptionEntity getOption() {
                return Option;
            }

            public int getOrderNumber() {
                return OrderNumber;
            }

            public int getParentQuesID() {
                return ParentQuesID;
            }

            public float getPoint() {
                return Point;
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

            public float getScore() {
                return Score;
            }

            public String getUAnswer() {
                return UAnswer;
            }

            public String getVideoPath() {
                return VideoPath;
            }

            public boolean isFinishEnterPoint() {
                return finishEnterPoint;
            }

            public void setAudioPath(String audioPath) {
                AudioPath = audioPath;
            }

            public void setChildQues(List<QuestionEntity> childQues) {
                ChildQues = childQues;
            }

            public void setFinishEnterPoint(boolean finishEnterPoint) {
                this.finishEnterPoint = finishEnterPoint;
            }

            public void setHasChildQues(int hasChildQues) {
                HasChildQues = hasChildQues;
            }

            public void setOption(OptionEntity option) {
                Option = option;
            }

            public void setOrderNumber(int orderNumber) {
                OrderNumber = orderNumber;
            }

            public void setParentQuesID(int parentQuesID) {
                ParentQuesID = parentQuesID;
            }

            public void setPoint(float point) {
                Point = point;
            }

            public void setQuesAnswer(String quesAnswer) {
                QuesAnswer = quesAnswer;
            }

            public void setQuesBody(String quesBody) {
                QuesBody = quesBody;
            }

            public void setQuesID(int quesID) {
                QuesID = quesID;
            }

            public void setQuesParse(String quesParse) {
                QuesParse = quesParse;
            }

            public void setQuesType(String quesType) {
                QuesType = quesType;
            }

            public void setQuesTypeID(int quesTypeID) {
                QuesTypeID = quesTypeID;
            }

            public void setScore(float score) {
                Score = score;
            }


            public void setUAnswer(String UAnswer) {
                this.UAnswer = UAnswer;
            }

            public void setVideoPath(String videoPath) {
                VideoPath = videoPath;
            }

            /**
             * Exactly seven option slots, A to G, each a nullable string; a question with more
             * options than that has no field to hold the extra ones.
             */
            public class OptionEntity implements Serializable {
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

                public void setA(String a) {
                    A = a;
                }

                public void setB(String b) {
                    B = b;
                }

                public void setC(String c) {
                    C = c;
                }

                public void setD(String d) {
                    D = d;
                }

                public void setE(String e) {
                    E = e;
                }

                public void setF(String f) {
                    F = f;
                }

                public void setG(String g) {
                    G = g;
                }
            }
        }
    }
}
