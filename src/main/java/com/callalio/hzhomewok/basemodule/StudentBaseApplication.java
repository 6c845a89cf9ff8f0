/*
 * Extends the base application with a greenDAO session on student_db.db. Unlike the statics set in
 * onCreate, the session is opened only when initDatabase is called, so getDaoSession returns null
 * until then.
 */
package com.callalio.hzhomewok.basemodule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.callalio.hzhomewok.basemodule.bean.DaoMaster;
import com.callalio.hzhomewok.basemodule.bean.DaoSession;
import com.callalio.hzhomewok.basemodule.db.AssetDbHelper;

import org.greenrobot.greendao.database.Database;

public class StudentBaseApplication extends BaseApplication {
    private static Context studentContext;
    private static StudentBaseApplication studentInstance;

    private DaoSession daoSession;

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Each call opens the database through AssetDbHelper, turns off write-ahead logging on the
     * underlying SQLiteDatabase, and replaces daoSession with a new session. The cast assumes
     * getRawDatabase returns an Android SQLiteDatabase.
     */
    public void initDatabase() {
        AssetDbHelper dbHelper = new AssetDbHelper(this, "student_db.db");
        Database db = dbHelper.getWritableDb();
        ((SQLiteDatabase) db.getRawDatabase()).disableWriteAheadLogging();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        studentInstance = this;
        studentContext = getApplicationContext();
    }
}
