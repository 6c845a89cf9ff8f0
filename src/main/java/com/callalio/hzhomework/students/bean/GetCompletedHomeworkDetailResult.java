/*
 * Read-only mapping of the response: there are getters only, so values arrive by filling the
 * fields directly under their exact names. Code and Message describe the call and Data holds the
 * sheet. Within Data, Preview and Review list documents by type, Ques gives the per-question
 * results and ImgAnwers the answer photos.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

/**
 * Answer sheet of a handed-in homework or exam (GetCompletedHomeWork, GetExaminationResult): the
 * documents, the per-question results, the answer photos, the teacher's score, remark and stars.
 */
public class GetCompletedHomeworkDetailResult {

    /**
     * The field names keep their capital first letters to match the response keys, so renaming a
     * field breaks its mapping.
     */
    private int Code;
    private String Message;
    /**
     * Null when the response carries no Data, so check Code and Data before reading.
     */
    private DataEntity Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
        private String TRHomeWorkName;
        private String PathContent;
        private String PathAnswer;
        /** 2: the homework is a document pair (PathContent/PathAnswer), otherwise single questions. */
        private int PFlag;
        private String AppraiseName;
        /**
         * A double, so fractional totals such as 87.5 are kept.
         */
        private double TotalPoint;
        private String TeaRemark;
        /**
         * Object and list fields stay null when they are absent from the response, so check them
         * before use.
         */
        private StartBean Start;
        private List<PreviewBean> Preview;
        private List<ReviewBean> Review;
        private List<QuesEntity> Ques;
        private List<String> ImgAnwers;

        public String getTRHomeWorkName() {
            return TRHomeWorkName;
        }

        public String getPathContent() {
            return PathContent;
        }

        public String getPathAnswer() {
            return PathAnswer;
        }

        public int getPFlag() {
            return PFlag;
        }

        public String getAppraiseName() {
            return AppraiseName;
        }

        public double getTotalPoint() {
            return TotalPoint;
        }

        public String getTeaRemark() {
            return TeaRemark;
        }

        public StartBean getStart() {
            return Start;
        }

        public List<PreviewBean> getPreview() {
            return Preview;
        }

        public List<ReviewBean> getReview() {
            return Review;
        }

        public List<QuesEntity> getQues() {
            return Ques;
        }

        public List<String> getImgAnwers() {
            return ImgAnwers;
        }

        /** The four star counts of the appraisal. */
        public static class StartBean {
            /**
             * Plain ints, so a missing count reads as 0.
             */
            private int A;
            private int B;
            private int C;
            private int D;

            public int getA() {
                return A;
            }

            public int getB() {
                return B;
            }

            public int getC() {
                return C;
            }

            public int getD() {
                return D;
            }
        }

        /** A document to look at before the homework: type 1 video, 2 slides, 3 document. */
        public static class PreviewBean {
            /**
             * Chooses how DocValue is opened; PreviewBean and ReviewBean share this shape but are
             * separate types.
             */
            private int DocType;
            private String DocValue;

            public int getDocType() {
                return DocType;
            }

            public String getDocValue() {
                return DocValue;
            }
        }

        /** A document to look at after the homework: type 1 video, 2 slides, 3 document. */
        public static class ReviewBean {
            private int DocType;
            private String DocValue;

            public int getDocType() {
                return DocType;
            }

            public String getDocValue() {
                return DocValue;
            }
        }

        /** One question's result: status 0 right, 1 wrong, 2 not done. */
        public static class QuesEntity {
            private int OrderNumber;
            /**
             * Compare against the three listed codes; no other value has a meaning defined in this
             * class.
             */
            private int Status;
            /**
             * Points scored on this question, kept as a float so half points survive.
             */
            private float Point;
            private boolean IsChooseQues;

            public int getOrderNumber() {
                return OrderNumber;
            }

            public int getStatus() {
                return Status;
            }

            public float getPoint() {
                return Point;
            }

            public boolean isChooseQues() {
                return IsChooseQues;
            }
        }
    }
}
