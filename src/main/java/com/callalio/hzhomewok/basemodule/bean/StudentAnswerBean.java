/*
 * Holds a single cached answer text as a greenDAO entity keyed by its own row id. Student,
 * homework and question are plain columns, so keeping one row per combination is up to whoever
 * writes the rows.
 */
package com.callalio.hzhomewok.basemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 学生答案缓存: one answer per student, homework (or paper) and question, kept until submit.
 */
@Entity
public class StudentAnswerBean {
    /**
     * Boxed Long, so null on insert lets SQLite assign the row key; it is not derived from
     * student, homework or question.
     */
    @Id
    private Long id;
    private int studentId;
    /**
     * A long, the same type as LocalImageBean.homeworkId, so answers and answer images of one
     * homework match on it.
     */
    private long homeworkId;
    /**
     * An int here, while cart question ids elsewhere travel as strings, so a conversion is needed
     * between the two.
     */
    private int quesId;
    /**
     * Kept as free text; the bean does no parsing or checking of its content.
     */
    private String studentAnswer;

    public StudentAnswerBean(Long id, int studentId, long homeworkId, int quesId, String studentAnswer) {
        this.id = id;
        this.studentId = studentId;
        this.homeworkId = homeworkId;
        this.quesId = quesId;
        this.studentAnswer = studentAnswer;
    }

    public StudentAnswerBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStudentId() {
        return this.studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public long getHomeworkId() {
        return this.homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getQuesId() {
        return this.quesId;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public String getStudentAnswer() {
        return this.studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }
}
