/*
 * Keeps the question type bean DAO, obtained in the constructor from the application's DAO
 * session, alongside the given context.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.QuesTypeBeanDao;

public class QuesTypeDao {
    private QuesTypeBeanDao quesTypeBeanDao;
    private Context context;

    public QuesTypeDao(Context context) {
        this.context = context;
        quesTypeBeanDao = TeacherBaseApplication.getInstance().getDaoSession().getQuesTypeBeanDao();
    }
}
