/*
 * Lists the textbook versions of a course that are marked in use, reading them from the DAO
 * session.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.TextBookVersionBean;
import com.callalio.hzhomewok.basemodule.bean.TextBookVersionBeanDao;
import com.callalio.hzhomework.students.constant.XyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材版本
 */
public class TextBookVersionDao {
    private Context context;
    private TextBookVersionBeanDao textBookVersionDao;

    public TextBookVersionDao(Context context) {
        this.context = context;
        textBookVersionDao = XyApplication.getInstance().getDaoSession().getTextBookVersionBeanDao();
    }

    /**
     * 获取可用的教材版本
     *
     * @param courseId 课程id
     */
    public List<TextBookVersionBean> getVersions(int courseId) {
        // InUse is compared with 1, so a version of this course stored with any other InUse value
        // is left out.
        List<TextBookVersionBean> list = textBookVersionDao.queryBuilder()
                .where(TextBookVersionBeanDao.Properties.CourseId.eq(courseId),
                        TextBookVersionBeanDao.Properties.InUse.eq(1))
                .build().list();
        // A null result becomes an empty list, so callers can iterate directly.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }
}
