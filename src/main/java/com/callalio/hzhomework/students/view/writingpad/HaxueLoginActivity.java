/*
 * Full-screen login entry screen. Its only button opens LoginDialogFragment, and a successful
 * login opens HaxueMainActivity and finishes this activity. On each resume it may check for a
 * newer version, showing a progress dialog that the back key can cancel, and shows an update
 * dialog when the checker reports one. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, listens for the force-update action. When that arrives, it clears the
 * stored update time and exits the process. On creation, a non-zero stored rest time reopens
 * EyeRestActivity.
 */
package com.callalio.hzhomework.students.view.writingpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.LoginDialogFragment;
import com.callalio.hzhomework.students.dialog.UpdateDialog;
import com.callalio.hzhomework.students.tools.AppInfoUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.UpdateVersion;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.hzhomework.students.view.personal.EyeRestActivity;

public class HaxueLoginActivity extends BaseFragActivity implements View.OnClickListener{

    public static final String TAG = "SensorTest";

    private Context mContext;
    /**
     * Tag cancelled in onStop and by the version-check dialog's back handler.
     */
    private String requestTag = "login_check_version_request";
    private UpdateVersion updateVersion;
    /**
     * Kept so that a repeated check does not show a second update dialog while one is already up.
     */
    private UpdateDialog mUpdateVersionDialog;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the single action registered in registerBroadcastReceiver leads to exit.
            if (intent.getAction().equals("com.callalio.hzhomework.students.FORCE_UPDATA")) {
                // Steps run in this order: the preference is cleared, the activity is finished,
                // the app's exit helper runs, and the process is ended with System.exit(0), after
                // which nothing else runs.
                SharedPrefs.putString("xueyihzstudent_UpdateTime", "");
                finish();
                XyApplication.getInstance().exitApp();
                System.exit(0);
            }
        }
    };

    public static void jumpToMe(Context context) {
        context.startActivity(new Intent(context, HaxueLoginActivity.class));
    }

    public static void jumpToMe(Context context, int flags) {
        Intent intent = new Intent(context, HaxueLoginActivity.class);
        // setFlags replaces any flags already on the intent with the caller's value.
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while ResourceUtils.interceptBackPressed() holds.
        if (ResourceUtils.interceptBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickGuard.isRapidClick reports as rapid are ignored before dispatch.
        if (ClickGuard.isRapidClick()) return;

        switch (view.getId()) {
            case R.id.bt_show_login_dialog:
                showLoginDialog();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView inflates the layout.
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_login_haxue);
        mContext = this;
        findViewsAndSetListener();
        // Registered here and paired with the unregister call in onDestroy.
        registerBroadcastReceiver();

        // 如果上次息屏时间未完成，恢复息屏倒计时
        if (SharedPrefs.getInt("REST_REMAIN_TIME") != 0) {
            startActivity(new Intent(mContext, EyeRestActivity.class));
            // The eye-protect timer is stopped once the rest screen has been started.
            XyApplication.getInstance().stopEyeProtect();
        }

    }

    // 检查版本更新
    private void checkUpdate() {
        // When offline, the check is skipped with no dialog or message.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            return;
        }
        updateVersion = new UpdateVersion(mContext);
        updateVersion.setUpdateListener(new UpdateVersion.UpdateListener() {
            @Override
            public void onHasNewVersion(String newVersion, String updateLog, boolean isForceUpdate, String apkUrl) {
                dismissWaitDialog();
                // A new dialog is shown only if none exists yet, its dialog is null, or it is not
                // showing.
                if (mUpdateVersionDialog == null ||
                        mUpdateVersionDialog.getDialog() == null ||
                        !mUpdateVersionDialog.getDialog().isShowing()) {
                    showUpdateDialog(newVersion, updateLog, isForceUpdate, apkUrl);
                }
            }

            @Override
            public void onNoNewVersion() {
                dismissWaitDialog();
            }

            @Override
            public void onNewUserPrivacy() {
            }

            public void onCancelUpdate() {
            }
        });
        updateVersion.checkForUpdate();
        // The progress dialog appears after the check starts. Both the new-version and
        // no-new-version callbacks dismiss it.
        showCheckVersionProgress();
    }

    @Override
    protected void onDestroy() {
        dismissWaitDialog();
        // Pairs with registerBroadcastReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Whether to check is decided afresh by ResourceUtils.shouldCheckUpdate on every resume.
        if (ResourceUtils.shouldCheckUpdate()) {
            checkUpdate();
        }
    }

    @Override
    protected void onStop() {
        XyApplication.getInstance().cancelRequests((Object) requestTag);
        super.onStop();
    }

    protected void setStatusBarFullTransparent() {
            // On API 21 and later the status bar is made transparent and the layout extends under
            // it. Older versions keep the default bar.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
    }

    private void findViewsAndSetListener() {
        ImageButton btLogin = findViewById(R.id.bt_show_login_dialog);
        btLogin.setOnClickListener(this);
    }

    private void registerBroadcastReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.callalio.hzhomework.students.FORCE_UPDATA");
        registerReceiver(mBroadcastReceiver, localIntentFilter);
    }

    private void showCheckVersionProgress() {
        OnBackClickListener onProgressBackClick = new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) requestTag);
                dismissWaitDialog();
                return false;
            }
        };
        // The dialog cannot be dismissed by touch. The back key cancels the tagged request and
        // closes it.
        showWaitDialog(getString(R.string.check_version_now_text))
                .setCancelable(false).setOnBackClickListener(onProgressBackClick);
    }

    private void showLoginDialog() {
        LoginDialogFragment loginDialogFragment = LoginDialogFragment.newInstance()
                .setLoginSuccessCallback(new LoginDialogFragment.LoginSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        HaxueMainActivity.jumpToMe(mContext);
                        // Finished after the main screen starts, so back from there does not
                        // return to this login screen.
                        finish();
                    }
                });

        loginDialogFragment.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void showUpdateDialog(String newVersion, String updateLog, boolean isForceUpdate, String apkUrl) {
        String currentVersion = AppInfoUtil.getAppVersionName(mContext);
        String title = mContext.getString(R.string.new_version_update);
        // The fourth format argument is the quit label for a forced update and the update-later
        // label otherwise.
        String content = mContext.getString(R.string.new_version_update_detail,
                currentVersion, newVersion, updateLog, mContext.getString(isForceUpdate?R.string.quit_force:R.string.update_later));
        // Stored in the field that checkUpdate inspects to avoid showing duplicate dialogs.
        mUpdateVersionDialog = UpdateDialog.newInstance(title, content, apkUrl, isForceUpdate,newVersion);
        mUpdateVersionDialog.setListener(new UpdateDialog.UpdateActionListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }
        });
        mUpdateVersionDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }
}
