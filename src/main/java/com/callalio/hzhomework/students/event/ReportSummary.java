/*
 * Bundles five int figures, a text label and a grade level style into one value; every field is
 * set once by the constructor and read back through a getter, with no setters.
 */
package com.callalio.hzhomework.students.event;

import com.callalio.hzhomework.students.constant.ServerUrls;

//封装数据的实体类
public class ReportSummary {
    private int total;
    private int count;
    private int score;
    private int correct;
    private int rank;
    private String label;
    private ServerUrls.GradeLevel style;

    /**
     * Argument order is total, count, score, correct, rank, label, style; the five ints share one
     * type, so swapped arguments still compile.
     */
    public ReportSummary(int total, int count, int score, int correct, int rank, String label, ServerUrls.GradeLevel style) {
        this.total = total;
        this.count = count;
        this.score = score;
        this.correct = correct;
        this.rank = rank;
        this.label = label;
        this.style = style;
    }

    public String getLabel() {
        return label;
    }

    public int getTotal() {
        return total;
    }

    public int getCorrect() {
        return correct;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public ServerUrls.GradeLevel getStyle() {
        return style;
    }

    public int getCount() {
        return count;
    }
}
