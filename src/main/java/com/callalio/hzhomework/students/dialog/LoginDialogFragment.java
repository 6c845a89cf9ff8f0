/*
 * A login dialog with two paths that share one button: password login and SMS validation-code
 * login, chosen by the codeLoginMode flag that the radio-button listeners control. The password
 * path runs checkValues, then login, which encrypts the password, then requestLogin, which posts a
 * signed JSON body. The code path first calls requestValidationCode, whose callback starts the
 * 60-second countdown, and then loginWithValidationCode, which sends a signed GET. Both responses
 * end in handleLoginResponse. It saves the user to SharedPrefs and starts push, then either
 * reports success through LoginSuccessCallback or opens an update activity whose result returns
 * through onActivityResult.
 */
package com.callalio.hzhomework.students.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.LoginModel;
import com.callalio.hzhomework.students.bean.LoginResult;
import com.callalio.hzhomework.students.constant.ServerUrls.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.DesUtil;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonRequest;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.personal.ForgetPasswordActivity;
import com.callalio.hzhomework.students.view.personal.UpdateDefaultPwdActivity;
import com.callalio.hzhomework.students.view.personal.UpdatePhoneNumberActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * 登录弹窗
 *
 */
public class LoginDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Captured in onAttach; the separate listener and callback classes read it to show toasts.
     */
    Context context;
    private TextView errorText;
    LinearLayout passwordLayout;
    private EditText accountInput;
    private EditText validationCodeInput;
    Button sendCodeButton;
    /**
     * Built in onCreate and started by ValidationCodeCallback once a code has been sent; cancelled
     * in onDestroy.
     */
    ValidationCountDownTimer validationCountDown;
    private LinearLayout errorLayout;
    LinearLayout phoneLayout;
    private EditText phoneInput;
    EditText passwordInput;
    private LoginSuccessCallback loginSuccessCallback;
    private String trueName;
    private String className;
    private String loginPhone;
    /**
     * Set only by login() from DesUtil.encryptDes3 of the trimmed password; used in the request
     * body, compared in handleLoginResponse and stored by saveLoginInfo.
     */
    private String encodedPassword;
    /**
     * Trimmed phone captured when a code is requested; it stays null until the send-code button is
     * first pressed, and loginWithValidationCode checks the current input against it.
     */
    private String account;
    /**
     * Read by onClick to pick the login path, and by handleLoginResponse to skip the password and
     * phone checks for code logins.
     */
    boolean codeLoginMode = false;

    public static LoginDialogFragment newInstance() {
        Bundle args = new Bundle();
        LoginDialogFragment fragment = new LoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms total with a 1000 ms tick; onTick receives the milliseconds remaining, for
        // example 45300, which shows as 45 seconds.
        validationCountDown = new ValidationCountDownTimer(60000, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, null);
        view.setOnTouchListener(new HideKeyboardTouchListener(this));
        // Runs inside onCreateView, before the fragment sets the returned view as the dialog
        // content, which is required for requestWindowFeature to take effect.
        setupDialogWindow();
        findViewsAndSetListener(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart. A dim amount of 0.5 darkens the screen
        // behind the dialog by half, and the null background removes the window's default frame.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.5f);
        window.setBackgroundDrawable(null);
    }

    @Override
    public void onStop() {
        // These tags match the ones used by requestLogin, requestValidationCode and
        // loginWithValidationCode, so any of those still pending are cancelled when the dialog
        // stops.
        XyApplication.getInstance().cancelRequests("login_in_request");
        XyApplication.getInstance().cancelRequests("SEND_LOGIN_VALIDATION_CODE_REQUEST");
        XyApplication.getInstance().cancelRequests("MESSAGE_LOGIN_REQUEST");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer write to the button or read
        // resources after the fragment is destroyed.
        validationCountDown.cancel();
        super.onDestroy();
    }

    @Override
    public int show(FragmentTransaction supportFragmentManager, String tag) {
        supportFragmentManager.add(this, tag);
        return supportFragmentManager.commit();
    }


    private void findViewsAndSetListener(View currentView) {
        final ImageButton ibCancel = currentView.findViewById(R.id.img_cancel);
        ibCancel.setOnClickListener(this);

        phoneLayout = currentView.findViewById(R.id.ll_phone);
        phoneInput = currentView.findViewById(R.id.et_login_phone);
        passwordInput = currentView.findViewById(R.id.et_login_password);
        passwordLayout = currentView.findViewById(R.id.ll_password);

        accountInput = currentView.findViewById(R.id.et_login_phone_2);
        validationCodeInput = currentView.findViewById(R.id.et_validation_code);
        sendCodeButton = currentView.findViewById(R.id.btn_code);
        sendCodeButton.setOnClickListener(this);

        errorText = currentView.findViewById(R.id.error_msg);
        errorLayout = currentView.findViewById(R.id.login_error_layout);
        TextView tvForgetPassword = currentView.findViewById(R.id.tv_forget_password);
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPassword.setOnClickListener(this);
        ((TextView) currentView.findViewById(R.id.tv_forget_password_2)).setOnClickListener(this);

        final RadioButton rbCodeLogin = currentView.findViewById(R.id.rb_code_login);
        rbCodeLogin.setOnCheckedChangeListener(new ModeSwitchOnListener(this));
        final RadioButton rbNormalLogin = currentView.findViewById(R.id.rb_normal_login);
        rbNormalLogin.setOnCheckedChangeListener(new ModeSwitchOffListener(this));
        // Checking the code-login option fires the listeners attached just above, so the dialog
        // opens with that option selected.
        rbCodeLogin.setChecked(true);
        rbNormalLogin.setChecked(false);
        ((ImageButton) currentView.findViewById(R.id.login_in)).setOnClickListener(this);
    }

    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; only the cancel button or a back press can.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityResult(int requestCode, int i1, Intent data) {
        super.onActivityResult(requestCode, i1, data);
        // Both navigateToUpdatePhone and goToUpdatePassword use request code 0. RESULT_OK from
        // either one counts as a finished login; any other result clears the password field so it
        // must be typed again.
        if (requestCode == 0) {
            if (i1 == Activity.RESULT_OK) {
                notifyLoginSuccess();
            } else {
                passwordInput.setText("");
            }
        }
    }

    private void navigateToUpdatePhone() {
        Intent intent = new Intent(context, UpdatePhoneNumberActivity.class);
        intent.putExtra("FROM_LOGIN", true);
        startActivityForResult(intent, 0);
    }

    /**
     * With no callback set this does nothing; the dialog does not dismiss itself here.
     */
    private void notifyLoginSuccess() {
        if (loginSuccessCallback != null) {
            loginSuccessCallback.onSuccess();
        }
    }

    /**
     * Reads the user id that saveLoginInfo has just written, so it must run after saveLoginInfo;
     * the id is used both as the push platform and as the alias.
     */
    private void initPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(XyApplication.getAppContext());
        String userId = SharedPrefs.getString("xueyihzstudent_userId");//uid
        XyApplication.getInstance().setUserPlatform(userId);
        XyApplication.getInstance().setAlias(userId);
    }

    @SuppressLint("SetTextI18n")
    void handleLoginResponse(String response) {
        // A null result means the text could not be parsed into LoginResult, and the raw response
        // is passed to the error toast.
        final LoginResult result = JsonUtil.parseJsonObject(response, LoginResult.class);
        if (result == null) {
            ErrorToastHelper.showErrorToast(context, response, getString(R.string.str_jsonerror));
        } else if (result.getCode() == 1200) {
            // Only user type 1 may log in here; any other type gets an inline error and nothing is
            // saved.
            if (result.getData().getUserType() == 1) {
                errorText.setVisibility(View.INVISIBLE);
                saveLoginInfo(result);
                initPush();
                int userId = result.getData().getUserID();
                className = result.getData().getClassName();
                trueName = result.getData().getTrueName();
                // Read back from the value saveLoginInfo just stored from getMobile() of this
                // response.
                String phoneNumber = SharedPrefs.getString("xueyihzstudent_phonenumber");
                phoneNumber = phoneNumber.trim();
                String isCheckPhoneDate = SharedPrefs.getString("xueyistudent_checkBindingPhoneDate");
                // Records in the isCheckPhone flag whether this account still needs a bound phone,
                // so other screens can read the requirement.
                if (result.getData().getNoNeedBindMobile() == 1) {
                    SharedPrefs.putBoolean("xueyistudent_isCheckPhone", false);
                    notifyLoginSuccess();
                } else {
                    SharedPrefs.putBoolean("xueyistudent_isCheckPhone", true);
                    // A stored date equal to today's date from DateFormatUtil skips the password
                    // and phone checks for the rest of the day.
                    if (isCheckPhoneDate.equals(DateFormatUtil.getTodayDate())) {
                        notifyLoginSuccess();
                    } else if (codeLoginMode) {
                        notifyLoginSuccess();
                    } else if (encodedPassword.equals("OuHcKCh5Upo=")) {
                        goToUpdatePassword(userId, phoneNumber);
                    } else if (phoneNumber.equals("")) {
                        navigateToUpdatePhone();
                    } else {
                        notifyLoginSuccess();
                    }
                }
            } else {
                errorText.setText("非学生端账号，不能登录学生端");
                errorText.setVisibility(View.VISIBLE);
            }
            // Reached for every 1200 response, whether or not the user type was accepted.
            errorLayout.setVisibility(View.GONE);
        } else if (result.getCode() == 1506) {
            errorText.setVisibility(View.VISIBLE);
            // The account-removed text and the contact-teacher text are joined into one message.
            errorText.setText(getString(R.string.str_editpassword_userdeleted) + getString(R.string.str_pleaseconcatteacher));
            errorLayout.setVisibility(View.GONE);
        } else {
            String msg = result.getMessage();
            errorText.setText(msg);
            errorText.setVisibility(View.VISIBLE);
            // The extra error layout appears only when the server message contains either
            // phone-related string; any other message hides it.
            if (msg.contains(getString(R.string.str_nophone))
                    || msg.contains(getString(R.string.str_errorphone))) {
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.GONE);
            }

        }
    }

    private void goToUpdatePassword(int userId, String phoneNumber) {
        Intent intent = new Intent(context, UpdateDefaultPwdActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        intent.putExtra("FROM_LOGIN", true);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("TRUE_NAME", trueName);
        startActivityForResult(intent, 0);
    }

    /**
     * When the new user id differs from the stored one, all preferences except global keys are
     * cleared first, so data from the previous account is not kept. The new profile, token and
     * logged-in flag are then written.
     */
    private void saveLoginInfo(LoginResult result) {
        String oldUserId = SharedPrefs.getString("xueyihzstudent_userId");
        String userId = String.valueOf(result.getData().getUserID());
        if (!userId.equals(oldUserId)){
            SharedPrefs.clearExceptGlobalKeys();
        }
        SharedPrefs.putString("xueyihzstudent_userId", String.valueOf(result.getData().getUserID()));
        SharedPrefs.putString("xueyihzstudent_userName", result.getData().getUserName());
        SharedPrefs.putString("xueyihzstudent_TruePassWord", encodedPassword);
        SharedPrefs.putString("xueyihzstudent_trueName", result.getData().getTrueName());
        SharedPrefs.putString("xueyihzstudent_school_name", result.getData().getSchoolName());
        SharedPrefs.putInt("xueyihzstudent_schoolId", result.getData().getSchoolId());
        SharedPrefs.putInt("GRADE_ID", result.getData().getGradeId());
        SharedPrefs.putString("xueyihzstudent_grade_name", result.getData().getGradeName());
        SharedPrefs.putString("xueyihzstudent_class_name", result.getData().getClassName());
        SharedPrefs.putString("xueyihzstudent_phonenumber", result.getData().getMobile());
        SharedPrefs.putString("xueyistudent_userToken", result.getData().getToken());
        SharedPrefs.putBoolean("CLEAN_CHAT_MSG", true);
        SharedPrefs.putBoolean("xueyihzstudent_isLogin", true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
            case R.id.btn_code:
                requestValidationCode();
                break;
            case R.id.login_in:
                // Clears any earlier error before either path runs.
                hideErrors();
                if (codeLoginMode) {
                    loginWithValidationCode();
                } else {
                    boolean boolOK = checkValues();
                    if (boolOK)
                        login();
                }
                break;
            case R.id.tv_forget_password:
            case R.id.tv_forget_password_2:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
        }
    }

    private void requestValidationCode() {
        // Stored before the empty check, so pressing the button with an empty field leaves account
        // as an empty string rather than null.
        account = accountInput.getText().toString().trim();
        if ("".equals(account)) {
            ToastUtil.showToast(context, getString(R.string.str_account_need_input), Toast.LENGTH_SHORT);
            return;
        }
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, getString(R.string.str_network_error_tip), Toast.LENGTH_SHORT);
            return;
        }
        // The button stays disabled until ValidationCodeCallback re-enables it after a failure, or
        // the countdown's onFinish does.
        sendCodeButton.setClickable(false);
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>(2);
        params.put("phone", account);
        // The phone goes in the first argument as query parameters; the third argument, null here,
        // takes body parameters.
        String url = signedUrlBuilder.buildSignedUrl(ApiUrls.sendLoginCodeUrl, params, null);
        HttpClient.get(context, url, new ValidationCodeCallback(this), "SEND_LOGIN_VALIDATION_CODE_REQUEST");
    }

    final void hideErrors() {
        errorText.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private boolean checkValues() {
        //输入验证规则
        phoneInput.setText(phoneInput.getText().toString().replace("@@@", ""));
        // Checks in order. An empty phone or password shows one toast. A phone of 1 or 2
        // characters is rejected next, and then a password shorter than 6. For example, phone "12"
        // with password "abcdef" fails the second check.
        if (phoneInput.length() < 1 || passwordInput.length() < 1) {
            ToastUtil.showToast(context, getString(R.string.str_accountOrPassword_need_input));
            return false;
        }

        if (phoneInput.length() < 3 && phoneInput.length() > 0) {
            phoneInput.requestFocus();
            phoneInput.selectAll();
            ToastUtil.showToast(context, getString(R.string.str_wrongphone));
            return false;
        }
        if (passwordInput.length() < 6) {
            passwordInput.requestFocus();
            passwordInput.selectAll();
            ToastUtil.showToast(context, getString(R.string.str_wrongpassword));
            return false;
        }
        return true;
    }

    private void login() {
        if (!CommonUtil.isNetworkConnected(context)) {
            // When offline, the request is not sent; instead an alert offers a settings button
            // through OpenWirelessSettingsListener.
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.str_network))
                    .setMessage(getString(R.string.str_checkconnect))
                    .setPositiveButton(getString(R.string.str_setting), new OpenWirelessSettingsListener(this))
                    .setNegativeButton(getString(R.string.dialog_cancel_text), null)
                    .show();
            return;
        }
        loginPhone = phoneInput.getText().toString().trim();
        encodedPassword = DesUtil.encryptDes3(passwordInput.getText().toString().trim());
        requestLogin();
    }


    private void loginWithValidationCode() {
        String inputAccount = accountInput.getText().toString().trim();
        if (inputAccount.equals("")) {
            ToastUtil.showToast(context, getString(R.string.str_account_need_input));
            return;
        }
        // Null means no code has been requested in this dialog yet.
        if (account == null) {
            ToastUtil.showToast(context, getString(R.string.validation_request_reminder));
            return;
        }
        // Rejects only when a non-empty stored account differs from the current input. For
        // example, requesting a code for A and then editing the field to B shows the
        // account-changed reminder.
        if (!(account.equals("") || inputAccount.equals(account))) {
            ToastUtil.showToast(context, getString(R.string.account_changed_reminder));
            return;
        }
        String code = validationCodeInput.getText().toString().trim();
        if ("".equals(code)) {
            ToastUtil.showToast(context, getString(R.string.str_validation_input), Toast.LENGTH_SHORT);
            return;
        }
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.str_network_error_tip), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("phone", account);
        params.put("type", "1");
        params.put("validation", code);
        String url = signedUrlBuilder.buildSignedUrl(ApiUrls.messageLoginUrl, params, null);
        JsonRequest request = new JsonRequest(Request.Method.GET, url, new MessageLoginListener(this),
                new UpdateErrorListener(this));
        // Each attempt may wait up to 120000 ms, using Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        XyApplication.getInstance().addRequest(request, "MESSAGE_LOGIN_REQUEST");
    }


    public void requestLogin() {
        showProgressDialog();
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        // Phone and encoded password are URL-encoded before the model's fields are turned into a
        // string map.
        Object loginModel = new LoginModel(URLEncoder.encode(loginPhone), URLEncoder.encode(encodedPassword), 1, 1);
        Map<String, String> paramsMap = ObjectFieldMap.toFieldMap(loginModel);
        // Copying into a TreeMap sorts the entries by key, so the JSON body always has the same
        // key order for the same values.
        paramsMap = new TreeMap<>(paramsMap);
        Set<Entry<String, String>> entries = paramsMap.entrySet();
        String body = JsonUtil.mapToJson(entries);
        HashMap<String, String> params = new HashMap<>();
        params.put("para", body);
        // The same JSON string is given to the signer as body parameter "para" and also sent
        // unchanged as the POST body by LoginBodyRequest.
        String url = signedUrlBuilder.buildSignedUrl(ApiUrls.appLoginUrl, null, params);
        Request<String> request = new LoginBodyRequest(this, Request.Method.POST, url, new LoginResponseListener(this), new LoginErrorListener(this), body);
        request.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        XyApplication.getInstance().addRequest(request, "login_in_request");
    }

    /**
     * Called by the response listeners once a login reply or error arrives.
     */
    final void dismissProgressDialog() {
        TipDialog.dismiss();
    }

    private void showProgressDialog() {
        // Casts the host to AppCompatActivity, so the dialog must be attached to one. The wait
        // dialog cannot be cancelled, and a back press goes to LoginBackClickListener.
        WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.dialog_progress_text))
                .setCancelable(false).setOnBackClickListener(new LoginBackClickListener(this));
    }

    /**
     * Picks a message by error type. NoConnectionError is a subclass of NetworkError, so the first
     * branch catches it. A null error or an unlisted type falls through to the generic failure
     * message.
     */
    static String getErrorMessage(VolleyError e) {
        String msg;
        if (e instanceof NetworkError) {
            // 一般无网络是NoConnectionError
            msg = "网络链接异常，请切换网络";
        } else if (e instanceof TimeoutError) {
            msg = "连接超时";
        } else if (e instanceof AuthFailureError) {
            msg = "身份验证失败";
        } else if (e instanceof ParseError) {
            msg = "解析错误";
        } else if (e instanceof ServerError) {
            msg = "服务器响应错误";
        } else {
            msg = "获取数据失败";
        }
        return msg;
    }

    /**
     * An inner class, so it reaches the enclosing fragment's sendCodeButton, strings and resources
     * directly.
     */
    class ValidationCountDownTimer extends CountDownTimer {

        ValidationCountDownTimer(long millisInFuture, long countDownInterval
        ) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is clickable again, shows the get-again text and
            // returns to the theme color.
            sendCodeButton.setClickable(true);
            sendCodeButton.setText(getString(R.string.str_getagain));
            sendCodeButton.setBackgroundColor(getResources().getColor(R.color.ThemeColor));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setBackgroundColor(Color.GRAY);
            // Integer division drops the fraction, so 59400 ms remaining shows as 59.
            sendCodeButton.setText(getString(R.string.str_recount_input, String.valueOf(millisUntilFinished / 1000)));
        }
    }

    /**
     * Returns this so the call can be chained, as in
     * newInstance().setLoginSuccessCallback(callback).
     */
    public LoginDialogFragment setLoginSuccessCallback(LoginSuccessCallback loginSuccessCallback) {
        this.loginSuccessCallback = loginSuccessCallback;
        return this;
    }

    public interface LoginSuccessCallback {
        void onSuccess();
    }

}
