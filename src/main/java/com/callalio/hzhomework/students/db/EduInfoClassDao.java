/*
 * Reads class-name rows from the DAO session, selecting those whose ParentID equals the given id.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.ClassNameInfo;
import com.callalio.hzhomewok.basemodule.bean.ClassNameInfoDao;
import com.callalio.hzhomework.students.constant.XyApplication;

import java.util.List;

/**
 * 获取班级信息
 */
public class EduInfoClassDao {
    private Context context;
    private ClassNameInfoDao classNameInfoDao;

    public EduInfoClassDao(Context context) {
        this.context = context;
        classNameInfoDao = XyApplication.getInstance().getDaoSession().getClassNameInfoDao();
    }

    /**
     * 根据父级id获取班级信息
     */
    public List<ClassNameInfo> getClasses(int parentID) {
        // No ordering is applied, so rows come back in whatever order the query yields.
        return classNameInfoDao.queryBuilder().where(ClassNameInfoDao.Properties.ParentID.eq(parentID)).build().list();
    }
}
