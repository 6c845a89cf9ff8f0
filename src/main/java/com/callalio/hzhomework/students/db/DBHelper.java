/*
 * Process-wide OrmLite helper over one SQLite file at a fixed app data path. getInstance builds
 * one instance from the application context, and each database getter keeps one lazily opened
 * connection in its own mode. getDao caches DAOs by class name, and close releases both
 * connections so the next request reopens them. onCreate and onUpgrade are empty, so the schema is
 * whatever the file already holds.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DBHelper instance;
    private Map<String, Dao> daoCache = new HashMap<>();
    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    public DBHelper(Context context) {
        super(context, "database.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The connection to this fixed path is opened once and reused until close. Without the create flag, opening
        // fails if the file does not already exist.
        if (writableDb == null || !writableDb.isOpen()) {
            writableDb = SQLiteDatabase.openDatabase("/data/data/com.callalio.hzhomework.students/databases/database.db", null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return writableDb;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // A separate read-only connection, independent of the writable one; both stay open until
        // close.
        if (readableDb == null || !readableDb.isOpen()) {
            readableDb = SQLiteDatabase.openDatabase("/data/data/com.callalio.hzhomework.students/databases/database.db", null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        return readableDb;
    }

    public static synchronized DBHelper getInstance(Context context) {
        // Uses the application context so the singleton does not keep whichever component asked
        // first.
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(appContext);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        // Keyed by the class's simple name; the first DAO built under a name is returned for every
        // later request with that name.
        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        synchronized (this) {
            // Nulling each field lets the getters see null and open a new connection after close.
            if (writableDb != null) {
                writableDb.close();
                writableDb = null;
            }
            if (readableDb != null) {
                readableDb.close();
                readableDb = null;
            }
        }
        for (String key : daoCache.keySet()) {
            Dao dao = daoCache.get(key);
        }
    }
}
