/*
 * Forces a first-login user to replace the default password while confirming a phone number by SMS
 * code. getVerfiycode generates a four-character code and sends it with the phone number to one of
 * two validation endpoints. On success it starts TimeCount, which locks the button for sixty
 * seconds. updateDefaultPwd then checks the form and submits phone, code, typed validation and new
 * password in one signed request. The fields phoneNumber and randomCode carry state from the first
 * step to the second, so a code must be requested before finishing. On success the stored login
 * state is wiped and the login screen opens; the back and skip paths either log out or record
 * today's date.
 */
package com.callalio.hzhomework.students.view.personal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.event.SyncBean;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.main.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 第一次登录时修改默认密码界面
 */
public class UpdateDefaultPwdActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in getBasicData. A non-empty PHONE_NUMBER locks the phone field and
     * switches which validation endpoint is called.
     */
    public static final String FROM_LOGIN = "FROM_LOGIN";
    public static final String USER_ID = "USER_ID";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String TRUE_NAME = "TRUE_NAME";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";  //已绑定过的手机号
    private int userId;
    private EditText phoneinputET;
    private EditText verfiyCodeET;
    private EditText newPwdET;
    private EditText confirmPwdET;
    private Button getVerfiycodeBTN;
    private TimeCount timer;
    /**
     * Phone number captured when the code was requested. updateDefaultPwd compares the field
     * against it and submits this value, not the current field text.
     */
    private String phoneNumber;
    /**
     * Set by getVerfiycode and sent again by updateDefaultPwd as "code". It stays null until a
     * code request gets past the empty-phone check.
     */
    private String randomCode;
    private Context mContext;
    private boolean isFromLogin;    //是否是登录时跳转到此页面
    private String className, trueName;
    private String boundPhoneNum;   //已绑定手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_default_pwd);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
    }

    private void getBasicData() {
        // Missing extras fall back to false, 0 and null; a null trueName or className leaves that
        // label empty.
        isFromLogin = getIntent().getBooleanExtra(FROM_LOGIN, false);
        userId = getIntent().getIntExtra(USER_ID, 0);
        className = getIntent().getStringExtra(CLASS_NAME);
        trueName = getIntent().getStringExtra(TRUE_NAME);
        // Sixty-second countdown ticking once per second. It is created once and restarted after
        // each successful code request.
        timer = new TimeCount(60000, 1000);
        boundPhoneNum = getIntent().getStringExtra(PHONE_NUMBER);
    }

    private void findViewsAndSetListener() {
        ((LinearLayout) findViewById(R.id.btn_common_back))
                .setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_common_title)).setText(getString(R
                .string.modify_old_psd_text));
        ((TextView) findViewById(R.id.tvStudentName)).setText(trueName);
        ((TextView) findViewById(R.id.tvStudentClass)).setText(className);

        phoneinputET = findViewById(R.id.etModifyDefaultPwdPhoneinput);

        if (boundPhoneNum != null && !boundPhoneNum.equals("")) {
            //若已绑定手机号则赋值并设置不可编辑
            phoneinputET.setText(boundPhoneNum);
            // With the field disabled, the number captured into phoneNumber is always the bound
            // one.
            phoneinputET.setEnabled(false);
        }
        getVerfiycodeBTN = findViewById(R.id.btnModifyDefaultPwdGetVerfiycode);
        getVerfiycodeBTN.setOnClickListener(this);
        verfiyCodeET = findViewById(R.id.etModifyDefaultPwdVerfiycode);
        newPwdET = findViewById(R.id.etModifyDefaultPwdNew);
        confirmPwdET = findViewById(R.id.etModifyDefaultPwdConfirm);
        Button finishBTN = findViewById(R.id.btnModifyDefaultPwdFinish);
        finishBTN.setOnClickListener(this);
        // Skip button; its click leads to skipToWelcomePage through onClick.
        Button skipBTN = findViewById(R.id.llWelcomeToZxxk);
        skipBTN.setOnClickListener(this);
    }

    /**
     * 获取短信验证码
     */
    private void getVerfiycode() {
        // Spaces anywhere are stripped, so "12 34 56" becomes "123456". The result is stored in
        // phoneNumber even when it is empty.
        phoneNumber = phoneinputET.getText().toString().trim()
                .replace(" ", "");

        if (phoneNumber.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_phonenumber_text), Toast.LENGTH_SHORT);
            return;
        }

        // The code is generated before the network check, so randomCode is already non-null even
        // when no request is sent.
        randomCode = AnswerUtils.getRandomString(4);

        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_error_text), Toast.LENGTH_SHORT);
            return;
        }

        // Blocks repeated sends while the request is in flight. Each failure branch below makes
        // the button clickable again; on success TimeCount.onFinish does so after the countdown.
        getVerfiycodeBTN.setClickable(false);

        showProgressDialog();

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("phone", phoneNumber);
        apiParams.put("code", randomCode);
        String registerUrl;
        // A bound phone goes to sendValidationCodeUrl and an unbound one to
        // sendValidationCodeExtUrl, with the same parameters.
        if (boundPhoneNum != null && !boundPhoneNum.equals("")) {
            registerUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.sendValidationCodeUrl, apiParams, null);
        } else {
            registerUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.sendValidationCodeExtUrl, apiParams, null);
        }
        // The tag lets onStop and the wait dialog's back handler cancel this request.
        HttpClient.get(mContext, registerUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
                dismissProgressDialog();
                getVerfiycodeBTN.setClickable(true);
            }

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();

                // A null parse result and a false data flag are both failures; only the latter
                // shows the server's own message.
                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (boolDataBean != null) {
                    boolean data = boolDataBean.isData();
                    if (data) {
                        timer.start();
                    } else {
                        getVerfiycodeBTN.setClickable(true);
                        ToastUtil.showToast(mContext, boolDataBean.getMessage());
                    }
                } else {
                    getVerfiycodeBTN.setClickable(true);
                    ToastUtil.showToast(mContext, getString(R.string.verifycode_error_text));
                }
            }
        }, "send_validation_code_request");
    }

    /**
     * Shows a non-cancelable wait dialog. Pressing back on it cancels both request tags this
     * screen uses, whichever one is running, then dismisses the dialog.
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.pdialog_common_text))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests("send_validation_code_request");
                        XyApplication.getInstance().cancelRequests("modify_passwordandphone_request");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    private void dismissProgressDialog() {
        dismissWaitDialog();
    }

    /**
     * 修改默认密码
     */
    private void updateDefaultPwd() {
        // Checks run in order and stop at the first failure with a toast: phone, prior code
        // request, phone match, code, new password, length, confirmation, equality, default value,
        // network.
        String phone = phoneinputET.getText().toString().trim().replace(" ", "");
        if (phone.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_phonenumber_text), Toast.LENGTH_SHORT);
            return;
        }
        // Both fields are null until getVerfiycode has run at least once. An empty phoneNumber
        // skips the match check below.
        if (phoneNumber == null || randomCode == null) {
            ToastUtil.showToast(mContext, getString(R.string.verify_code_text));
            return;
        } else if (!phoneNumber.equals("") && !phone.equals(phoneNumber)) {
            ToastUtil.showToast(mContext, getString(R.string.phonenumber_not_equal));
            return;
        }

        String verifyCode = verfiyCodeET.getText().toString().trim();
        if (verifyCode.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_verfiycode_text), Toast.LENGTH_SHORT);
            return;
        }

        String newPassword = newPwdET.getText().toString().trim();
        if (newPassword.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_newpwd_text), Toast.LENGTH_SHORT);
            return;
        }

        // Length is counted after trimming and must be 6 to 16. "abc12" (5) and any 17-character
        // entry are rejected, while "abc123" passes.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtil.showToast(mContext, getString(R.string.modify_psd_range_text), Toast.LENGTH_SHORT);
            return;
        }

        String confirmPassword = confirmPwdET.getText().toString().trim();
        if (confirmPassword.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_confirm_newpwd_text), Toast.LENGTH_SHORT);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToast(mContext, getString(R.string.new_password_wrong), Toast.LENGTH_SHORT);
            return;
        }
        // Rejects a new password equal to the literal that is also sent below as oldpassword.
        if (newPassword.equals("666666")) {
            ToastUtil.showToast(mContext, getString(R.string.ipnput_pwd_same_default_pwd_text), Toast.LENGTH_SHORT);
            return;
        }

        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_error_text), Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog();

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userid", String.valueOf(userId));
        // The old password is not asked for; the same fixed literal checked above is sent.
        apiParams.put("oldpassword", "666666");
        apiParams.put("newpassword", newPassword);
        // Sends the phone captured at code time, which the check above requires to match the field
        // when it is non-empty.
        apiParams.put("phone", phoneNumber);
        apiParams.put("code", randomCode);
        apiParams.put("validation", verifyCode);
        String registerUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.modifyPasswordAndPhoneUrl, apiParams, null);
        HttpClient.get(mContext, registerUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();

                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (boolDataBean != null) {
                    boolean data = boolDataBean.isData();
                    // On success the session is dismantled in this order. cleanUserPlatform comes
                    // first because it reads xueyihzstudent_userId synchronously while building
                    // its URL, before the next lines clear that id.
                    if (data) {
                        ToastUtil.showToast(mContext, getString(R.string.update_password_success_text), Toast.LENGTH_LONG);
                        cleanUserPlatform();
                        SharedPrefs.putBoolean("xueyihzstudent_isLogin", false);
                        SharedPrefs.putString("xueyihzstudent_userId", (String) null);
                        SharedPrefs.putString("xueyihzstudent_phonenumber", phoneNumber);   //保存新设置的手机号
                        SharedPrefs.remove("xueyistudent_userToken"); //移除用户令牌
                        // Posts SyncBean on the default EventBus for any subscribers before the
                        // login screen is opened and this activity finishes.
                        EventBus.getDefault().post(new SyncBean());
                        LoginActivity.jumpToMe(mContext);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, boolDataBean.getMessage(), Toast.LENGTH_LONG);
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.default_psd_modify_code), Toast.LENGTH_LONG);
                }
            }
        }, "modify_passwordandphone_request");
    }

    /**
     * 点击"跳过"
     */
    private void skipToWelcomePage() {
        // 记录检查绑定手机的日期
        SharedPrefs.putString("xueyistudent_checkBindingPhoneDate", DateFormatUtil.getTodayDate());
        // RESULT_OK with no data tells the caller the user chose to skip.
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    /**
     * 点击"返回"
     * 由首次登录界面跳转过来时 清空登录状态并返回
     */
    private void skipToLoginPage() {
        // Resets the platform, clears the login flag and token, and keeps xueyihzstudent_userId.
        // RESULT_CANCELED marks this back path for the caller.
        cleanUserPlatform();
        SharedPrefs.putBoolean("xueyihzstudent_isLogin", false);
        SharedPrefs.remove("xueyistudent_userToken"); //移除用户令牌

        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    /**
     * 清空用户登录平台
     */
    @Override
    public void cleanUserPlatform() {
        // With no connection nothing is sent or retried. The callbacks ignore the outcome, and
        // onStop does not cancel this request's tag.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            return;
        }
        String userid = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userid", userid);
        apiParams.put("platform", "None");
        String registerUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.setUserPlatformUrl, apiParams, null);
        HttpClient.get(mContext, registerUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(String response) {
            }
        }, "set_user_platform_request");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is handled and consumed, so the default back handling does not
        // also run; the key-down goes through super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (isFromLogin) {
                skipToLoginPage();
            } else {
                skipToMainPage();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Records today's date like the skip path, but sets no result.
     */
    private void skipToMainPage() {
        // 记录检查绑定手机的日期
        SharedPrefs.putString("xueyistudent_checkBindingPhoneDate", DateFormatUtil.getTodayDate());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common_back:
                if (isFromLogin) {
                    skipToLoginPage();
                } else {
                    skipToMainPage();
                }
                break;

            case R.id.llWelcomeToZxxk:
                skipToWelcomePage();
                break;

            case R.id.btnModifyDefaultPwdGetVerfiycode:
                getVerfiycode();
                break;

            case R.id.btnModifyDefaultPwdFinish:
                updateDefaultPwd();
                break;
        }
    }

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button after sixty seconds; getVerfiycode removed its clickability.
            getVerfiycodeBTN.setClickable(true);
            getVerfiycodeBTN.setText(getString(R.string.get_verfiy_code_text));
            getVerfiycodeBTN.setBackgroundColor(getResources().getColor(R.color.dialog_button_orange));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getVerfiycodeBTN.setBackgroundColor(Color.GRAY);
            // Integer division truncates, so 59400 ms left shows "59秒".
            getVerfiycodeBTN.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onStop() {
        //停止请求
        XyApplication.getInstance().cancelRequests("send_validation_code_request");
        // Leaving the screen drops a pending code or password request. set_user_platform_request
        // is not cancelled here.
        XyApplication.getInstance().cancelRequests("modify_passwordandphone_request");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so they no longer touch the button after destruction.
        timer.cancel();
        super.onDestroy();
    }
}
