/*
 * Holds the recognised-question reply. data and message have no setters, so they come from
 * deserialization, while each DataBean also carries four print-choice flags that the screens set.
 * DataBean is Serializable so a single question can travel in an intent or bundle; the outer class
 * is not.
 */
package com.callalio.hzhomework.photosearch.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the "search more" upload: the photo split into questions by the server's text
 * recognition, {data:[{question, answer, hint, css, js}]}.
 */
public class UploadOcrImageResult {

    /**
     * Null when the reply carries no list, so callers must check before iterating.
     */
    private List<DataBean> data;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One recognised question. The check* flags hold what the user chose to print.
     */
    public static class DataBean implements Serializable {
        private String question;
        private String answer;
        private String hint;
        private String css;
        private String js;

        /**
         * All four flags start false on a new or deserialized object unless the reply sets them.
         * They change only through the setters below. Unlike SearchQuestionData's ListBean, there
         * is no knowledge-point flag here.
         */
        private boolean checkImage;
        private boolean checkQuesContentInfo;
        private boolean checkContent;
        private boolean checkAnswerParse;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public String getHint() {
            return hint;
        }

        public String getCss() {
            return css;
        }

        public String getJs() {
            return js;
        }

        public boolean isCheckImage() {
            return checkImage;
        }

        public void setCheckImage(boolean checkImage) {
            this.checkImage = checkImage;
        }

        public boolean isCheckQuesContentInfo() {
            return checkQuesContentInfo;
        }

        public void setCheckQuesContentInfo(boolean checkQuesContentInfo) {
            this.checkQuesContentInfo = checkQuesContentInfo;
        }

        public boolean isCheckContent() {
            return checkContent;
        }

        public void setCheckContent(boolean checkContent) {
            this.checkContent = checkContent;
        }

        public boolean isCheckAnswerParse() {
            return checkAnswerParse;
        }

        public void setCheckAnswerParse(boolean checkAnswerParse) {
            this.checkAnswerParse = checkAnswerParse;
        }
    }
}
