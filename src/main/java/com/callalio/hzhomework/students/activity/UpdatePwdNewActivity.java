/*
 * Changes the logged-in user's password. A confirm tap runs a chain of checks on the old, new and
 * confirm fields, and the chain stops at the first failure with a toast. Only when every check
 * passes and the device is online is the modify-password request sent, tagged so onStop can cancel
 * it. The user id is read once from preferences in initData and reused for the request.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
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
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdNewActivity extends BaseFragActivity {

    @Bind(R.id.back_LL)
    LinearLayout backLL;
    @Bind(R.id.title_TV)
    TextView titleTV;
    @Bind(R.id.tool_BTN)
    Button toolBTN;
    @Bind(R.id.next_BTN)
    Button nextBTN;
    @Bind(R.id.oldpwd_ET)
    EditText oldpwdET;
    @Bind(R.id.new_pwd_ET)
    EditText newPwdET;
    @Bind(R.id.confirm_pwd_ET)
    EditText confirmPwdET;
    @Bind(R.id.confirm_BTN)
    Button confirmBTN;
    private String userId;

    Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd_new);
        // Binding must come before initData, which sets titleTV.
        ButterKnife.bind(this);

        activityContext = this;

        initData();
    }

    private void initData() {
        userId = SharedPrefs.get("xueyihzstudent_userId");
        titleTV.setText(getString(R.string.update_pwd));
    }

    /**
     * Back just finishes; unlike the phone screen, there is no login-dependent branch and no
     * override of the hardware back key.
     */
    @OnClick({R.id.confirm_BTN, R.id.back_LL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.confirm_BTN:
                submitNewPassword();
                break;
        }
    }

    private void submitNewPassword() {
        // Spaces are removed before checking, and the stripped text is what gets sent: "abc 123"
        // becomes "abc123", length 6, which passes.
        String oldPwdStr = oldpwdET.getText().toString().replace(" ", "");
        // Both the old and new passwords must be 6 to 16 characters inclusive after space removal,
        // so 5 or 17 characters get the length error.
        if (oldPwdStr.equals("")) {
            ToastUtil.show(activityContext, getString(R.string.old_pwd_null), Toast.LENGTH_SHORT);
        } else if (oldPwdStr.length() < 6 || oldPwdStr.length() > 16) {
            ToastUtil.show(activityContext, getString(R.string.old_pwd_error), Toast.LENGTH_SHORT);
        } else { //原始密码符合要求
            //先取出新密码，判断新密码是否为空或者不合理
            String newPwdStr = newPwdET.getText().toString().replace(" ", "");
            if (newPwdStr.equals("")) {
                ToastUtil.show(activityContext, getString(R.string.new_pwd_null), Toast.LENGTH_SHORT);
            } else if (newPwdStr.length() < 6 || newPwdStr.length() > 16) {
                ToastUtil.show(activityContext, getString(R.string.new_pwd_error), Toast.LENGTH_SHORT);
            } else { //新密码满足长度要求
                String confimPwdStr = confirmPwdET.getText().toString().replace(" ", "");
                // The confirmation is stripped the same way, so "abc 123" and "abc123" count as
                // equal in the match check below.
                if (confimPwdStr.equals("")) {
                    ToastUtil.show(activityContext, getString(R.string.confirm_pwd_null), Toast.LENGTH_SHORT);
                } else if (!newPwdStr.equals(confimPwdStr)) {
                    ToastUtil.show(activityContext, getString(R.string.pwd_is_different), Toast.LENGTH_SHORT);
                } else if (newPwdStr.equals("666666")) {
                    ToastUtil.show(activityContext, getString(R.string.pwd_not_allow_six), Toast.LENGTH_SHORT);
                } else { //所有的合适性检查通过，要进行网络请求
                    if (!NetworkUtil.isConnected(activityContext)) {
                        ToastUtil.show(activityContext, activityContext.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
                    } else { //网络连接OK
                        RequestBuilder builder = new RequestBuilder();
                        Map<String, String> params = new HashMap<>();
                        // The old password is only length-checked locally before being sent
                        // alongside the new one.
                        params.put("userid", userId);
                        params.put("oldpassword", oldPwdStr);
                        params.put("newpassword", newPwdStr);
                        String requestUrl = builder.buildUrl(ApiUrls.MODIFY_PASSWORD_URL, params, null);
                        RequestSender.send(activityContext, requestUrl, new ModifyPasswordCallback3(this), "modify_password_request");
                    }
                }
            }
        }
    }

    /**
     * Same platform reset as the phone screen but using the cached userId field; it does nothing
     * when offline.
     */
    public void setUserPlatform() {
        if (NetworkUtil.isConnected(activityContext)) {//网络畅通
            RequestBuilder builder = new RequestBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("userid", userId);
            params.put("platform", "None");
            String requestUrl = builder.buildUrl(ApiUrls.SET_PLATFORM_URL, params, null);
            RequestSender.send(activityContext, requestUrl, new PwdSetPlatformCallback(this), "set_user_platform_request");
        }
    }

    @Override
    public void onStop() {
        // Only the password request is cancelled, so a platform request started by setUserPlatform
        // is left running.
        XyApplication.getInstance().cancelPendingRequests((Object) "modify_password_request");
        super.onStop();
    }
}
