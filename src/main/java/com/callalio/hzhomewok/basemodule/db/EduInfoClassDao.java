/*
 * Wraps the class name info DAO, fetched from the application's shared DAO session when
 * constructed, and keeps the supplied context too.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.ClassNameInfoDao;

public class EduInfoClassDao {
    private ClassNameInfoDao classNameInfoDao;
    private Context context;

    public EduInfoClassDao(Context context) {
        this.context = context;
        classNameInfoDao = TeacherBaseApplication.getInstance().getDaoSession().getClassNameInfoDao();
    }
}
