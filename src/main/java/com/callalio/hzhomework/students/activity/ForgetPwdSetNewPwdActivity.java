/*
 * Last step of password recovery. It reads the user id from the launching intent and checks that
 * the two typed passwords match and meet the length and value rules. It then sends the new
 * password to the modify-password endpoint. onClick routes the back view to finish and the confirm
 * button to submitNewPassword. onStop cancels the request by the tag used when sending.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdSetNewPwdActivity extends BaseFragActivity {
    @Bind(R.id.back_LL)
    LinearLayout backLL;
    @Bind(R.id.title_TV)
    TextView titleTV;
    @Bind(R.id.confirm_BTN)
    Button confirmBTN;
    @Bind(R.id.password_ET)
    EditText passwordET;
    @Bind(R.id.passwordconfirm_ET)
    EditText passwordconfirmET;
    /**
     * Falls back to 0 when the intent has no "userid" extra; the previous screen supplies it.
     */
    private int userId;//用户id
    Context context;
    private String newPassword;
    private String confirmPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwdsetnewpwd);
        ButterKnife.bind(this);
        context = this;
        initData();
    }

    /**
     * Must run after ButterKnife.bind in onCreate, because it writes to titleTV.
     */
    private void initData() {
        Intent intent = getIntent();
        userId = intent.getIntExtra("userid", 0);
        titleTV.setText(getString(R.string.set_newpassword));
    }

    @OnClick({R.id.back_LL, R.id.confirm_BTN})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_LL:
                finish();
                break;

            case R.id.confirm_BTN:
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    // 提交新密码
    private void submitNewPassword() {
        // Spaces are removed from both entries before any check, so "abc 123" is validated and
        // sent as "abc123".
        newPassword = passwordET.getText().toString().replace(" ", "");
        confirmPassword = passwordconfirmET.getText().toString().replace(" ", "");
        // The match check comes first, so two mismatched entries report a mismatch even if their
        // lengths are also out of range.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.show(context,"密码与确认密码不同，请重新输入", Toast.LENGTH_SHORT);
        } else if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtil.show(context,"密码长度不对，请重新输入", Toast.LENGTH_SHORT);
        } else if (newPassword.equals("666666")) {// 屏蔽666666密码
            ToastUtil.show(context,"密码不可以为666666", Toast.LENGTH_SHORT);
        } else {
            // Connectivity is checked only after the local rules pass, so input errors are
            // reported even when offline.
            if (!NetworkUtil.isNetworkConnected(context)) {
                ToastUtil.show(context,context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            } else {
                RequestBuilder requestBuilder = new RequestBuilder();
                Map<String, String> setnewpasswordMap = new HashMap<String, String>();
                setnewpasswordMap.put("userid", userId + "");
                // The old password is sent as the literal text "null", not a null value, because
                // no old password is known on this path.
                setnewpasswordMap.put("oldpassword", "null");
                setnewpasswordMap.put("newpassword", newPassword);
                String url = requestBuilder.buildUrl(ApiUrls.MODIFY_PASSWORD_URL, setnewpasswordMap, null);
                // The tag passed here is the one onStop cancels.
                RequestSender.send(this,url,new ModifyPasswordCallback(ForgetPwdSetNewPwdActivity.this),"modify_password_request");
            }
        }
    }

    @Override
    public void onStop() {
        // Pending modify-password requests are cancelled before super.onStop.
        XyApplication.getInstance().cancelPendingRequests((Object) "modify_password_request");
        super.onStop();
    }
}
