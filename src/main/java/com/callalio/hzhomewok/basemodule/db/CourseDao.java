/*
 * Keeps the course bean DAO, obtained once from the application's DAO session, plus the context it
 * was built with.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.CourseBeanDao;

public class CourseDao {
    private CourseBeanDao courseBeanDao;
    private Context context;


    public CourseDao(Context context) {
        this.context = context;
        courseBeanDao = TeacherBaseApplication.getInstance().getDaoSession().getCourseBeanDao();
    }
}
