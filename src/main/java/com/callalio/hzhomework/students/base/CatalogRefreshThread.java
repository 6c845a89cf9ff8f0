/*
 * Background thread, started by BaseFragActivity during logout, that clears the checked state of
 * catalog nodes in the local database.
 */
package com.callalio.hzhomework.students.base;

import com.callalio.hzhomework.students.db.CatalogNodeDao;

/**
 * 业务逻辑的sub-class定义在类的外部的一个package-private 类
 */
class CatalogRefreshThread extends Thread {
    final BaseFragActivity activity;

    CatalogRefreshThread(BaseFragActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        CatalogNodeDao catalogNodeDao = new CatalogNodeDao(activity.getApplicationContext());
        catalogNodeDao.clearChecked();
    }
}
