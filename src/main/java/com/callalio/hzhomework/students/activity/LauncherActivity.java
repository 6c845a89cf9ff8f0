/*
 * Splash screen that shows welcome images, sets up Umeng analytics and makes sure the app
 * directory exists on mounted external storage. If storage is not mounted, it shows a toast and
 * posts msgNoSdcard after two seconds. It then starts a database-init thread and a welcome-delay
 * thread. routeAfterDelay posts a go-main or go-login message to LauncherHandler, based on the
 * saved login state. initDatabase copies the bundled database out of assets only when the stored
 * app version code is 0 or differs from the installed one.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.db.DatabaseHelper;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LauncherActivity extends BaseFragActivity {
    /**
     * Message codes posted to the handler: go to main, no SD card, go to login.
     */
    private final int msgGoMain = 1;
    private final int msgNoSdcard = 2;
    private final int msgGoLogin = 3;
    Context launcherContext;
    Handler handler = new LauncherHandler(this);
    private DatabaseHelper databaseHelper = new DatabaseHelper(this);
    /**
     * Chooses between two welcome image sets; false selects the default pair.
     */
    private boolean welcomeVariant = false;
    boolean dataReady = false;
    boolean loginChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        launcherContext = this;

        initWelcomeImages();
        // Turns off Umeng's automatic activity duration tracking and fetches its online
        // configuration.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);

        // The app directory is created only when external storage is mounted; otherwise the
        // no-SD-card message follows after 2000 ms.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downloadPath = new File(AppConstants.APP_DIR);
            if (!downloadPath.exists()) {
                downloadPath.mkdirs();
            }
        } else {
            ToastUtil.show(LauncherActivity.this, getString(R.string.sdcard_unuse),
                    Toast.LENGTH_LONG);
            handler.sendEmptyMessageDelayed(msgNoSdcard, 2000);
        }
        new InitDatabaseThread(this).start();
        new WelcomeDelayThread(this).start();
    }

    private void initWelcomeImages() {
        ((ImageView) findViewById(R.id.img_welcome_IV)).setImageResource(welcomeVariant
                ? R.drawable.img_welcome_1
                : R.drawable.img_welcome);
        ((ImageView) findViewById(R.id.text_welcome_IV)).setImageResource(welcomeVariant
                ? R.drawable.text_welcome_1
                : R.drawable.text_welcome);
    }

    /**
     * Routes to main only when the login flag is true and the token is non-blank, so a
     * whitespace-only token counts as logged out; both routes are posted after 2000 ms.
     */
    final void routeAfterDelay() {
        boolean isLogin = SharedPrefs.getBoolean("xueyihzstudent_isLogin", false);
        String token = SharedPrefs.getString("xueyistudent_userToken");
        if (isLogin &&
                !token.trim().equals("")) {
            handler.sendEmptyMessageDelayed(msgGoMain, 2000);
        } else {
            handler.sendEmptyMessageDelayed(msgGoLogin, 2000);
        }
    }

    // Copies the bundled database from assets when the app version code changed
    public void initDatabase() {
        int oldVersionCode = SharedPrefs.getInt("xueyihzstudent_versionCode");
        int newVersionCode = 0;
        // If the version lookup fails, newVersionCode stays 0, so the copy runs unless the stored
        // code is also 0. Example: stored 5 and lookup fails, so the copy runs and 0 is stored.
        try {
            newVersionCode = getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: stored 3 and installed 4 runs the copy; stored 4 and installed 4 skips it.
        if (oldVersionCode == 0 || oldVersionCode != newVersionCode) {
            InputStream is = null;
            OutputStream fos = null;
            try {
                is = getAssets().open("database.db");
                File path = new File("/data/data/com.callalio.hzhomework.students/databases/");
                if (!path.exists()) {
                    path.mkdirs();
                }

                File f = new File("/data/data/com.callalio.hzhomework.students/databases/database.db");
                // Removes any previous copy before the bundled file is written.
                f.delete();
                fos = new FileOutputStream("/data/data/com.callalio.hzhomework.students/databases/database.db");
                // Copies in 512-byte chunks, writing only the count actually read, so the last
                // partial chunk is not padded.
                byte[] buffer = new byte[512];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                is.close();
                fos.close();
                // Stored only after the whole copy finishes; an exception skips this line, so the
                // next launch tries again.
                SharedPrefs.putInt("xueyihzstudent_versionCode", newVersionCode);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the streams on the failure path; after a successful copy they were
                // already closed above.
                closeQuietly(is);
                closeQuietly(fos);
            }

            try {
                // Runs whenever the copy branch is entered, even if the copy itself threw.
                databaseHelper.createDatabase();
            } catch (IOException e) {

                LogUtil.log("Unable to create database");
            }
        }
    }

    /**
     * Null-safe close that only prints an IOException instead of rethrowing it.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the installed versionCode of this app's own package.
     */
    private int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        PackageInfo pi;

        pi = pm.getPackageInfo(getPackageName(), 0);
        return pi.versionCode;
    }
}
