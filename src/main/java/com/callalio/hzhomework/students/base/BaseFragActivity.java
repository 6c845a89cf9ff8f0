/*
 * Base activity for the app's screens: each instance joins the application's activity list and the
 * EventBus in onCreate and leaves both in onDestroy. A touch-down outside the focused EditText
 * hides the soft keyboard before normal dispatch. logOut signs the user out: launcher broadcasts
 * on writing pads, a platform-reset request whose reply is ignored, alias removal, a background
 * catalog clear and a preference wipe. It then opens login and posts a SyncBean, which the base
 * onEvent handles by finishing. The other helpers show tip and wait dialogs on this activity.
 */
package com.callalio.hzhomework.students.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.SyncBean;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.view.main.LoginActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>说明: 应用程序Activity基类</p>
 */
public class BaseFragActivity extends AppCompatActivity {

    /**
     * 恢复试卷目录中的加载状态
     */
    private void resetPaperCatalog() {
        // Runs on its own thread so the database clear stays off the UI thread; start() returns at
        // once, so logOut carries on before the clear completes.
        CatalogRefreshThread catalogRefreshThread = new CatalogRefreshThread(this);
        catalogRefreshThread.start();
    }

    /**
     * 发送广播
     * 隐藏 Launcher 退出
     */
    private void sendLogoutBroadcast() {
        // Called only on writing-pad devices; each of the three action strings goes out as a
        // separate implicit broadcast.
        Intent intent = new Intent("com.fundot.launcher.logout");
        sendBroadcast(intent);
        sendBroadcast(new Intent("com.fundot.p4bu.home-hide"));

        sendBroadcast(new Intent("com.fundot.p4bu.recent-hide"));
    }

    public void cleanUserPlatform() {
        // With no connection the reset is skipped and not retried later.
        if (!CommonUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }
        String userId = SharedPrefs.getString("xueyihzstudent_userId");

        // The signed query tells the server this user's platform is "None"; the third argument to
        // buildSignedUrl is passed as null.
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> queryData = new HashMap<>();
        queryData.put("userid", userId);
        queryData.put("platform", "None");
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.setUserPlatformUrl, queryData, null);
        // The callback ignores both success and error, so logout never waits for or reacts to this
        // request.
        HttpClient.get(getApplicationContext(), url, new SetPlatformCallback(this), "set_user_platform_request");
    }

    /**
     * TipDialog's static dismiss also closes the dialog opened by showWaitDialog.
     */
    public void dismissWaitDialog() {
        TipDialog.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down the keyboard is hidden first and the event is then dispatched as usual;
        // other actions go to the window and fall back to onTouchEvent, the same route as the
        // default dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    // v is non-null here because isShouldHideInput returns false for a null view.
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Strict bounds make a touch on the edge count as outside. For example, an EditText at
     * (100,200) sized 300x50 spans x 100..400 and y 200..250, so a touch at (50,220) returns true
     * and one at (150,220) returns false. A null or non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isTouchInEdit = event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom;
            return !isTouchInEdit;
        }
        return false;
    }

    public void logOut() {
        if (WritingUtils.isWritingPad()) {
            sendLogoutBroadcast();
        }
        // 清除用户平台
        cleanUserPlatform();
        // 退出登录，解绑定
        XyApplication.getInstance().deleteAlias();
        // 恢复试卷目录中的加载状态
        resetPaperCatalog();
        SharedPrefs.clearExceptLoginKeys();
        // The eye-use timing values are written back after the wipe, taken from the application's
        // current values, so they survive logout.
        SharedPrefs.putInt("EVERYUSE_LENGTH_TIME", XyApplication.getInstance().getEyeLengthTime());
        SharedPrefs.putInt("EVERYUSE_REST_TIME", XyApplication.getInstance().getEyeRestTime());

        // 跳转登录页
        LoginActivity.jumpToMe(this);
        // The base onEvent finishes each instance still registered, this one included.
        EventBus.getDefault().post(new SyncBean());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy in the reverse order.
        XyApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        LogUtil.logDebug("class_name_onCreate", this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        LogUtil.logDebug("class_name_onDestroy", this.getClass().getName());
        EventBus.getDefault().unregister(this);
        XyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void onEvent(SyncBean syncBean) {
        LogUtil.logDebug("event", "切换账号");
        finish();
    }

    @Override
    protected void onPause() {
        LogUtil.logDebug("class_name_onPause", this.getClass().getName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug("class_name_onResume", this.getClass().getName());
    }

    protected TipDialog showErrorMessage(String errorMsg) {
        return TipDialog.show(this, errorMsg, TipDialog.TYPE.ERROR);
    }

    protected TipDialog showSuccessMessage(String successMsg) {
        return TipDialog.show(this, successMsg, TipDialog.TYPE.SUCCESS);
    }

    protected TipDialog showWaitDialog() {
        return showWaitDialog(getString(R.string.dialog_wait_progress));
    }

    public TipDialog showWarnMessage(String warnMsg) {
        return TipDialog.show(this, warnMsg, TipDialog.TYPE.WARNING);
    }
    
    protected TipDialog showWaitDialog(String message) {
        // Made cancelable so the user can dismiss it; dismissWaitDialog closes it from code.
        return WaitDialog.show(this, message).setCancelable(true);
    }
}
