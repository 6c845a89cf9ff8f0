package com.callalio.hzhomewok.basemodule;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.DaoSession;

public class TeacherBaseApplication extends BaseApplication {
    private static Context teacherContext;
    private static TeacherBaseApplication teacherInstance;

    /**
     * Nothing in this class assigns this field, so getDaoSession always returns null here.
     */
    private DaoSession daoSession;


    /**
     * This hides BaseApplication.getInstance rather than overriding it. The method that runs
     * depends on the class named at the call.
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

    }
}
