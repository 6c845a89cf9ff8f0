/*
 * Screen where a student replaces the default password and binds or changes a phone number, or
 * skips binding. A four-character code is generated on the device, sent with the phone to one of
 * two send endpoints, and kept in verifyCode. confirmSubmit checks the typed code against that
 * stored value before posting the new password, with 666666 as the old one. The caller gets
 * RESULT_OK with the name extras on skip, or RESULT_CANCELED with the login flag cleared on exit.
 * Replies go to callback classes given this activity, and onStop cancels the send and modify
 * requests by tag.
 */
package com.callalio.hzhomework.students.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.callalio.hzhomework.students.tools.CommonUtils;
import com.callalio.hzhomework.students.tools.DateUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateDefaultPwdActivity extends BaseFragActivity {

    Context context;
    private int userId;
    private String gradeName;
    private String className;
    private String trueName;
    /**
     * Created in initData with 1000 * 60 = 60000 and 1000. No method in this class starts it.
     */
    VerifyCodeTimer verifyTimer;
    /**
     * Set by sendVerifyCode and compared in confirmSubmit. It is null until a code has been
     * requested, so any typed code fails before then.
     */
    private String verifyCode;
    /**
     * phone is what the user last entered and passed validation. phoneNumber is the number from
     * the intent, which decides between bind and change.
     */
    String phone;
    private String phoneNumber;

    @Bind(R.id.back_LL)
    LinearLayout backLL;
    @Bind(R.id.title_TV)
    TextView titleTV;
    @Bind(R.id.next_BTN)
    Button nextBTN;
    @Bind(R.id.showtip_TV)
    TextView showtipTV;
    @Bind(R.id.notme_BTN)
    Button notmeBTN;
    @Bind(R.id.phoneinput_ET)
    EditText phoneinputET;
    @Bind(R.id.getverfiycode_BTN)
    Button getVerfiycodeBTN;
    @Bind(R.id.verfiy_code_ET)
    EditText verfiyCodeET;
    @Bind(R.id.new_pwd_ET)
    EditText newPwdET;
    @Bind(R.id.confirm_pwd_ET)
    EditText confirmPwdET;
    @Bind(R.id.confirm_BTN)
    Button confirmBTN;
    @Bind(R.id.skip_binding_BTN)
    Button btnSkipBinding;
    /**
     * True when opened from login. Leaving by back then logs out instead of only finishing.
     */
    private boolean isFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_default_pwd);
        // Binding must happen before initData, which writes to the bound views.
        ButterKnife.bind(this);

        context = this;
        initData();
    }

    private void initData() {
        isFromLogin = getIntent().getBooleanExtra("FROM_LOGIN", false);
        // userid defaults to 0 when the extra is absent.
        userId = getIntent().getIntExtra("userid", 0);
        gradeName = getIntent().getStringExtra("GRADE_NAME");
        className = getIntent().getStringExtra("CLASS_NAME");
        trueName = getIntent().getStringExtra("TRUE_NAME");
        showtipTV.setText("您好：" + gradeName + className + "    "
                + trueName);
        titleTV.setText(getString(R.string.update_defaultpwd));
        verifyTimer = new VerifyCodeTimer(this, 1000 * 60, 1000);
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        // 有手机号的情况
        if (phoneNumber != null && !phoneNumber.equals("")) {
            // A known number is shown and the field is disabled, so the user cannot edit the
            // number the code is sent to.
            phoneinputET.setText(phoneNumber);
            phoneinputET.setEnabled(false);
        }
    }

    @OnClick({R.id.back_LL, R.id.getverfiycode_BTN, R.id.confirm_BTN, R.id.notme_BTN, R.id.skip_binding_BTN})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_LL:
                //从登录进入时，返回需退出登录状态
                if(isFromLogin){
                    exitWithoutLogin();
                }else{
                    finish();
                }
                break;
            case R.id.getverfiycode_BTN:
                sendVerifyCode();
                break;
            case R.id.confirm_BTN:
                confirmSubmit();
                break;
            case R.id.notme_BTN:
                exitWithoutLogin();
                break;
            case R.id.skip_binding_BTN:
                skipBinding();
                break;
        }
    }

    private void skipBinding() {
        // Stores today's date under this key, then returns RESULT_OK with the names so the caller
        // can go on without a phone.
        SharedPrefs.put("xueyistudent_checkBindingPhoneDate", DateUtils.getCurrentDate());
        Intent intent = new Intent();
        intent.putExtra("GRADE_NAME", gradeName);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("TRUE_NAME", trueName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 修改密码和绑定手机
     */
    private void confirmSubmit() {
        // 检查手机号
        phone = phoneinputET.getText().toString().trim().replace(" ", "");
        // Spaces are removed anywhere in the input, so "12 34" becomes "1234" before the format
        // check.
        if (phone.equals("")) {
            ToastUtil.showToast(context, getString(R.string.phone_number_null),
                    Toast.LENGTH_SHORT);
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtil.showToast(context, getString(R.string.phone_number_error),
                    Toast.LENGTH_SHORT);
            return;
        }
        // 检查验证码
        String verifycode = verfiyCodeET.getText().toString().replace(" ", "");
        // Spaces are stripped here as well, so "12 34" matches a stored "1234". The comparison is
        // exact and case-sensitive.
        if (verifycode.equals("")) {
            ToastUtil.showToast(context, getString(R.string.verfiy_code_null),
                    Toast.LENGTH_SHORT);
            return;
        } else if (!verifycode.equals(verifyCode)) {
            ToastUtil.showToast(context, getString(R.string.verfiy_code_error),
                    Toast.LENGTH_SHORT);
            return;
        }
        // 检查新密码
        String newpwd = newPwdET.getText().toString().replace(" ", "");
        if (newpwd.equals("")) {
            ToastUtil.showToast(context, getString(R.string.new_pwd_null),
                    Toast.LENGTH_SHORT);
            return;
        } else if (newpwd.length() < 6 || newpwd.length() > 16) {
            ToastUtil.showToast(context, getString(R.string.new_pwd_error),
                    Toast.LENGTH_SHORT);
            return;
        }
        // 检查确认密码
        String confirmPwd = confirmPwdET.getText().toString().replace(" ", "");
        if (confirmPwd.equals("")) {
            ToastUtil.showToast(context, getString(R.string.confirm_pwd_null),
                    Toast.LENGTH_SHORT);
            return;
        } else if (!newpwd.equals(confirmPwd)) {
            ToastUtil.showToast(context, getString(R.string.pwd_is_different),
                    Toast.LENGTH_SHORT);
            return;
        } else if (newpwd.equals("666666")) {
            ToastUtil.showToast(context, getString(R.string.pwd_not_allow_six),
                    Toast.LENGTH_SHORT);
            return;
        }
        // 检查网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, getString(R.string.net_notconnect),
                    Toast.LENGTH_SHORT);
            return;
        }
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        // The old password is sent as the fixed 666666 and is never read from the user.
        params.put("oldpassword", "666666");
        params.put("newpassword", newpwd);
        params.put("phone", phone);
        String url = builder.buildUrl(ApiUrls.MODIFY_PASSWORD_AND_PHONE, params, null);
        // This tag is one of those cancelled in onStop.
        RequestSender.sendRequest(context, url, new ModifyPasswordCallback2(this), "modify_passwordandphone_request");
    }

    /**
     * Sends platform None for the id stored in preferences. With no network it does nothing and
     * shows no message.
     */
    public void setUserPlatform() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            String studentId = SharedPrefs.getString("xueyihzstudent_userId");

            RequestBuilder builder = new RequestBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("userid", studentId);
            params.put("platform", "None");
            String url = builder.buildUrl(ApiUrls.SET_USER_PLATFORM, params, null);
            RequestSender.sendRequest(context, url, new SetPlatformCallback2(this), "set_user_platform_request");
        }
    }

    private void sendVerifyCode() {
        phone = phoneinputET.getText().toString().trim().replace(" ", "");
        if (phone.equals("")) {
            ToastUtil.showToast(context, getString(R.string.phone_number_null),
                    Toast.LENGTH_SHORT);
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtil.showToast(context, getString(R.string.phone_number_error),
                    Toast.LENGTH_SHORT);
            return;
        }
        // The new code is made before the network check. A tap that fails for lack of network
        // still replaces the earlier code, and the old code stops matching.
        verifyCode = CommonUtils.generateRandomCode(4);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, getString(R.string.net_notconnect),
                    Toast.LENGTH_SHORT);
            return;
        }
        // The button is disabled before the request goes out. Nothing in this class makes it
        // clickable again.
        getVerfiycodeBTN.setClickable(false);
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", verifyCode);
        String url;
        // phoneNumber为空或等于空字符串，说明是绑定手机，否则是修改手机
        if (phoneNumber == null || phoneNumber.equals("")) {
            url = builder.buildUrl(ApiUrls.SEND_CODE_BIND_PHONE, params, null);
        } else {
            url = builder.buildUrl(ApiUrls.SEND_CODE_CHANGE_PHONE, params, null);
        }
        // Both endpoints share this tag, which onStop cancels.
        RequestSender.sendRequest(context, url, new SendCodeCallback2(this), "send_validation_code_request");
    }

    private void exitWithoutLogin() {
        // The platform request is only sent. finish follows at once, without waiting for its
        // reply.
        setUserPlatform();
        // Clearing isLogin and returning RESULT_CANCELED tells the caller the student left without
        // finishing.
        SharedPrefs.put("xueyihzstudent_isLogin", false);
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 复写返回事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret;
        // Only the key-up of Back is taken over, with the same result as back_LL, and returning
        // true consumes it. The key-down and all other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if(isFromLogin){
                exitWithoutLogin();
            }else{
                finish();
            }
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    public void onStop() {
        // Both tags are cancelled before super.onStop, so their replies are not handled once the
        // page is stopped.
        XyApplication.getInstance().cancelPendingRequests("send_validation_code_request");
        XyApplication.getInstance().cancelPendingRequests("modify_passwordandphone_request");
        super.onStop();
    }
}
