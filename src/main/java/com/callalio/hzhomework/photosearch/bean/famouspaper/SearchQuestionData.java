/*
 * Nested holders for a search reply. Every level is Serializable, so a whole result or a single
 * ListBean can go into an intent, as SimilarQuesDetailActivity reads one back with
 * getSerializableExtra. At the top level only data has a setter. ListBean adds setters for the
 * state the app changes locally: wrong book, cart, favourite, edited content and parse, and the
 * five print flags. SimilarQuesListResultBean.DataBean extends ListBean, so everything here also
 * holds for similar-question rows.
 */
package com.callalio.hzhomework.photosearch.bean.famouspaper;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a question search (by photo key and recognised text) and of a search record:
 * {data:{photo:{imgPath}, subjectId, list:[question...]}}.
 */
public class SearchQuestionData implements Serializable {

    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    /**
     * The only setter at this level, so a reply can be assembled or have its payload replaced
     * without deserialization.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        private PhotoBean photo;
        /**
         * 0 when the reply has no subjectId.
         */
        private int subjectId;
        /**
         * Null when the reply carries no list, so callers must check before iterating.
         */
        private List<ListBean> list;

        public PhotoBean getPhoto() {
            return photo;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class PhotoBean implements Serializable {
            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }
        }

        /**
         * One matched question. The check* flags are not sent by the server: the print screens keep
         * the parts the user chose to print in them.
         */
        public static class ListBean implements Serializable {
            private int questionId;
            private int originalId;
            /**
             * Wrong-book membership of a search result lives here; rows of the similar-question
             * list use their own isAddWrongBook flag instead.
             */
            private boolean isInWrongBooks;
            private boolean addToCart;
            private boolean collect;
            private int courseId;
            private String courseName;
            /**
             * SimilarQuesListActivity passes this text through Html.fromHtml, so it is treated as
             * HTML there.
             */
            private String quesContent;
            private String quesAnswer;
            private String quesParse;
            private String relationKnowledgePoints;
            private String relationVideo;
            private String relationVideoimg;
            private String questypename;
            private String diffname;

            /**
             * All five flags start false unless the reply sets them; the print screens set them
             * for each question.
             */
            private boolean checkImage;
            private boolean checkQuesContentInfo;
            private boolean checkContent;
            private boolean checkAnswerParse;
            private boolean checkKnowledgePoints;

            public int getQuestionId() {
                return questionId;
            }

            public int getOriginalId() {
                return originalId;
            }

            public boolean isIsInWrongBooks() {
                return isInWrongBooks;
            }

            public void setIsInWrongBooks(boolean isInWrongBooks) {
                this.isInWrongBooks = isInWrongBooks;
            }

            public boolean isAddToCart() {
                return addToCart;
            }

            public void setAddToCart(boolean addToCart) {
                this.addToCart = addToCart;
            }

            public boolean isCollect() {
                return collect;
            }

            public void setCollect(boolean collect) {
                this.collect = collect;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getQuesContent() {
                return quesContent;
            }

            /** The question text; the edited text of a photo is set here. */
            public void setContent(String content) {
                // Writes quesContent, the field getQuesContent returns, so this setter's name
                // differs from its getter's.
                this.quesContent = content;
            }

            public String getQuesAnswer() {
                return quesAnswer;
            }

            public String getQuesParse() {
                return quesParse;
            }

            /** The parse text; the edited parse of a photo is set here. */
            public void setAnalysis(String analysis) {
                // Writes quesParse, read back through getQuesParse even though the setter is named
                // setAnalysis.
                this.quesParse = analysis;
            }

            public String getRelationKnowledgePoints() {
                return relationKnowledgePoints;
            }

            public String getRelationVideo() {
                return relationVideo;
            }

            public String getRelationVideoimg() {
                return relationVideoimg;
            }

            public String getQuestypename() {
                return questypename;
            }

            public String getDiffname() {
                return diffname;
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

            public boolean isCheckKnowledgePoints() {
                return checkKnowledgePoints;
            }

            public void setCheckKnowledgePoints(boolean checkKnowledgePoints) {
                this.checkKnowledgePoints = checkKnowledgePoints;
            }
        }
    }
}
