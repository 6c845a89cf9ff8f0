/*
 * Looks up a single course row from the DAO session by subject id and stage.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.CourseBean;
import com.callalio.hzhomewok.basemodule.bean.CourseBeanDao;
import com.callalio.hzhomework.students.constant.XyApplication;

/**
 * 获取课程
 */
public class CourseDao {
    private Context context;
    private CourseBeanDao courseDao;

    public CourseDao(Context context) {
        this.context = context;
        courseDao = XyApplication.getInstance().getDaoSession().getCourseBeanDao();
    }

    /**
     * 查找课程
     *
     * @param subjectId 科目id
     * @param stage     学段
     */
    public CourseBean findCourse(int subjectId, String stage) {
        // Both conditions must match, and limit(1) caps the query at one row, so at most the first
        // matching course is returned.
        return courseDao.queryBuilder()
                .where(CourseBeanDao.Properties.SubjectId.eq(subjectId), CourseBeanDao.Properties.Stage.eq(stage))
                .limit(1).build().unique();
    }
}
