/*
 * Opens the database through the generated DAO master while keeping its file in step with a copy
 * bundled in assets. Construction first compares the app version code stored in preferences with
 * the installed one. On a mismatch it clears downloaded files and overwrites the database file
 * from assets before any open happens.
 */
package com.callalio.hzhomewok.basemodule.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.callalio.hzhomewok.basemodule.bean.DaoMaster;
import com.callalio.hzhomewok.basemodule.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库帮助类
 * 数据库文件放在assets文件夹，版本号变化时复制到数据库目录
 */
public class AssetDbHelper extends DaoMaster.OpenHelper {

    private Context context;
    private String databaseName;

    public AssetDbHelper(Context context, String databaseName) {
        super(context, databaseName);
        this.context = context;
        this.databaseName = databaseName;
        copyDatabaseIfOutdated();//当版本号修改时才copyDB
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionCode;
    }


    public void copyDatabaseIfOutdated() {//当在系统里的DB版本号与安装包的版本号不一致时，就更新
        int dbVersion = PrefsUtil.getInt("VERSION_CODE");
        int appVersionCode = 0;
        try {
            appVersionCode = getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a stored 0 (never copied) or a stored 5 with the app at 6 triggers a copy,
        // while a stored 6 with the app at 6 skips it. If the version lookup failed,
        // appVersionCode stays 0, so the copy runs on every construction.
        if (dbVersion == 0 || dbVersion != appVersionCode) {//版本号
            deleteDownloads();//删除已下载的文件
            try {
                InputStream inputStream = context.getAssets().open(databaseName);
                copyDatabase(inputStream, databaseName);//copy Database
                // Preferences are updated only after a successful copy, so a failed copy is
                // retried on the next construction; the downloads are already deleted by then.
                PrefsUtil.putInt("VERSION_CODE", appVersionCode);
                PrefsUtil.putInt("DATABASE_VERSION", 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 删除已下载的文件
     */
    private void deleteDownloads() {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir == null || !externalFilesDir.exists()) return;
        File[] files = externalFilesDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }


    /**
     * copy Database in assets
     */
    private void copyDatabase(InputStream inputStream, String dbStoreName) throws IOException {
        File dbFile = context.getDatabasePath(dbStoreName);
        // Any existing file is removed first and the parent directory is created, so the copy can
        // also start on a fresh install where that directory is absent.
        if (dbFile.exists()) {//delete database with same name
            dbFile.delete();
        }
        dbFile.getParentFile().mkdirs();
        try (inputStream; FileOutputStream fos = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in 1 KB chunks until read reports no more bytes; try-with-resources closes
            // both the asset stream and the output file.
            while ((count = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        //disable write ahead logging  禁止写前日志
        db.disableWriteAheadLogging();
    }
}
