/*
 * Stores, reads and deletes local answer images through the DAO session held by XyApplication,
 * keyed by student id and homework id. The constructor takes the image DAO from that session once,
 * so the session must exist before an instance is made. Save, fetch and both deletes act on the
 * same table.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBeanDao;
import com.callalio.hzhomework.students.constant.XyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 答案图片
 */
public class AnswerImgDao {
    private Context context;
    private LocalImageBeanDao localImageDao;

    public AnswerImgDao(Context context) {
        this.context = context;
        localImageDao = XyApplication.getInstance().getDaoSession().getLocalImageBeanDao();
    }

    /**
     * 保存图片
     */
    public void saveImage(LocalImageBean image) {
        localImageDao.insert(image);
    }

    /**
     * 获取图片
     */
    public List<LocalImageBean> getImages(int studentId, long homeworkId) {
        List<LocalImageBean> list = localImageDao.queryBuilder()
                .where(LocalImageBeanDao.Properties.StudentId.eq(studentId), LocalImageBeanDao.Properties.HomeworkId.eq(homeworkId))
                .build().list();
        // Callers always get a list back, empty when nothing matched, so they can iterate without
        // a null check.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * 删除图片
     */
    public void deleteImages(int studentId, long homeworkId) {
        // Uses the same student and homework filter as getImages, so it removes exactly the rows
        // getImages would return.
        List<LocalImageBean> list = localImageDao.queryBuilder()
                .where(LocalImageBeanDao.Properties.StudentId.eq(studentId), LocalImageBeanDao.Properties.HomeworkId.eq(homeworkId))
                .build().list();
        // Deletes the matched rows in one transaction.
        localImageDao.deleteInTx(list);
    }

    public void deleteImage(LocalImageBean image) {
        localImageDao.delete(image);
    }
}
