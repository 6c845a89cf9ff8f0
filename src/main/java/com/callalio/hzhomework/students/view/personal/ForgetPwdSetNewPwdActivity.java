/*
 * Runs the second step of password recovery. It reads the user id, phone, generated string and
 * typed validation code from its Intent extras, validates the new password locally, and sends all
 * five values to the server. On a positive reply it opens the login screen, posts a SyncBean on
 * the default EventBus and closes itself.
 */
package com.callalio.hzhomework.students.view.personal;

import android.content.Context;
import android.os.Bundle;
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
import com.callalio.hzhomework.students.event.SyncBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.main.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码第二步
 */
public class ForgetPwdSetNewPwdActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared with ForgetPasswordDetailActivity, which fills them before starting
     * this screen.
     */
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String RANDOM_CODE = "RANDOM_CODE";
    public static final String USER_ID = "USER_ID";
    public static final String VERIFICATION_CODE = "VERIFICATION_CODE";
    private Context mContext;
    private EditText etPassword, etPasswordConfirm;
    private int userId;
    private String phoneNumber, randomCode, verificationCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_setnew);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
    }

    private void findViewsAndSetListener() {
        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(this);
        TextView titleTV = findViewById(R.id.tv_title);
        titleTV.setText(getString(R.string.reset_pwd));
        etPassword = findViewById(R.id.et_password);
        etPasswordConfirm = findViewById(R.id.et_password_confirm);
        Button submit = findViewById(R.id.btn_next);
        submit.setOnClickListener(this);
    }

    private void getBasicData() {
        // A missing user id falls back to 0, and missing strings come back as null.
        userId = getIntent().getIntExtra(USER_ID, 0);
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        randomCode = getIntent().getStringExtra(RANDOM_CODE);
        verificationCode = getIntent().getStringExtra(VERIFICATION_CODE);
    }

    @Override
    public void onStop() {
        // Cancels the reset request by the same tag used in updatePwd when the screen stops.
        XyApplication.getInstance().cancelRequests((Object) "modify_password_request");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                updatePwd();
                break;
        }
    }

    private void showProgressDialog() {
        showWaitDialog(getString(R.string.submiting_data_info))
                .setCancelable(false)
                .setOnBackClickListener(() -> {
                    // Back during submission cancels the tagged reset request.
                    XyApplication.getInstance().cancelRequests((Object) "modify_password_request");
                    return false;
                });
    }

    /**
     * 提交密码
     */
    private void updatePwd() {
        // Both entries are trimmed before comparing, so surrounding spaces are ignored in both the
        // match and the length check.
        String password = etPassword.getText().toString().trim();
        String passwordConfim = etPasswordConfirm.getText().toString().trim();
        if (!(password.equals(passwordConfim))) {
            ToastUtil.showToast(mContext, "密码与确认密码不同，请重新输入", Toast.LENGTH_SHORT);
        } else {
            // The trimmed length must be 6 to 16 inclusive. For example, "abc12" (5) and a
            // 17-character entry are both rejected before the network is touched.
            if (password.length() < 6 || password.length() > 16) {
                ToastUtil.showToast(mContext, "密码长度不对，请重新输入", Toast.LENGTH_SHORT);
            } else if (password.equals("666666")) {
                ToastUtil.showToast(mContext, "密码不可以为666666", Toast.LENGTH_SHORT);
            } else {
                // Checks run in order (match, length, the rejected value, network), and only the
                // first failing one is reported.
                if (CommonUtil.isNetworkConnected(mContext)) {
                    showProgressDialog();
                    SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
                    Map<String, String> params = new HashMap<>();
                    params.put("userid", String.valueOf(userId));
                    params.put("newpassword", password);
                    params.put("phone", phoneNumber);
                    params.put("code", randomCode);
                    params.put("validation", verificationCode);
                    String url = signedUrlBuilder.buildSignedUrl(ApiUrls.forgetPasswordUrl, params, null);
                    HttpClient.get(mContext, url, new HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            dismissWaitDialog();
                            BoolDataBean data = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                            // As in the first step, only a parsed response with a true data flag
                            // counts as success; anything else shows the failure toast and keeps
                            // the screen open.
                            if (data != null && data.isData()) {
                                ToastUtil.showToast(mContext, getString(R.string.set_pass_success));
                                LoginActivity.jumpToMe(mContext);
                                // The SyncBean is posted before this activity finishes, so
                                // subscribers are notified while the login screen is being opened.
                                EventBus.getDefault().post(new SyncBean());
                                finish();
                            } else {
                                ToastUtil.showToast(mContext, getString(R.string.set_pass_fails));
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dismissWaitDialog();
                        }
                    }, "modify_password_request");
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.network_error_info), Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
