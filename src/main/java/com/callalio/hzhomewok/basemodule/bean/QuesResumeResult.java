/*
 * Maps the cart response of one course into nested plain objects. The top level carries code,
 * message and data. The data holds the whole cart's count, difficulty and ids, plus one ListBean
 * per question type with that type's count and ids. Only getters exist, so the fields are filled
 * by reflection when the JSON is parsed.
 */
package com.callalio.hzhomewok.basemodule.bean;

import java.util.List;

/**
 * The question cart of a course: {code, data:{list:[{typeName, quesCount, quesIdList}], quesCount,
 * diff (1 easy .. 5 difficult), quesIdList}}. Code 1200 means success.
 */
public class QuesResumeResult {
    private int code;
    private String message;
    /**
     * Null when the response has no data object, so callers read it only after checking the code.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Total for the whole cart, while each ListBean.quesCount counts only its own type.
         */
        private int quesCount;
        private int diff;
        /**
         * Ids of every question in the cart across all types; each ListBean holds only the ids of
         * its type.
         */
        private List<String> quesIdList;

        public List<ListBean> getList() {
            return list;
        }

        public int getQuesCount() {
            return quesCount;
        }

        public int getDiff() {
            return diff;
        }

        public List<String> getQuesIdList() {
            return quesIdList;
        }

        /**
         * The cart's questions of one type.
         */
        public static class ListBean {
            /**
             * Name of the question type that groups this entry's ids.
             */
            private String typeName;
            private int quesCount;
            private List<String> quesIdList;

            public String getTypeName() {
                return typeName;
            }

            public int getQuesCount() {
                return quesCount;
            }

            public List<String> getQuesIdList() {
                return quesIdList;
            }
        }
    }
}
