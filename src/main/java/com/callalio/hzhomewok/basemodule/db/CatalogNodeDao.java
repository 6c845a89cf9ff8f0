/*
 * Holds the catalog node bean DAO, taken from the application's shared DAO session at
 * construction, along with the given context.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.TeacherBaseApplication;
import com.callalio.hzhomewok.basemodule.bean.CatalogNodeBeanDao;

public class CatalogNodeDao {
    private CatalogNodeBeanDao catalogNodeBeanDao;
    private Context context;


    public CatalogNodeDao(Context context) {
        this.context = context;
        catalogNodeBeanDao = TeacherBaseApplication.getInstance().getDaoSession().getCatalogNodeBeanDao();
    }
}
