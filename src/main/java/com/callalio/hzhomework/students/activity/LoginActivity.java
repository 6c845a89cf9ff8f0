/*
 * Runs the student login screen. A tap on the login button passes through `validateInput`, then
 * `attemptLogin`, which checks connectivity and chooses the password value to send, then
 * `requestLogin`, which shows a progress dialog and queues a POST tagged "login_in_request".
 * `restoreSavedLogin` takes the same path from stored preferences with `isAutoLogin` set. The
 * fields `userName` and `encryptedPassword` carry values from `attemptLogin` into `requestLogin`
 * and `saveLoginInfo`, so those calls depend on that order. A version check starts on every
 * `onResume`, `onStop` cancels both request tags, and the receiver registered in `onCreate` is
 * unregistered in `onDestroy`.
 */
package com.callalio.hzhomework.students.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.LoginModel;
import com.callalio.hzhomework.students.bean.LoginResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.tools.CheckVersionTask;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.PasswordCipher;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.SignUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 */

public class LoginActivity extends BaseFragActivity {

    /**
     * Static, so it is shared across instances. The first back press sets it and a second press
     * while it is still true exits the app.
     */
    static Boolean hasPressedBack = false;

    /**
     * The bound fields stay non-private because `LoginActivity$$ViewBinder` assigns them directly.
     * They are null until `ButterKnife.bind` runs in `onCreate`.
     */
    @Bind(R.id.login_in_logo_IV)
    ImageView loginInLogoIV;

    @Bind(R.id.user_name_ET)
    EditText userNameET;
    @Bind(R.id.pwd_ET)
    EditText pwdET;
    @Bind(R.id.login_info_TV)
    TextView loginInfoTV;
    @Bind(R.id.login_BTN)
    Button loginBTN;
    @Bind(R.id.use_help_TV)
    TextView useHelpTV;

    @Bind(R.id.forget_pwd_TV)
    TextView forgetPwdTV;

    // 为 true 时显示另一套登录图标并隐藏使用帮助
    private boolean useAltLogo = false;

    /**
     * Holds the same object as `this` from `onCreate` on, and is used to build intents and
     * dialogs.
     */
    Context context;
    /**
     * Holds at most one dialog at a time: both show methods dismiss the current dialog before
     * replacing it.
     */
    private ProgressDialog progressDialog;

    private String userName;
    /**
     * Set by `attemptLogin`, URL-encoded into the request, and saved by `saveLoginInfo` under
     * "xueyihzstudent_TruePassWord".
     */
    String encryptedPassword;

    /**
     * These three are only read here, as extras passed to UpdateDefaultPwdActivity.
     */
    String gradeName;
    String className;
    String trueName;

    /**
     * `checkVersion` returns early while `isChecking()` is true. `onStop` drops this reference
     * unless a download is in progress.
     */
    private CheckVersionTask versionChecker;

    // 登录时是否是自动登录
    private boolean isAutoLogin = false;

    /**
     * Passed to CheckVersionTask and reused by `onStop` to cancel that task's pending requests.
     */
    String checkVersionTag = "login_check_version_request";

    private BroadcastReceiver forceUpdateReceiver = new ForceUpdateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;

        // Binding must come before `updateLogoAndHelp`, which reads `loginInLogoIV` and
        // `useHelpTV`; called earlier, it would find them null.
        ButterKnife.bind(this);

        // This registration is paired with the `unregisterReceiver` in `onDestroy`.
        registerForceUpdateReceiver();

        updateLogoAndHelp();

    }

    private void updateLogoAndHelp() {
        // With `useAltLogo` false, the default logo shows and the help text is visible; with it
        // true, the alternate logo shows and the help text is hidden.
        loginInLogoIV.setImageResource(useAltLogo ? R.drawable.login_in_logo_1 : R.drawable.login_in_logo);

        useHelpTV.setVisibility(useAltLogo ? View.GONE : View.VISIBLE);
    }

    private void registerForceUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        // MainFragActivity registers for the same action string, so one broadcast reaches both
        // screens while each is registered.
        filter.addAction("com.callalio.hzhomework.students.FORCE_UPDATA");
        registerReceiver(forceUpdateReceiver, filter);
    }

    /**
     * Skips `validateInput`. The stored password is kept encrypted and is decrypted only to fill
     * `pwdET`; because `isAutoLogin` is true, `attemptLogin` then sends the stored encrypted value
     * rather than re-encrypting the field text.
     */
    final void restoreSavedLogin() {
        // 已登录时用保存的账号和密码自动登录
        boolean isLogin = SharedPrefs.getBoolean("xueyihzstudent_isLogin", false);
        if (isLogin) {
            String acount = SharedPrefs.getString("xueyihzstudent_userName");
            String password = SharedPrefs.getString("xueyihzstudent_TruePassWord");
            userNameET.setText(acount);
            pwdET.setText(PasswordCipher.decrypt(password));
            isAutoLogin = true;
            attemptLogin();
        }
    }

    @OnClick({R.id.login_BTN, R.id.use_help_TV, R.id.forget_pwd_TV})
    public void onClick(View v) {
        // Checked before the switch, so quick repeat taps on any of the three views are ignored.
        if (ClickGuard.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.login_BTN:
                if (validateInput()) {
                    // Clearing the flag makes `attemptLogin` encrypt the typed password.
                    // Otherwise, after an auto-login, a manual retry would resend the stored value
                    // instead of the edited text.
                    isAutoLogin = false;
                    attemptLogin();
                }
                break;
            case R.id.use_help_TV:
                Intent it = new Intent(context, WebAty.class);
                it.putExtra("URL", ApiUrls.USE_HELP_URL);
                startActivity(it);
                break;
            case R.id.forget_pwd_TV:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
        }
    }

    /**
     * Reports the first failing rule as a toast and focuses the field at fault. It returns true
     * only when every rule passes.
     */
    private boolean validateInput() {

        boolean isValid = false;

        // "@@@" is removed from the name and both fields are trimmed, with the results written
        // back. For example, "  ab@@@c " becomes "abc", length 3, which passes the length check.
        userNameET.setText(userNameET.getText().toString().replace("@@@", "").trim());
        pwdET.setText(pwdET.getText().toString().trim());
        if (userNameET.length() < 1) {
            userNameET.requestFocusFromTouch();
            ToastUtil.showToast(this, getString(R.string.username_is_null), 0);
        } else if (userNameET.length() < 3 && userNameET.length() > 0) {
            userNameET.requestFocus();
            userNameET.selectAll();
            ToastUtil.showToast(this, getString(R.string.usernaem_length_error), 0);
        } else if (pwdET.length() < 1) {
            pwdET.requestFocus();
            pwdET.selectAll();
            ToastUtil.showToast(this, getString(R.string.pwd_is_null), 0);
        } else if (pwdET.length() < 6) {
            pwdET.requestFocus();
            pwdET.selectAll();
            ToastUtil.showToast(this, getString(R.string.pwd_length_error), 0);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void attemptLogin() {
        // Without a network no request is made. The dialog offers network settings through
        // SetNetworkListener, or a cancel button with no action.
        if (!NetworkUtil.isNetworkConnected(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.warm_prompt))
                    .setMessage(getString(R.string.network_error))
                    .setPositiveButton(
                            getString(R.string.set_network), new SetNetworkListener(this))
                    .setNegativeButton(
                            getString(R.string.cancel_set_network),
                            null).show();
        } else {
            // Both fields are trimmed here; validateInput writes the trimmed text back before its
            // checks, so the lengths checked match what is sent.
            userName = userNameET.getText().toString().trim();
            String password = pwdET.getText().toString().trim();

            // Auto-login reuses the already-encrypted stored value; encrypting it again would send
            // a different string.
            if (isAutoLogin) {
                encryptedPassword = SharedPrefs.getString("xueyihzstudent_TruePassWord");
            } else {
                encryptedPassword = PasswordCipher.encrypt(password);
            }

            // 登录
            requestLogin();
        }
    }

    /**
     * A touch outside does not close this dialog, but cancelling it runs
     * CheckVersionCancelListener.
     */
    private void showCheckVersionDialog() {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.check_version));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new CheckVersionCancelListener(this));
        progressDialog.show();
    }

    private void showLoginProgress() {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.is_logining));
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the login dialog runs LoginCancelListener; a touch outside does not cancel
        // it.
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog has been created or the current one is already hidden.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key's release is consumed and sent to `handleBackPress`, so the default back
        // handling for that event does not run. The key press itself and every other key still go
        // to `super`.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            handleBackPress();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds LoginModel from the URL-encoded name and password plus two fixed 1 values, and turns
     * it into a map. A TreeMap sorts the entries by key, and the sorted entry set is serialized to
     * JSON. That JSON string is sent both as the "para" query pair and as the request body.
     */
    public void requestLogin() {
        showLoginProgress();

        RequestBuilder requestBuilder = new RequestBuilder();

        LoginModel temp1 = new LoginModel(URLEncoder.encode(userName), URLEncoder.encode(encryptedPassword), 1, 1);
        Map map = SignUtil.objectToMap(temp1);
        TreeMap treeMap = new TreeMap(map);
        Set entrySet = treeMap.entrySet();
        String jo1 = JsonUtil.toJson(entrySet);
        Map<String, String> pairs = new HashMap<>();
        pairs.put("para", jo1);

        // The parameter string holds the encrypted password, so only a placeholder is logged.
        LogUtil.d("Login", "para=<hidden>");
        String url1 = requestBuilder.buildUrl(ApiUrls.LOGIN_URL, null, pairs);
        LoginRequest request = new LoginRequest(this, Request.Method.POST, url1, new LoginSuccessListener(this), new LoginErrorListener(this), jo1);
        // With Volley's DefaultRetryPolicy, the request gets a 30000 ms timeout and 1 retry;
        // multiplier 1 adds 30000 × 1, so the retry waits up to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1f));
        // This tag matches the one `onStop` cancels, so leaving the screen drops a login still in
        // flight.
        XyApplication.getInstance().addToRequestQueue(request, "login_in_request");
    }

    private void goToUpdateDefaultPwd(int userID, String phoneNum) {
        Intent it = new Intent(context, UpdateDefaultPwdActivity.class);
        it.putExtra("userid", userID);
        it.putExtra("PHONE_NUMBER", phoneNum);
        it.putExtra("FROM_LOGIN", true);
        it.putExtra("GRADE_NAME", gradeName);
        it.putExtra("CLASS_NAME", className);
        it.putExtra("TRUE_NAME", trueName);
        // Request code 0 is shared with `goToUpdatePhone` and handled in `onActivityResult`.
        startActivityForResult(it, 0);
    }

    final void goToUpdatePhone() {
        Intent it = new Intent(context, UpdatePhoneNumberActivity.class);
        it.putExtra("FROM_LOGIN", true);
        startActivityForResult(it, 0);
    }

    final void goToMain() {
        Intent intent = new Intent(context, NewMainActivity.class);
        startActivity(intent);
        // Finishing here keeps the login screen from coming back when the user presses back in the
        // main screen.
        finish();
    }

    /**
     * Writes the profile and token from the response, the entered name, and the encrypted
     * password. It also sets "xueyihzstudent_isLogin", which `restoreSavedLogin` reads to decide
     * on auto-login.
     */
    final void saveLoginInfo(LoginResult jo) {
        SharedPrefs.put("xueyihzstudent_userId", String.valueOf(jo.getData().getUserID()));
        SharedPrefs.put("xueyihzstudent_userName", userName);
        SharedPrefs.put("xueyihzstudent_TruePassWord", encryptedPassword);

        SharedPrefs.put("xueyihzstudent_trueName", jo.getData().getTrueName());
        SharedPrefs.put("xueyihzstudent_school_name", jo.getData().getSchoolName());
        SharedPrefs.put("xueyihzstudent_schoolId", jo.getData().getSchoolId());
        SharedPrefs.put("xueyihzstudent_grade_name", jo.getData().getGradeName());
        SharedPrefs.put("xueyihzstudent_class_name", jo.getData().getClassName());
        SharedPrefs.put("xueyihzstudent_phonenumber", jo.getData().getMobile());

        SharedPrefs.put("xueyistudent_userToken", jo.getData().getToken());
        SharedPrefs.put("xueyihzstudent_isLogin", Boolean.valueOf(true));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both update screens use code 0, so RESULT_OK from either one opens the main screen. Any
        // other result clears only the password field.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Intent it = new Intent(context, NewMainActivity.class);
                    startActivity(it);
                    finish();
                } else {
                    pwdET.setText("");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the user id that is currently stored, so a call after `saveLoginInfo` would clear data
     * for the newly logged-in user.
     */
    final void clearUserCache() {
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        XyApplication.getInstance().clearUserCache(userId);
        XyApplication.getInstance().clearUserData(userId);
    }

    /**
     * Does nothing while offline. When online, it starts one CheckVersionTask and shows a progress
     * dialog while the check runs.
     */
    private void checkVersion() {
        boolean isConnected = NetworkUtil.isNetworkConnected(context);
        if (isConnected) {
            if (versionChecker != null && versionChecker.isChecking()) return;
            versionChecker = new CheckVersionTask(context, checkVersionTag);
            versionChecker.setOnCheckListener(new CheckVersionCallback(this));
            versionChecker.start();
            // 检查过程中显示进度框
            showCheckVersionDialog();
        }
    }

    /**
     * 屏蔽触摸在非输入框上显示的键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On `ACTION_DOWN`, the keyboard is hidden when the touch falls outside the focused
        // EditText, and the event is still dispatched normally.
        boolean rs = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前得到焦点的View
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            rs = super.dispatchTouchEvent(ev);
        } else {
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                rs = true;
            } else {
                rs = onTouchEvent(ev);
            }
        }
        return rs;
    }

    /**
     * Compares the touch point with the focused view's rectangle in window coordinates, using
     * strict inequalities. With left 10 and width 100, an x of 10 or 110 counts as outside. It
     * returns false when the focused view is null or is not an EditText.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The first press sets the static flag, shows the exit hint and schedules ExitTimerTask after
     * 2000 ms. A press while the flag is still true finishes the activity, calls `exitApp`, and
     * ends the process.
     */
    private void handleBackPress() {
        if (!hasPressedBack) {
            hasPressedBack = true;
            ToastUtil.showToast(this,
                    getString(R.string.exit_program), 0);
            new Timer().schedule(new ExitTimerTask(this), 2000);
        } else {
            finish();
            XyApplication.getInstance().exitApp();
            System.exit(0);
        }
    }

    @Override
    protected void onStop() {
        if (versionChecker != null && versionChecker.isDialogShowing()) {
            if (versionChecker != null) versionChecker.dismissDialog();
        }
        // A checker that is downloading is kept so the download can continue past `onStop`.
        if (versionChecker != null && !versionChecker.isDownloading()) versionChecker = null;
        XyApplication.getInstance().cancelPendingRequests(checkVersionTag);
        XyApplication.getInstance().cancelPendingRequests("login_in_request");
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the `isChecking()` guard prevents overlapping checks.
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window is not left
        // attached.
        dismissProgress();
        unregisterReceiver(forceUpdateReceiver);
        super.onDestroy();
    }


}
