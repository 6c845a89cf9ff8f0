/*
 * Lists the textbook rows for one course and version from the DAO session.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.TextBookBean;
import com.callalio.hzhomewok.basemodule.bean.TextBookBeanDao;
import com.callalio.hzhomework.students.constant.XyApplication;

import java.util.List;

/**
 * 教材查询
 */
public class TextBookDao {
    private Context context;
    private TextBookBeanDao textBookDao;

    public TextBookDao(Context context) {
        this.context = context;
        textBookDao = XyApplication.getInstance().getDaoSession().getTextBookBeanDao();
    }

    /**
     * 获取教材列表
     *
     * @param courseId  课程id
     * @param versionId 版本id
     */
    public List<TextBookBean> getTextBooks(int courseId, int versionId) {
        // Both course id and version id must match. No ordering is applied, so callers receive the
        // rows in the order the query returns them.
        return textBookDao.queryBuilder()
                .where(TextBookBeanDao.Properties.CourseId.eq(courseId),
                        TextBookBeanDao.Properties.VersionId.eq(versionId))
                .build().list();
    }
}
