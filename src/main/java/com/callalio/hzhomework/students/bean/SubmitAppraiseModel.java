/*
 * Prepares an appraisal submission as a list of per-question entries, each built from a question
 * of GetAppraiseHomeworkResult. The entry constructor copies the question id and type id and turns
 * point and score into text. It also Base64-encodes the student's answer. The fastjson ordinals
 * fix the serialized order as quesid, point, score, questypeid, studentanswer.
 */
package com.callalio.hzhomework.students.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class SubmitAppraiseModel {

    private List<QlistEntity> qlist;

    public void setQlist(List<QlistEntity> qlist) {
        this.qlist = qlist;
    }

    public List<QlistEntity> getQlist() {
        return qlist;
    }

    /**
     * Non-static inner class, so each entry needs an enclosing SubmitAppraiseModel instance to be
     * created, as in model.new QlistEntity(question).
     */
    public class QlistEntity {
        @JSONField(ordinal = 0)
        private int quesid;
        @JSONField(ordinal = 1)
        private String point;
        @JSONField(ordinal = 2)
        private String score;
        @JSONField(ordinal = 3)
        private int questypeid;
        @JSONField(ordinal = 4)
        private String studentanswer;

        public void setPoint(String point) {
            this.point = point;
        }

        public void setQuesid(int quesid) {
            this.quesid = quesid;
        }

        public void setQuestypeid(int questypeid) {
            this.questypeid = questypeid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStudentanswer(String studentanswer) {
            this.studentanswer = studentanswer;
        }

        public String getPoint() {
            return point;
        }

        public int getQuesid() {
            return quesid;
        }

        public int getQuestypeid() {
            return questypeid;
        }

        public String getScore() {
            return score;
        }

        public String getStudentanswer() {
            return studentanswer;
        }

        public QlistEntity() {

        }

        public QlistEntity(GetAppraiseHomeworkResult.DataEntity.QuestionEntity entity) {
            quesid = entity.getQuesID();
            // String.valueOf turns the point and score into text, so a score of 5 is sent as "5".
            point = String.valueOf(entity.getPoint());
            score = String.valueOf(entity.getScore());
            questypeid = entity.getQuesTypeID();
            // The student's answer is sent Base64-encoded
            if (entity.getUAnswer() != null) {
                // getBytes uses the platform default charset. For the answer "ab" the bytes encode
                // to "YWI=".
                String s = new String(Base64.encodeBase64(entity.getUAnswer().getBytes()));
                studentanswer = s;
            } else {
                // Reached only when the answer is null, so studentanswer stays null rather than
                // becoming an encoded empty string.
                studentanswer = entity.getUAnswer();
            }
        }
    }

}
