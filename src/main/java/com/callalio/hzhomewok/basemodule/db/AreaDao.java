/*
 * Holds the area bean DAO, fetched once from the application's shared DAO session at construction,
 * together with the context passed in.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.AreaBeanDao;

public class AreaDao {
    private AreaBeanDao areaBeanDao;
    private Context context;


    public AreaDao(Context context) {
        this.context = context;
        areaBeanDao = TeacherBaseApplication.getInstance().getDaoSession().getAreaBeanDao();
    }
}
