/*
 * Runs the first step of password recovery for a student identified by name, class and phone
 * passed in the launching Intent. A code request sends the phone and a locally generated
 * four-character string to the server, and on success a 60-second countdown keeps the request
 * button disabled. The "next" step sends the same string together with the code the user typed,
 * and on a positive reply hands user id, phone, generated string and typed code to
 * ForgetPwdSetNewPwdActivity. Requests carry string tags so onStop and the wait dialog can cancel
 * them.
 */
package com.callalio.hzhomework.students.view.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.constant.ServerUrls.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码第一步
 */
public class ForgetPasswordDetailActivity extends BaseFragActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Regenerated on every code request, so verification always sends the string from the latest
     * request; null until the first request, which validationCode rejects.
     */
    private String randomCode;
    private String phonenumber;
    /**
     * Built in initDatas with a 60000 ms duration and 1000 ms tick; started only after the server
     * confirms sending, and cancelled in onDestroy.
     */
    private TimeCount timer;
    private int userId;
    private TextView titleTV, tvStuName, tvClassName, phoneTv;
    private EditText verfiyCodeET;
    private Button getVerfiycodeBTN;
    private TextView tipnotfindphoneTV, tipphonechangedTV;
    private LinearLayout phoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_detail);
        mContext = this;
        findViewsAndSetListener();
        initDatas();
    }

    private void findViewsAndSetListener() {
        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(this);
        titleTV = findViewById(R.id.tv_title);
        tvStuName = findViewById(R.id.et_stuname);
        tvClassName = findViewById(R.id.tv_classname);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneTv = findViewById(R.id.phonenumber);
        Button cancel = findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);
        getVerfiycodeBTN = findViewById(R.id.btn_email);
        getVerfiycodeBTN.setOnClickListener(this);
        verfiyCodeET = findViewById(R.id.et_code);
        Button nextbtn = findViewById(R.id.btn_next);
        nextbtn.setOnClickListener(this);
        tipphonechangedTV = findViewById(R.id.tip3);
        tipnotfindphoneTV = findViewById(R.id.tip4);
    }

    private void initDatas() {
        String classname = getIntent().getStringExtra("classname");
        String truename = getIntent().getStringExtra("truename");
        phonenumber = getIntent().getStringExtra("phonenumber");
        userId = getIntent().getIntExtra("userid", 0);
        titleTV.setText(getString(R.string.forget_password_view_title));
        tvStuName.setText(truename);
        tvClassName.setText(classname);
        // With no phone on file, the phone row is hidden and the "not found" tip is shown instead
        // of the "phone changed" tip.
        if (phonenumber == null || phonenumber.equals("")) {
            tipnotfindphoneTV.setVisibility(View.VISIBLE);
            tipphonechangedTV.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        } else {
            tipnotfindphoneTV.setVisibility(View.GONE);
            tipphonechangedTV.setVisibility(View.VISIBLE);
        }
        String phonenum = "";
        // 隐藏手机号中间四位
        try {
            // For any number of at least three characters, the first substring length works out to
            // 3, so this keeps the first three and the last characters from index 7. For example,
            // 13812345678 becomes 138****5678. A null or shorter-than-7 number throws, is caught,
            // and leaves the field empty.
            phonenum = phonenumber.substring(0, phonenumber.length() - phonenumber.substring(3).length()) + "****" + phonenumber.substring(7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneTv.setText(phonenum);
        timer = new TimeCount(60000, 1000);
    }

    @Override
    public void onStop() {
        // These tags must match the strings passed to HttpClient.get below, or the in-flight
        // requests are not cancelled when the screen stops.
        XyApplication.getInstance().cancelRequests(
                (Object) "send_validation_code_request");
        XyApplication.getInstance().cancelRequests((Object) "CHECK_VALIDATION_CODE_REQUEST");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so the countdown does not keep updating the button after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_email:
                getVerfiycode();
                break;
            case R.id.btn_next:
                // Without a phone number there is nothing to verify, so "next" just closes the
                // screen.
                if (phonenumber == null || phonenumber.equals("")) {
                    finish();
                } else
                    validationCode();
                break;
        }
    }

    /**
     * 获取验证码 发送成功后启动60秒倒计时
     */
    private void getVerfiycode() {
        if (phonenumber.equals("")) {
            ToastUtil.showToast(mContext, "手机号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // The generated string goes to the server as "code" and must be sent again unchanged when
        // checking the typed validation code.
        randomCode = AnswerUtils.getRandomString(4);
        if (CommonUtil.isNetworkConnected(mContext)) {
            // Disabling the button first blocks duplicate sends while the request is pending;
            // every failure path re-enables it, and on success it stays disabled until the
            // countdown finishes.
            getVerfiycodeBTN.setClickable(false);
            SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("phone", phonenumber);
            params.put("code", randomCode);
            String url = signedUrlBuilder.buildSignedUrl(ApiUrls.sendValidationCodeUrl, params, null);
            HttpClient.get(mContext, url, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    BoolDataBean data = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                    if (data != null && data.isData()) {
                        // Only a parsed response whose data flag is true counts as sent; a null
                        // parse or false flag is treated like a failure.
                        timer.start();
                    } else {
                        getVerfiycodeBTN.setClickable(true);
                        ToastUtil.showToast(mContext, "获取验证码接口失败，请重新获取验证码");
                    }
                }

                @Override
                public void onError(String error) {
                    getVerfiycodeBTN.setClickable(true);
                }
            }, "send_validation_code_request");
        } else {
            ToastUtil.showToast(mContext, getString(R.string.network_error_info), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 设置验证码按钮的倒计时
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button text, colour and clickability so the user can request a new code
            // after 60 seconds.
            getVerfiycodeBTN.setClickable(true);
            getVerfiycodeBTN.setText(getString(R.string.send_validation_code_info));
            getVerfiycodeBTN.setBackgroundColor(getResources().getColor(R.color.btn_no_click));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getVerfiycodeBTN.setBackgroundColor(Color.GRAY);
            // Integer division shows whole seconds left, for example 59500 ms shows 59秒.
            getVerfiycodeBTN.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void showProgressDialog() {
        showWaitDialog(getString(R.string.submiting_data_info))
                .setCancelable(false)
                .setOnBackClickListener(() -> {
                    // Pressing back while the check is in progress cancels that tagged request and
                    // closes the dialog.
                    XyApplication.getInstance().cancelRequests((Object) "CHECK_VALIDATION_CODE_REQUEST");
                    dismissWaitDialog();
                    return false;
                });
    }

    /**
     * 验证 验证码
     */
    private void validationCode() {
        final String code = verfiyCodeET.getText().toString().trim();
        // Both checks run before any network call: an empty typed code and a missing generated
        // string each stop with a toast.
        if (code.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.please_input_code_info));
            return;
        }
        if (randomCode == null) {
            ToastUtil.showToast(mContext, getString(R.string.please_get_validate_info));
            return;
        }
        showProgressDialog();
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phonenumber);
        params.put("code", randomCode);
        params.put("validation", code);
        String url = signedUrlBuilder.buildSignedUrl(ApiUrls.verifyCodeUrl, params, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissWaitDialog();
                BoolDataBean data = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (data != null && data.isData()) {
                    // The next screen receives every value that the password-reset request needs,
                    // so it does not ask the server or the user for them again.
                    Intent intent = new Intent(mContext, ForgetPwdSetNewPwdActivity.class);
                    intent.putExtra(ForgetPwdSetNewPwdActivity.USER_ID, userId);
                    intent.putExtra(ForgetPwdSetNewPwdActivity.PHONE_NUMBER, phonenumber);
                    intent.putExtra(ForgetPwdSetNewPwdActivity.RANDOM_CODE, randomCode);
                    intent.putExtra(ForgetPwdSetNewPwdActivity.VERIFICATION_CODE, code);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.validate_fails_info));
                }
            }

            @Override
            public void onError(String error) {
                dismissWaitDialog();
            }
        }, "CHECK_VALIDATION_CODE_REQUEST");
    }
}
