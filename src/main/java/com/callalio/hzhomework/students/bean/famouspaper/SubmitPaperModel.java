/*
 * Carries the values of a paper submission: the paper id, an int Time, image strings, question ids
 * and answer strings. Setters store the given list references without copying, so later changes to
 * a caller's list show through the getters, and nothing ties the lengths of QuestionIds and
 * Anwsers together.
 */
package com.callalio.hzhomework.students.bean.famouspaper;

import java.util.List;

public class SubmitPaperModel {
    private long OrginalPaperId;
    private int Time;
    private List<String> Images;
    private List<Integer> QuestionIds;
    private List<String> Anwsers;

    public List<String> getAnwsers() {
        return Anwsers;
    }

    public List<String> getImages() {
        return Images;
    }

    public long getOrginalPaperId() {
        return OrginalPaperId;
    }

    public List<Integer> getQuestionIds() {
        return QuestionIds;
    }

    public int getTime() {
        return Time;
    }

    public void setAnwsers(List<String> Anwsers) {
        this.Anwsers = Anwsers;
    }

    public void setImages(List<String> Images) {
        this.Images = Images;
    }

    public void setOrginalPaperId(long OrginalPaperId) {
        this.OrginalPaperId = OrginalPaperId;
    }

    public void setQuestionIds(List<Integer> QuestionIds) {
        this.QuestionIds = QuestionIds;
    }

    public void setTime(int Time) {
        this.Time = Time;
    }
}
