package com.callalio.hzhomewok.basemodule.bean;

import java.util.List;

/**
 * Body of the question cart delete request: the course and the ids of the questions.
 */
public class DeleteQuesModel {
    private int courseId;
    private List<String> quesIdList;

    public DeleteQuesModel(int courseId, List<String> quesIdList) {
        this.courseId = courseId;
        this.quesIdList = quesIdList;
    }

    public int getCourseId() {
        return courseId;
    }

    public List<String> getQuesIdList() {
        return quesIdList;
    }
}
