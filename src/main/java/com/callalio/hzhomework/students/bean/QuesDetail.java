/*
 * Carries one question's text, options, answers, scores, media and answer-state flags as a plain
 * mutable bean. Screens set fields through setters and read them back. The four is...Ques methods
 * work out the question's kind from quesTypeId alone, never from the quesType text. Every field is
 * a String or a primitive, so the whole object serializes. No serialVersionUID is declared, so the
 * runtime derives one from the class shape, and any change to its members alters it.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;

/**
 * One question as the question screens show and answer it: filled from the server's question
 * trees (homework, wrong questions, papers, exams), handed between screens as a Serializable.
 * Type ids 2, 3 and 6 are single choice, 4, 5 and 7 multiple choice, the others subjective.
 */
public class QuesDetail implements Serializable {

    /**
     * id, homeWorkID and orderNumber are plain ints that stay 0 when the source never sets them.
     */
    private int id;
    /**
     * parentId, parentQuesType and parentQuesBody are set independently, and nothing here keeps
     * them consistent with one another.
     */
    private int parentId;
    private int homeWorkID;
    private int orderNumber;
    private int quesNumber;
    /**
     * This is the only input to the four classification methods below; its default of 0 falls in
     * the subjective group.
     */
    private int quesTypeId;
    private String quesType;
    private String parentQuesType;
    private String parentQuesBody;
    private String quesBody;
    /**
     * quesAnswer, quesDoneAnswer and studentAnswer are three separate strings, and no method here
     * compares them or sets right from them.
     */
    private String quesAnswer;
    private String quesParse;
    /** The answer being given on the question screens: none yet is "", never null. */
    private String quesDoneAnswer = "";
    private String studentAnswer;
    /**
     * Options A to G are independent nullable strings, and nothing records how many of them a
     * question uses.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String optionF;
    private String optionG;
    /**
     * point and score default to 0.0 and are set independently, so score is not checked against
     * point here.
     */
    private float point;
    private float score;
    private String audioPath;
    private String videoPath;
    private String videoIds;
    private String parseVideoURL;
    /**
     * The field keeps the is prefix, so its setter is setIsDifficult while its getter is
     * isDifficult.
     */
    private boolean isDifficult;
    private boolean errorQues;
    private boolean addedErrorQues;
    /**
     * All flags start false and change only through their own setters; setting one never updates
     * another, so setAnswered(true) leaves right false.
     */
    private boolean answered;
    private boolean answerStateUpdate;
    private boolean right;
    private int answerStatu;
    /**
     * answerStatu and redoGrade default to 0, and this class reads neither of them.
     */
    private int redoGrade;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getHomeWorkID() {
        return homeWorkID;
    }

    public void setHomeWorkID(int homeWorkID) {
        this.homeWorkID = homeWorkID;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getQuesNumber() {
        return quesNumber;
    }

    public void setQuesNumber(int quesNumber) {
        this.quesNumber = quesNumber;
    }

    public int getQuesTypeId() {
        return quesTypeId;
    }

    /**
     * Changing the id moves the question between groups at once, since the is...Ques methods read
     * it on each call.
     */
    public void setQuesTypeId(int quesTypeId) {
        this.quesTypeId = quesTypeId;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getParentQuesType() {
        return parentQuesType;
    }

    public void setParentQuesType(String parentQuesType) {
        this.parentQuesType = parentQuesType;
    }

    public String getParentQuesBody() {
        return parentQuesBody;
    }

    public void setParentQuesBody(String parentQuesBody) {
        this.parentQuesBody = parentQuesBody;
    }

    public String getQuesBody() {
        return quesBody;
    }

    public void setQuesBody(String quesBody) {
        this.quesBody = quesBody;
    }

    public String getQuesAnswer() {
        return quesAnswer;
    }

    public void setQuesAnswer(String quesAnswer) {
        this.quesAnswer = quesAnswer;
    }

    public String getQuesParse() {
        return quesParse;
    }

    public void setQuesParse(String quesParse) {
        this.quesParse = quesParse;
    }

    public String getQuesDoneAnswer() {
        return quesDoneAnswer;
    }

    public void setQuesDoneAnswer(String quesDoneAnswer) {
        this.quesDoneAnswer = quesDoneAnswer;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public String getOptionF() {
        return optionF;
    }

    public void setOptionF(String optionF) {
        this.optionF = optionF;
    }

    public String getOptionG() {
        return optionG;
    }

    public void setOptionG(String optionG) {
        this.optionG = optionG;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(String videoIds) {
        this.videoIds = videoIds;
    }

    /** No screen fills this; a question without it shows no parse-video button. */
    public String getParseVideoURL() {
        return parseVideoURL;
    }

    public boolean isDifficult() {
        return isDifficult;
    }

    public void setIsDifficult(boolean isDifficult) {
        this.isDifficult = isDifficult;
    }

    public boolean isErrorQues() {
        return errorQues;
    }

    public void setErrorQues(boolean errorQues) {
        this.errorQues = errorQues;
    }

    public boolean isAddedErrorQues() {
        return addedErrorQues;
    }

    public void setAddedErrorQues(boolean addedErrorQues) {
        this.addedErrorQues = addedErrorQues;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isAnswerStateUpdate() {
        return answerStateUpdate;
    }

    public void setAnswerStateUpdate(boolean answerStateUpdate) {
        this.answerStateUpdate = answerStateUpdate;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public int getAnswerStatu() {
        return answerStatu;
    }

    public void setAnswerStatu(int answerStatu) {
        this.answerStatu = answerStatu;
    }

    public int getRedoGrade() {
        return redoGrade;
    }

    public void setRedoGrade(int redoGrade) {
        this.redoGrade = redoGrade;
    }

    /**
     * Three ids match: 3 returns true and 4 returns false.
     */
    public boolean isSingleChoice() {
        return quesTypeId == 2 || quesTypeId == 3 || quesTypeId == 6;
    }

    /**
     * Matches ids 4, 5 and 7. For 7 this returns true while isSingleChoice returns false, because
     * the two id sets never overlap.
     */
    public boolean isMultipleChoice() {
        return quesTypeId == 4 || quesTypeId == 5 || quesTypeId == 7;
    }

    /**
     * True only for ids 2 through 7, because the two sets together cover exactly that range.
     */
    public boolean isChoiceQues() {
        return isSingleChoice() || isMultipleChoice();
    }

    /**
     * This is plain negation, so unknown ids count as subjective: 1, 8 or a negative id all return
     * true.
     */
    public boolean isSubjectQues() {
        return !isChoiceQues();
    }
}
