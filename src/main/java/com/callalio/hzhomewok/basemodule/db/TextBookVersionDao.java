/*
 * Keeps the textbook version bean DAO, looked up from the application's shared DAO session when
 * constructed, together with the supplied context.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.TextBookVersionBeanDao;

public class TextBookVersionDao {
private TextBookVersionBeanDao textBookVersionBeanDao;
private Context context;


    public TextBookVersionDao(Context context) {
        this.context = context;
        textBookVersionBeanDao = TeacherBaseApplication.getInstance().getDaoSession().getTextBookVersionBeanDao();
    }
}
