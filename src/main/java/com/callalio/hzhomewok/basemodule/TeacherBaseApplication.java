/*
 * Extends the base application by opening a greenDAO session on teacher_db.db in onCreate, after
 * the base fields are set, and exposes this subclass instance through its own static getInstance.
 */
package com.callalio.hzhomewok.basemodule;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.DaoMaster;
import com.callalio.hzhomewok.basemodule.bean.DaoSession;

public class TeacherBaseApplication extends BaseApplication {
    private static Context teacherContext;
    private static TeacherBaseApplication teacherInstance;

    /**
     * Opened in onCreate on teacher_db.db, whose tables are created on first open.
     */
    private DaoSession daoSession;


    /**
     * This static method hides BaseApplication.getInstance rather than overriding it, so the class
     * named in the call decides which field is read. Once onCreate has run, both return this
     * object.
     */
    public static synchronized TeacherBaseApplication getInstance() {
        return teacherInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        teacherInstance = this;
        teacherContext = getApplicationContext();
        daoSession = DaoMaster.newDevSession(this, "teacher_db.db");

    }
}
