/*
 * The screen signs a student in either with account and password or with a phone number and an SMS
 * code, switched by two tabs that flip isMessagePwdLogin. Both paths build a signed URL through
 * SignedUrlBuilder, queue a Volley request on the application object under a string tag, and pass
 * the JSON reply to loginResult. On success loginResult stores the profile in SharedPrefs and
 * opens the home page; otherwise it shows the server message in the on-screen info areas. onCreate
 * wires the views and a force-update receiver, onResume may run a version check, and onStop
 * cancels every request tag used here. Leaving the app takes two back presses within two seconds.
 */
package com.callalio.hzhomework.students.view.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.LoginModel;
import com.callalio.hzhomework.students.bean.LoginResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.AgreementDialog;
import com.callalio.hzhomework.students.dialog.UpdateDialog;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AppInfoUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.UpdateVersion;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.JsonRequest;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.DesUtil;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.view.common.WebAty;
import com.callalio.hzhomework.students.view.personal.EyeRestActivity;
import com.callalio.hzhomework.students.view.personal.ForgetPasswordActivity;
import com.callalio.hzhomework.students.view.personal.UpdateDefaultPwdActivity;
import com.callalio.hzhomework.students.view.personal.UpdatePhoneNumberActivity;
import com.callalio.hzhomework.students.view.writingpad.HaxueLoginActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;
import com.callalio.hzhomework.students.viewhelper.AgreementClickSpan;
import com.callalio.hzhomework.students.viewhelper.SmoothCheckBox;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseFragActivity implements
        View.OnClickListener {
    /**
     * Extra key under which jumpToMe(Context, boolean) stores its boolean flag.
     */
    public static final String INPUT_USER_NAME = "INPUT_USER_NAME";

    /**
     * Tab that switches to account and password mode; its background and icon show which mode is
     * active.
     */
    private LinearLayout llAccountPwdLogin;
    private LinearLayout llMsgLogin;
    /**
     * Container for the phone and SMS code inputs, visible only in message mode.
     */
    private LinearLayout llMessageLogin;
    private LinearLayout llAccountLogin;
    /**
     * Shown by loginResult only when the server message contains the wrong-password or
     * missing-password text.
     */
    private LinearLayout llPasswordMsg;
    /**
     * Shown for server code 1506; its tv_error link opens mDownloadUrl.
     */
    private LinearLayout llAppError;


    private TextView tvAccountLogin;
    private TextView tvMsgLogin;

    private EditText etPhoneNumber;
    private EditText etMessagePwd;
    private Button btnGetVerifyCode;

    private EditText userNameET;
    private EditText pwdET;
    private TextView loginInfoTV;
    private ImageView loginInLogoIV;
    private SmoothCheckBox cb_agreement;

    /**
     * Tag cancelled when the version-check dialog is backed out of and in onStop.
     */
    private String requestTag = "login_check_version_request";
    /**
     * Set by the two switch methods; onClick reads it to choose messageLogin or the checkValues
     * and login path.
     */
    private boolean isMessagePwdLogin = false;

    /**
     * Phone number of the last code request. It stays null until the get-code button is first
     * tapped, and is assigned before validation, so a tap on an empty field leaves it empty rather
     * than null. messageLogin compares the current field against it.
     */
    private String newPhoneNumber;
    private String userName;
    /**
     * After login() this holds the 3DES-encrypted password, not the typed text; volleyHandle
     * URL-encodes it and saveUserInfo stores it.
     */
    private String truePassWord;

    private Context mContext;
    /**
     * 60-second countdown started once a code is sent; it keeps the get-code button disabled until
     * onFinish.
     */
    private TimeCount timer;
    /**
     * True for two seconds after the first back press; a second press in that window exits.
     */
    private Boolean mIsExit = false;
    private UpdateDialog mUpdateVersionDialog;
    /**
     * Set from the message field of a 1506 reply; startDownloadPage does nothing while it is null
     * or empty.
     */
    private String mDownloadUrl;

    /**
     * className and trueName are captured in loginResult and passed as extras by
     * skipToUpdateDefaultPwd, so they must be set before that screen opens.
     */
    private String className;
    private String trueName;

    /**
     * Both binding screens start with this code, and onActivityResult handles only this code.
     */
    private static final int BINDING_PHONE_REQUEST_CODE = 0;

    /**
     * Receiver for the force-update action. On that action it resets the stored update time,
     * finishes this screen, asks the application to exit, and then ends the process.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.callalio.hzhomework.students.FORCE_UPDATA")) {
                SharedPrefs.putString("xueyihzstudent_UpdateTime", "");
                finish();
                XyApplication.getInstance().exitApp();
                System.exit(0);
            }

        }
    };

    /**
     * Silently skips the check when offline. The listener's callbacks close the wait dialog opened
     * right after checkForUpdate is called.
     */
    private void checkUpdate() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            return;
        }

        UpdateVersion version = new UpdateVersion(mContext);
        version.setUpdateListener(new UpdateVersion.UpdateListener() {
            @Override
            public void onHasNewVersion(String version, String desc, boolean isForce, String downloadUrl) {
                dismissProgressDialog();
                // Opens a new update dialog only when none is showing, so repeated onResume checks
                // do not stack dialogs.
                if (mUpdateVersionDialog == null
                        || mUpdateVersionDialog.getDialog() == null
                        || !mUpdateVersionDialog.getDialog().isShowing()) {
                    showUpdateDialog(version, desc, isForce, downloadUrl);
                }
            }

            @Override
            public void onNoNewVersion() {
                dismissProgressDialog();
            }

            @Override
            public void onNewUserPrivacy() {
                // The agreement dialog opens only when ResourceUtils reports it is needed.
                if (ResourceUtils.needShowAgreement()) {
                    showAgreementDialog();
                }
            }

            public void onCancelUpdate() {

            }
        });
        version.checkForUpdate();
        showCheckVersionProgress();
    }

    /**
     * Cleaned values are written back into the fields, so the text on screen matches what login()
     * reads later. The checks run in a fixed order: both fields empty, user name shorter than 3,
     * password shorter than 6, then agreement unchecked. The first failure shows its message and
     * stops. For example, " ab@@@ " becomes "ab"; its length is 2, so the field is selected and
     * the real-username toast appears.
     */
    private boolean checkValues() {
        userNameET.setText(userNameET.getText().toString().replace("@@@", "").trim());
        pwdET.setText(pwdET.getText().toString().trim());
        if (userNameET.length() < 1 || pwdET.length() < 1) {
            ToastUtil.showToast(mContext, getString(R.string.username_pwd_not_null));
            return false;
        }
        if (userNameET.length() < 3 && userNameET.length() > 0) {
            userNameET.requestFocus();
            userNameET.selectAll();
            ToastUtil.showToast(mContext, getString(R.string.input_real_username));
            return false;
        }
        if (pwdET.length() < 6) {
            pwdET.requestFocus();
            pwdET.selectAll();
            ToastUtil.showToast(mContext, getString(R.string.input_pwd));
            return false;
         }
        if (cb_agreement.isChecked()==false){
            showWarnMessage("同意以下协议才可以登录哦");
            return false;
        }
        return true;
    }

    /**
     * Version check and login progress share one wait dialog, so this closes whichever is showing.
     */
    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    private void findViewsAndSetListener() {
        loginInLogoIV = findViewById(R.id.iv_login_in_logo);

        //账号密码登录
        llAccountLogin = findViewById(R.id.ll_account_login);
        // Account mode: user name and password fields plus the tab that selects this mode.
        userNameET = findViewById(R.id.et_username);
        pwdET = findViewById(R.id.et_pwd);
        llAccountPwdLogin = findViewById(R.id.ll_account_pwd_login);
        llAccountPwdLogin.setOnClickListener(this);
        tvAccountLogin = findViewById(R.id.tv_account_pwd_login);

        //短信登录
        llMsgLogin = findViewById(R.id.ll_msg_login);
        llMsgLogin.setOnClickListener(this);
        tvMsgLogin = findViewById(R.id.tv_msg_login);
        llMessageLogin = findViewById(R.id.ll_message_login);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etMessagePwd = findViewById(R.id.et_msg_pwd);
        btnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        btnGetVerifyCode.setOnClickListener(this);

        loginInfoTV = findViewById(R.id.tv_login_info);
        llPasswordMsg = findViewById(R.id.ll_password_msg);

        // Both forget-password links open ForgetPasswordActivity through onClick.
        TextView tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        tvForgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPwd.setOnClickListener(this);

        // tv_error inside this area opens the download page for a 1506 reply.
        llAppError = findViewById(R.id.ll_app_error);

        TextView tvError = findViewById(R.id.tv_error);
        tvError.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvError.setOnClickListener(this);


        Button btnLogin = findViewById(R.id.btn_login_in);
        btnLogin.setOnClickListener(this);

        // 帮助入口
        TextView helpTV = findViewById(R.id.tv_help);
        helpTV.setOnClickListener(this);
        // The help link shows only in debug mode. INVISIBLE rather than GONE keeps its space in
        // the layout.
        helpTV.setVisibility(ResourceUtils.isDebugMode() ? View.VISIBLE : View.INVISIBLE);

        TextView tvForgetPwd2 = findViewById(R.id.tv_forget_pwd2);
        tvForgetPwd2.setOnClickListener(this);

        // Password mode is the default. switchToPwdLogin does not touch cb_agreement, so calling
        // it before that view is bound is fine.
        switchToPwdLogin();

        cb_agreement = findViewById(R.id.check_boox_agreement);
        findViewById(R.id.layout_agreement).setOnClickListener(this);

        // The agreement text needs mContext for its spans, which onCreate sets before calling this
        // method.
        setAgreement();
    }

    /**
     * In Volley NoConnectionError extends NetworkError, so the first test covers both. The
     * remaining types are checked one by one. A null error or any other type gets the generic
     * text, because instanceof is false for null.
     */
    private static String getErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError ||
                error instanceof NetworkError) {
            return "网络链接异常，请切换网络";
        } else if (error instanceof TimeoutError) {
            return "连接超时";
        } else if (error instanceof AuthFailureError) {
            return "身份验证失败";
        } else if (error instanceof ParseError) {
            return "解析错误";
        } else if (error instanceof ServerError) {
            return "服务器响应错误";
        }
        return "获取数据失败";
    }

    /**
     * Sends the login code for the entered phone and starts the countdown when the server confirms
     * it.
     */
    private void getVerfiycode() {
        newPhoneNumber = etPhoneNumber.getText().toString().trim();

        if ("".equals(newPhoneNumber)) {
            ToastUtil.showToast(mContext, getString(R.string.enter_phone), Toast.LENGTH_SHORT);
            return;
        }

        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.please_check_network),
                    Toast.LENGTH_SHORT);
            return;
        }

        // The button stays disabled until the request fails, the reply reports failure, or the
        // countdown ends after success. This stops a second request while one is pending.
        btnGetVerifyCode.setClickable(false);

        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> urlParam = new HashMap<>(2);
        urlParam.put("phone", newPhoneNumber);
        String requestUrl = builder.buildSignedUrl(ServerUrls.ApiUrls.sendLoginCodeUrl, urlParam, null);
        // Uses the SEND_LOGIN_VALIDATION_CODE_REQUEST tag, which onStop cancels.
        HttpClient.get(mContext, requestUrl, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                btnGetVerifyCode.setClickable(true);
            }

            @Override
            public void onSuccess(String result) {
                // A reply that does not parse gives null and falls through to the generic error
                // toast below.
                BoolDataBean model = JsonUtil.parseJsonObject(result, BoolDataBean.class);
                if (model != null) {
                    if (model.isData()) {
                        // On success the button is not re-enabled here; TimeCount.onFinish does
                        // that after 60 seconds.
                        timer.start();
                        ToastUtil.showToast(mContext, "获取验证码成功", Toast.LENGTH_LONG);
                    } else {
                        btnGetVerifyCode.setClickable(true);
                        ToastUtil.showToast(mContext, model.getMessage());
                    }
                } else {
                    btnGetVerifyCode.setClickable(true);
                    ErrorToastHelper.showErrorToast(mContext, result, "获取验证码接口失败，请重新获取验证码");
                }
            }
        }, "SEND_LOGIN_VALIDATION_CODE_REQUEST");
    }

    /**
     * The info text becomes INVISIBLE so its row keeps its space, while the other two areas
     * collapse.
     */
    private void hideLoginMsg() {
        loginInfoTV.setVisibility(View.INVISIBLE);
        llPasswordMsg.setVisibility(View.GONE);
        llAppError.setVisibility(View.GONE);
    }

    /**
     * Writing-pad devices get their own login screen instead of this one.
     */
    public static void jumpToMe(Context context) {
        if (WritingUtils.isWritingPad()) {
            HaxueLoginActivity.jumpToMe(context);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * When offline, shows a dialog whose positive button opens the wireless settings, and sends
     * nothing. Otherwise it reads the fields checkValues already cleaned and encrypts the password
     * with DesUtil.encryptDes3 before volleyHandle builds the request.
     */
    private void login() {// 登陆
        if (!CommonUtil.isNetworkConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tips)).setMessage(getString(R.string.disconnect))
                    .setPositiveButton(getString(R.string.set),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startActivity(new Intent(
                                            Settings.ACTION_WIRELESS_SETTINGS));

                                }
                            }).setNegativeButton(getString(R.string.dontSet), null)
                    .show();

            return;
        }

        userName = userNameET.getText().toString().trim();
        truePassWord = pwdET.getText().toString().trim();
        truePassWord = DesUtil.encryptDes3(truePassWord);

        volleyHandle();
    }

    /**
     * Handles replies from both login paths. A reply that does not parse shows an error toast and
     * leaves the screen as it is.
     */
    private void loginResult(String result) {
        LoginResult model = JsonUtil.parseJsonObject(result, LoginResult.class);
        if (model == null) {
            ErrorToastHelper.showErrorToast(mContext, result, getString(R.string.login_data_return_error));
            return;
        }

        // Server code 1200 is the accepted case; user type 1 is the only type allowed in.
        if (model.getCode() == 1200) {
            if (model.getData().getUserType() == 1) {//登录成功的是学生账号
                loginInfoTV.setVisibility(View.INVISIBLE);
                //保存用户信息
                saveUserInfo(model);
                // saveUserInfo must run first, because setJpushTokenAndAlias reads the user id
                // back from SharedPrefs.
                setJpushTokenAndAlias();

                int userID = model.getData().getUserID();
                className = model.getData().getClassName();
                trueName = model.getData().getTrueName();

                String phone = SharedPrefs.getString("xueyihzstudent_phonenumber").trim();
                String checkBindingPhoneDate = SharedPrefs.getString("xueyistudent_checkBindingPhoneDate");

                // Every branch of the binding check opens the home page; the branches differ only
                // in the xueyistudent_isCheckPhone flag stored.
                if (model.getData().getNoNeedBindMobile() == 1) {
                    SharedPrefs.putBoolean("xueyistudent_isCheckPhone", false);
                    skipToMainPage();
                } else {
                    SharedPrefs.putBoolean("xueyistudent_isCheckPhone", true);
                    if (checkBindingPhoneDate.equals(DateFormatUtil.getTodayDate())) {
                        skipToMainPage();
                    } else {
                        if (isMessagePwdLogin) {
                            skipToMainPage();
                        }else {
                            skipToMainPage();
                        }
                    }
                }
            } else {//登录的不是学生账号
                loginInfoTV.setText("非学生端账号，不能登录学生端");
                loginInfoTV.setVisibility(View.VISIBLE);
            }
            // After a 1200 reply both extra areas are hidden, including when a non-student account
            // is refused.
            llPasswordMsg.setVisibility(View.GONE);
            llAppError.setVisibility(View.GONE);
        } else if (model.getCode() == 1506) {
            // 需要下载新版本，message 为下载地址
            loginInfoTV.setVisibility(View.GONE);
            llPasswordMsg.setVisibility(View.GONE);
            llAppError.setVisibility(View.VISIBLE);
            mDownloadUrl = model.getMessage();
        } else {
            // Any other code shows the server message as is. The password area appears only when
            // that message contains one of the two password resource strings.
            llAppError.setVisibility(View.GONE);
            String message = model.getMessage();
            loginInfoTV.setText(message);
            loginInfoTV.setVisibility(View.VISIBLE);
            if (message.contains(getString(R.string.wrong_password)) ||
                    message.contains(getString(R.string.account_lack_password)))
                llPasswordMsg.setVisibility(View.VISIBLE);
            else {
                llPasswordMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in this order: phone empty, no code ever requested, phone changed since the code
     * was requested, code empty, offline, agreement unchecked. For example, requesting a code for
     * one number and then editing the field to another stops with the mismatch toast. The request
     * sends newPhoneNumber, the number the code was sent to.
     */
    private void messageLogin() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        if (phoneNumber.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.enter_phone));
            return;
        }
        if (newPhoneNumber == null) {
            ToastUtil.showToast(mContext, getString(R.string.obtain_verification_code));
            return;
        }
        if (!newPhoneNumber.equals("")) {
            if (!phoneNumber.equals(newPhoneNumber)) {
                ToastUtil.showToast(mContext, getString(R.string.inconformity_phone_number));
                return;
            }
        }

        String messagePwd = etMessagePwd.getText().toString().trim();
        if ("".equals(messagePwd)) {
            ToastUtil.showToast(mContext, getString(R.string.enter_code), Toast.LENGTH_SHORT);
            return;
        }
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext,
                    mContext.getString(R.string.please_check_network), Toast.LENGTH_SHORT);
            return;
        }

        if (cb_agreement.isChecked() == false){
            showWarnMessage("同意以下协议才可以登录哦");
            return;
        }

        showProgressDialog();
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("phone", newPhoneNumber);
        urlParams.put("type", "1");
        urlParams.put("validation", messagePwd);
        String requestUrl = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.messageLoginUrl, urlParams, null);

        Request<String> request = new JsonRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.logDebug("login", response);
                        dismissProgressDialog();
                        loginResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        // statusCode stays 0 when there is no HTTP reply. A timeout therefore
                        // shows "连接超时(0)".
                        int statusCode = 0;
                        if (error != null && error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }
                        String errorMsg = getErrorMessage(error) + "(" + statusCode + ")";
                        ToastUtil.showToast(mContext, errorMsg);
                    }
                });

        // Volley waits 120000 ms, retries once, and with multiplier 1 raises the retry timeout to
        // 240000 ms. A stalled request can therefore keep the wait dialog open for about six
        // minutes.
        request.setRetryPolicy(new DefaultRetryPolicy(
                120000, 1, 1f));
        // The MESSAGE_LOGIN_REQUEST tag is cancelled by the progress dialog's back handler and by
        // onStop.
        XyApplication.getInstance().addRequest(request, "MESSAGE_LOGIN_REQUEST");
    }

    /**
     * onDestroy unregisters this receiver, so the two calls must stay paired.
     */
    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.callalio.hzhomework.students.FORCE_UPDATA");
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the not-exported flag means only broadcasts from this app reach the
            // receiver.
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Clears local data only when a different user signs in. For example, a stored id "42" and a
     * new id 57 trigger clearExceptGlobalKeys. The same id, or no stored id, keeps existing prefs.
     * The new profile is then written over the top.
     */
    private void saveUserInfo(LoginResult model) {
        int userID = model.getData().getUserID();
        String localUserID = SharedPrefs.getString("xueyihzstudent_userId");
        String targetUserID = String.valueOf(userID);

        if (!targetUserID.equals(localUserID) && !"".equals(localUserID)) {
            SharedPrefs.clearExceptGlobalKeys();
        }

        SharedPrefs.putString("xueyihzstudent_userId", targetUserID);
        SharedPrefs.putString("xueyihzstudent_userName", model.getData().getUserName());
        SharedPrefs.putString("xueyihzstudent_TruePassWord", truePassWord);
        SharedPrefs.putString("xueyihzstudent_trueName", model.getData().getTrueName());
        SharedPrefs.putString("xueyihzstudent_school_name", model.getData().getSchoolName());
        SharedPrefs.putInt("xueyihzstudent_schoolId", model.getData().getSchoolId());
        SharedPrefs.putInt("GRADE_ID", model.getData().getGradeId());
        SharedPrefs.putString("xueyihzstudent_grade_name", model.getData().getGradeName());
        SharedPrefs.putString("xueyihzstudent_class_name", model.getData().getClassName());
        SharedPrefs.putString("xueyihzstudent_phonenumber", model.getData().getMobile());
        SharedPrefs.putString("xueyistudent_userToken", model.getData().getToken());
        SharedPrefs.putBoolean("CLEAN_CHAT_MSG", true);
        SharedPrefs.putInt("SWITCH_CODE", 1023);
        SharedPrefs.putBoolean("xueyihzstudent_isLogin", true);
    }

    /**
     * Builds "我已阅读并同意" followed by three tappable labels, each opening WebAty with its own page
     * URL.
     */
    private void setAgreement() {
        TextView tvAgreement = findViewById(R.id.tv_user_protocol);
        // Returning true consumes the long press, so no default long-press handling runs on the
        // link text.
        tvAgreement.setOnLongClickListener(v -> true);

        AgreementClickSpan spanUserProtocol = new AgreementClickSpan(mContext) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebAty.class);
                intent.putExtra("URL", ServerUrls.ApiUrls.agreementHtmlUrl);
                startActivity(intent);
            }
        };

        AgreementClickSpan spanPrivacyPolicy = new AgreementClickSpan(mContext) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebAty.class);
                intent.putExtra("URL", ServerUrls.ApiUrls.privacyStudentHtmlUrl);
                startActivity(intent);
            }
        };

        AgreementClickSpan spanChildrenPrivacyPolicy = new AgreementClickSpan(mContext) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebAty.class);
                intent.putExtra("URL", ServerUrls.ApiUrls.privacyChildrenHtmlUrl);
                startActivity(intent);
            }
        };


        SpannableString strUserProtocol = new SpannableString("精准教学通用户协议");
        SpannableString strPrivacyPolicy = new SpannableString("精准教学通隐私政策");
        SpannableString strUserChildrenPrivacyPolicy = new SpannableString("精准教学通儿童隐私保护政策");

        // Each span covers its whole label: 0 to 9 spans all 9 characters of the first two, and 0
        // to 13 all 13 of the third. If a label changes, its end index must match the new length,
        // or setSpan throws IndexOutOfBoundsException.
        strUserProtocol.setSpan(spanUserProtocol, 0, 9,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strPrivacyPolicy.setSpan(spanPrivacyPolicy, 0, 9,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strUserChildrenPrivacyPolicy.setSpan(spanChildrenPrivacyPolicy, 0, 13,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvAgreement.append("我已阅读并同意");
        tvAgreement.append(strUserProtocol);
        tvAgreement.append("、");
        tvAgreement.append(strPrivacyPolicy);
        tvAgreement.append("、");
        tvAgreement.append(strUserChildrenPrivacyPolicy);
        // LinkMovementMethod makes the ClickableSpans respond to taps; the transparent highlight
        // hides the tap colour.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
    }

    private void setJpushTokenAndAlias() {
        //极光推送使用
        JPushInterface.setDebugMode(true);
        JPushInterface.init(XyApplication.getAppContext());
        // The user id is read from prefs, so saveUserInfo must have run first; it is used both as
        // the push platform user and as the alias.
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        XyApplication.getInstance().setUserPlatform(userId);
        XyApplication.getInstance().setAlias(userId);
    }

    private void setLoginInLogo() {
        // The logo drawable is looked up by resource name at runtime through ResourceUtils.
        loginInLogoIV.setImageResource(ResourceUtils.getDrawableId(mContext, "login_in_logo"));
    }

    /**
     * Agreeing stores false for SHOW_AGREEMENT_DIALOG. Refusing stores true and closes the login
     * screen.
     */
    private void showAgreementDialog() {
        AgreementDialog agreementDialog = AgreementDialog.newInstance();
        agreementDialog.setAgreementDialogListener(new AgreementDialog.AgreementDialogListener() {
            @Override
            public void onAgree() {
                SharedPrefs.putBoolean("SHOW_AGREEMENT_DIALOG", false);
            }

            @Override
            public void onNotAgree() {
                SharedPrefs.putBoolean("SHOW_AGREEMENT_DIALOG", true);
                finish();
            }
        });
        agreementDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    //显示检查更新
    private void showCheckVersionProgress() {
        // The dialog cannot be dismissed by tapping outside it. Back cancels requests under
        // requestTag, clears the password field and closes the dialog.
        showWaitDialog(getString(R.string.please_wait_while_check_new_version))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests(
                                requestTag);
                        pwdET.setText("");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    //显示登录中
    private void showProgressDialog() {
        // Back cancels both login tags, so a late reply cannot run loginResult after the user gave
        // up. It also clears the password field.
        showWaitDialog(getString(R.string.logining))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests(
                                "login_in_request");
                        XyApplication.getInstance().cancelRequests(
                                "MESSAGE_LOGIN_REQUEST");
                        pwdET.setText("");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    private void showUpdateDialog(String version, String desc, boolean isForce, String downloadUrl) {
        String currentVersion = AppInfoUtil.getAppVersionName(mContext);
        String title = mContext.getString(R.string.found_new_version);
        // The update message is filled with the current version, the new version, the description
        // and a word chosen by isForce.
        String content = mContext.getString(R.string.update_version_message,
                currentVersion,
                version,
                desc, isForce ? mContext.getString(R.string.no) : mContext.getString(R.string.record_no));

        // The dialog is kept in mUpdateVersionDialog so the guard in checkUpdate can tell whether
        // one is already showing.
        mUpdateVersionDialog = UpdateDialog.newInstance(title, content, downloadUrl, isForce, version)
                .setListener(new UpdateDialog.UpdateActionListener() {
                    @Override
                    public void onSure() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        mUpdateVersionDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }


    /**
     * finish() removes the login screen, so back from the home page does not return here.
     */
    private void skipToMainPage() {
        HomePageActivity.jumpToMe(mContext);
        finish();
    }

    /**
     * Opens the default-password screen with the ids and names from the login reply. Its result
     * returns to onActivityResult under BINDING_PHONE_REQUEST_CODE.
     */
    private void skipToUpdateDefaultPwd(int userId, String phoneNumber) {
        Intent intent = new Intent(mContext, UpdateDefaultPwdActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        intent.putExtra("FROM_LOGIN", true);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("TRUE_NAME", trueName);
        startActivityForResult(intent, BINDING_PHONE_REQUEST_CODE);
    }

    private void skipToUpdatePhone() {
        Intent intent = new Intent(mContext, UpdatePhoneNumberActivity.class);
        intent.putExtra("FROM_LOGIN", true);
        startActivityForResult(intent, BINDING_PHONE_REQUEST_CODE);
    }


    /**
     * Hands the URL to any app that can view it, typically a browser, and does nothing without a
     * URL.
     */
    private void startDownloadPage() {
        if (mDownloadUrl != null && !mDownloadUrl.isEmpty()) {
            Uri uri = Uri.parse(mDownloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Mirror of switchToPwdLogin with the styles swapped. Clearing the messages stops text from
     * the other mode from lingering.
     */
    private void switchToMsgLogin() {
        llAccountPwdLogin.setBackgroundResource(R.drawable.round_bkg_gray_stroke);
        tvAccountLogin.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.account_logo_unselected), null, null, null);
        tvAccountLogin.setTextColor(getResources().getColor(R.color.bk_blue1));

        llMsgLogin.setBackgroundResource(R.drawable.round_bkg_gray);
        tvMsgLogin.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.phone_logo), null, null, null);
        tvMsgLogin.setTextColor(getResources().getColor(R.color.bk_blue));

        llAccountLogin.setVisibility(View.GONE);
        llMessageLogin.setVisibility(View.VISIBLE);
        isMessagePwdLogin = true;
        hideLoginMsg();
    }

    private void switchToPwdLogin() {
        llAccountPwdLogin.setBackgroundResource(R.drawable.round_bkg_gray);
        tvAccountLogin.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.account_logo), null, null, null);
        tvAccountLogin.setTextColor(getResources().getColor(R.color.bk_blue));

        llMsgLogin.setBackgroundResource(R.drawable.round_bkg_gray_stroke);
        tvMsgLogin.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.phone_logo_unselected), null, null, null);
        tvMsgLogin.setTextColor(getResources().getColor(R.color.bk_blue1));

        llAccountLogin.setVisibility(View.VISIBLE);
        llMessageLogin.setVisibility(View.GONE);
        isMessagePwdLogin = false;
        hideLoginMsg();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acting only on ACTION_UP counts one physical press once, instead of twice for down and
        // up. Back is always consumed here, so the default handling never finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (ResourceUtils.interceptBackPressed()) {
                return true;
            } else {
                exitBy2Click();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The first press sets mIsExit and schedules its reset after 2 seconds. shutdown() still lets
     * that already-scheduled delayed task run, because that is the executor's default. A second
     * press inside the window finishes the screen, exits the app and ends the process.
     */
    private void exitBy2Click() {
        if (mIsExit) {
            finish();
            // 关闭所有的应用
            XyApplication.getInstance().exitApp();
            System.exit(0);
        } else {
            mIsExit = true;
            ToastUtil.showToast(this, getString(R.string.press_back_again_to_exit),
                    Toast.LENGTH_SHORT);
            ScheduledExecutorService exitExecutor = Executors.newScheduledThreadPool(1);
            exitExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    mIsExit = false;
                }
            }, 2, TimeUnit.SECONDS);
            exitExecutor.shutdown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from a binding screen continues to the home page. Any other result clears the
        // password so the user has to type it again.
        if (requestCode == BINDING_PHONE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                HomePageActivity.jumpToMe(mContext);
                finish();
            } else {
                pwdET.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as rapid are dropped before any handling.
        if (ClickGuard.isRapidClick())
            return;

        switch (v.getId()) {
            case R.id.ll_account_pwd_login:
                switchToPwdLogin();
                break;
            case R.id.ll_msg_login:
                switchToMsgLogin();
                break;
            case R.id.btn_get_verify_code:
                getVerfiycode();
                break;
            case R.id.btn_login_in:
                // Old messages are hidden first. Message mode validates inside messageLogin, and
                // password mode through checkValues.
                hideLoginMsg();
                if (isMessagePwdLogin) {
                    messageLogin();
                } else {
                    if (checkValues()) {
                        login();
                    }
                }
                break;
            case R.id.tv_forget_pwd:
            case R.id.tv_forget_pwd2:
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                break;
            case R.id.tv_error:
                startDownloadPage();
                break;
            case R.id.tv_help:
                Intent intent = new Intent(mContext, WebAty.class);
                intent.putExtra("URL", ServerUrls.ApiUrls.helpHtmlUrl);
                startActivity(intent);
                break;
            case R.id.layout_agreement:
                // Tapping anywhere on the agreement row toggles the check box.
                cb_agreement.setChecked(!cb_agreement.isChecked(),true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // mContext must be set before findViewsAndSetListener, because the agreement spans are
        // built with it.
        mContext = this;
        // 60000 ms total with a 1000 ms tick drives the once-per-second label on the code button.
        timer = new TimeCount(60000, 1000);

        findViewsAndSetListener();
        registerBroadcastReceiver();


        setLoginInLogo();

        // 护眼休息未结束时进入护眼页面
        int remainTime = SharedPrefs.getInt("REST_REMAIN_TIME");
        // The eye-rest screen opens on top of this one, which stays underneath.
        if (remainTime != 0) {
            Intent eyeprotectIntent = new Intent(mContext, EyeRestActivity.class);
            startActivity(eyeprotectIntent);
            XyApplication.getInstance().stopEyeProtect();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so ticks do not update a destroyed screen; unregistering pairs
        // with registerBroadcastReceiver.
        dismissProgressDialog();
        timer.cancel();
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, when ResourceUtils allows it; the dialog
        // guard in checkUpdate prevents duplicates.
        if (ResourceUtils.shouldCheckUpdate()) {
            checkUpdate();
        }
    }

    @Override
    protected void onStop() {
        // Volley does not deliver replies for cancelled requests, so no callback from these four
        // tags runs once the screen is hidden.
        XyApplication.getInstance().cancelRequests(requestTag);
        XyApplication.getInstance().cancelRequests("login_in_request");
        XyApplication.getInstance().cancelRequests("SEND_LOGIN_VALIDATION_CODE_REQUEST");
        XyApplication.getInstance().cancelRequests("MESSAGE_LOGIN_REQUEST");
        super.onStop();
    }

    /**
     * Builds the password-login POST. The LoginModel fields are turned into a map and copied into
     * a TreeMap, so the JSON keys come out in a fixed alphabetical order. The same JSON goes to
     * the signer as "para" and becomes the raw request body.
     */
    public void volleyHandle() {
        showProgressDialog();
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        // The user name and the already-encrypted password are URL-encoded before going into the
        // model.
        LoginModel loginModel = new LoginModel(URLEncoder.encode(userName), URLEncoder.encode(truePassWord), 1, 1);
        Map codesMap = ObjectFieldMap.toFieldMap(loginModel);
        String strJson = JsonUtil.mapToJson(new TreeMap(codesMap).entrySet());
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("para", strJson);
        // para 含账号与密码，不写入日志
        LogUtil.logDebug("Login", "para built");
        String requestUrl = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.appLoginUrl, null, postParams);

        Request<String> request = new JsonRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.logDebug("login", response);
                        dismissProgressDialog();
                        loginResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        int statusCode = 0;
                        if (error != null && error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }
                        String errorMsg = getErrorMessage(error) + "(" + statusCode + ")";
                        ToastUtil.showToast(mContext, errorMsg);
                    }
                }) {
            @Override
            public byte[] getBody() {
                // On Android getBytes() uses the platform default charset, which is UTF-8.
                return strJson.getBytes();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                120000, 1, 1f));
        // The login_in_request tag is cancelled by the progress dialog's back handler and by
        // onStop.
        XyApplication.getInstance().addRequest(request, "login_in_request");
    }

    /**
     * setFlags replaces any flags already on the intent with the caller's. On writing pads the
     * flags are passed on to HaxueLoginActivity.
     */
    public static void jumpToMe(Context context, int flags) {
        if (WritingUtils.isWritingPad()) {
            HaxueLoginActivity.jumpToMe(context, flags);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(flags);
            context.startActivity(intent);
        }
    }

    /**
     * On writing pads the boolean is dropped and the plain jump is used.
     */
    public static void jumpToMe(Context context, boolean isShowName) {
        if (WritingUtils.isWritingPad()) {
            HaxueLoginActivity.jumpToMe(context);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra(LoginActivity.INPUT_USER_NAME, isShowName);
            context.startActivity(intent);
        }
    }


    /**
     * Inner class so it can restyle btnGetVerifyCode directly: grey with a seconds label while
     * running, then the blue re-obtain state on finish.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setClickable(true);
            btnGetVerifyCode.setText(getString(R.string.re_obtain_verification_code));
            btnGetVerifyCode.setBackgroundColor(getResources().getColor(R.color.blue_c));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVerifyCode.setBackgroundColor(Color.GRAY);
            // Integer division gives whole seconds left; 45300 ms shows "45秒".
            btnGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
