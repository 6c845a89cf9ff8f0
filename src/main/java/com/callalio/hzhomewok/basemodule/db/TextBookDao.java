/*
 * Holds the textbook bean DAO, taken once from the application's shared DAO session, with the
 * context it receives.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.TextBookBeanDao;

public class TextBookDao {
    private TextBookBeanDao textBookBeanDao;
    private Context context;


    public TextBookDao(Context context) {
        this.context = context;
        textBookBeanDao = TeacherBaseApplication.getInstance().getDaoSession().getTextBookBeanDao();
    }
}
