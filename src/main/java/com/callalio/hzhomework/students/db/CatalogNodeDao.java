/*
 * Reads a textbook's catalog rows from the DAO session and keeps a checked flag on them.
 * getCatalogNodes returns one textbook's nodes sorted by their Ordinal value. markChecked sets the
 * flag on one node by id. clearChecked resets it on every checked node, across all textbooks, so
 * calling clearChecked before markChecked leaves just that node checked.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.CatalogNodeBean;
import com.callalio.hzhomewok.basemodule.bean.CatalogNodeBeanDao;
import com.callalio.hzhomework.students.constant.XyApplication;

import java.util.List;

/**
 * description:获取目录数据库
 */
public class CatalogNodeDao {
    private Context context;
    private CatalogNodeBeanDao catalogNodeDao;

    public CatalogNodeDao(Context context) {
        this.context = context;
        catalogNodeDao = XyApplication.getInstance().getDaoSession().getCatalogNodeBeanDao();
    }

    /**
     * 获取教材目录
     */
    public List<CatalogNodeBean> getCatalogNodes(int textBookId) {
        return catalogNodeDao.queryBuilder().where(CatalogNodeBeanDao.Properties.TextBookId.eq(textBookId))
                .orderAsc(CatalogNodeBeanDao.Properties.Ordinal).build().list();
    }

    /**
     * 标记选中
     */
    public void markChecked(long id) {
        // Assumes the id matches a stored node; the fetched bean is changed and written back with
        // update.
        CatalogNodeBean bean = catalogNodeDao.queryBuilder().where(CatalogNodeBeanDao.Properties.Id.eq(id)).limit(1).build().unique();
        bean.setChecked(true);
        catalogNodeDao.update(bean);
    }

    /**
     * 清除选中
     */
    public void clearChecked() {
        List<CatalogNodeBean> list = catalogNodeDao.queryBuilder().where(CatalogNodeBeanDao.Properties.IsChecked.eq(true)).build().list();
        if (list != null) {
            for (CatalogNodeBean cat : list) {
                cat.setChecked(false);
            }
            // Writes all reset rows back in one transaction.
            catalogNodeDao.updateInTx(list);
        }
    }
}
