/*
 * Lets a student change the account phone number, or bind one after login, by requesting a
 * verification code and then submitting the new number. requestVerifyCode validates the typed
 * number, creates a code on the device, remembers it with the number it was sent to, and sends
 * both to the send-code endpoint. submitPhoneUpdate checks the typed code and number against those
 * remembered values before sending the modify request. The FROM_LOGIN extra switches the title,
 * shows the skip button and makes both back paths log the user out with RESULT_CANCELED instead of
 * simply finishing.
 */
package com.callalio.hzhomework.students.activity;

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

public class UpdatePhoneNumberActivity extends BaseFragActivity {

    @Bind(R.id.back_LL)
    LinearLayout backLL;
    @Bind(R.id.title_TV)
    TextView titleTV;
    @Bind(R.id.tool_BTN)
    Button toolBTN;
    @Bind(R.id.next_BTN)
    Button nextBTN;
    @Bind(R.id.inputphone_ET)
    EditText inputphoneET;
    @Bind(R.id.getverfiycode_BTN)
    Button getverfiycodeBTN;
    @Bind(R.id.verfiy_code_ET)
    EditText verfiyCodeET;
    @Bind(R.id.confirm_BTN)
    Button confirmBTN;
    @Bind(R.id.skip_binding_BTN)
    Button btnSkipBinding;
    /**
     * Set together with codePhoneNumber by requestVerifyCode. Both stay null until a code is
     * requested, so a confirm before that always fails the match check.
     */
    private String verifyCode;
    private String codePhoneNumber;
    /**
     * Overwritten with the cleaned input on every get-code or confirm tap.
     */
    String phoneNumber = "";
    private String userId;
    private String inputVerifyCode;

    Context activityContext;

    CodeCountDownTimer2 countDownTimer;
    boolean fromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phonenumber);
        // Must run after setContentView so the views exist, and before initData, which uses
        // titleTV and btnSkipBinding.
        ButterKnife.bind(this);

        activityContext = this;

        initData();
        // The arguments are 60 * 1000 = 60000 and 1000; the timer is constructed here and kept in
        // countDownTimer.
        countDownTimer = new CodeCountDownTimer2(this, 60 * 1000, 1000);
    }

    private void initData() {
        userId = SharedPrefs.get("xueyihzstudent_userId");
        // Defaults to false when the extra is absent, giving the plain update mode: skip button
        // gone, update title, and back just finishes.
        fromLogin = getIntent().getBooleanExtra("FROM_LOGIN", false);
        btnSkipBinding.setVisibility(fromLogin ? View.VISIBLE : View.GONE);
        titleTV.setText(getString(fromLogin ? R.string.binding_phone_number : R.string.update_phonenumber));
    }

    @OnClick({R.id.confirm_BTN, R.id.getverfiycode_BTN, R.id.back_LL, R.id.skip_binding_BTN})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getverfiycode_BTN:
                requestVerifyCode();
                break;
            case R.id.confirm_BTN:
                submitPhoneUpdate();
                break;
            case R.id.back_LL:
                if (fromLogin) {
                    exitWithoutBinding();
                } else {
                    finish();
                }
                break;
            case R.id.skip_binding_BTN:
                skipBindingPhone();
                break;
        }
    }

    private void submitPhoneUpdate() {
        // Spaces anywhere are stripped, so " 138 0013 8000 " becomes "13800138000" before the
        // empty and format checks.
        phoneNumber = inputphoneET.getText().toString().trim().replace(" ", "");
        if (phoneNumber.equals("")) {
            ToastUtil.show(activityContext, getString(R.string.phone_number_null), Toast.LENGTH_SHORT);
        } else if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.show(activityContext, getString(R.string.phone_number_error), Toast.LENGTH_SHORT);
        } else { //格式检查正确
            inputVerifyCode = verfiyCodeET.getText().toString().replace(" ", "");
            // After this empty check, the code is rejected when it differs from the generated one,
            // or when the number was edited after requesting it. For example, a code requested for
            // number A and then confirmed with number B fails even if the digits match.
            if (inputVerifyCode.equals("")) {
                ToastUtil.show(activityContext, getString(R.string.verfiy_code_null), Toast.LENGTH_SHORT);
            } else if (!inputVerifyCode.equals(verifyCode) || !phoneNumber.equals(codePhoneNumber)) {
                ToastUtil.show(activityContext, getString(R.string.verfiy_code_error), Toast.LENGTH_SHORT);
            } else { //判断验证码输入正确
                //发送修改请求
                if (!NetworkUtil.isConnected(activityContext)) {
                    ToastUtil.show(activityContext, activityContext.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
                } else {
                    //网络畅通
                    RequestBuilder builder = new RequestBuilder();
                    Map<String, String> params = new HashMap<>();
                    // String.valueOf turns a null userId into the text "null" rather than failing.
                    params.put("userid", String.valueOf(userId));
                    // The old number is read from saved preferences, not from the screen.
                    params.put("oldphone", SharedPrefs.get("xueyihzstudent_phonenumber"));
                    params.put("newphone", phoneNumber);
                    params.put("type", "0");
                    String requestUrl = builder.buildUrl(ApiUrls.MODIFY_PHONE_URL, params, null);
                    RequestSender.send(activityContext, requestUrl, new ModifyPhoneCallback(this), "modify_userphone_request");
                }
            }
        }
    }

    private void requestVerifyCode() {
        phoneNumber = inputphoneET.getText().toString().trim().replace(" ", "");
        if (phoneNumber.equals("")) {
            ToastUtil.show(activityContext, getString(R.string.phone_number_null), Toast.LENGTH_SHORT);
        } else if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.show(activityContext, getString(R.string.phone_number_error), Toast.LENGTH_SHORT);
        } else {//手机号输入正确，进行网络判断
            // The code and its target number are replaced before the connectivity check, so an
            // offline tap still invalidates any earlier code.
            verifyCode = CommonUtils.generateCode(4);
            codePhoneNumber = phoneNumber;
            if (!NetworkUtil.isConnected(activityContext)) {
                ToastUtil.show(activityContext, activityContext.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            } else {
                // Disabled before the send-code request goes out, so further taps on this button
                // raise no click.
                getverfiycodeBTN.setClickable(false); //获取验证码按钮不可点击
                //网络连接畅通，可以发送网络请求
                RequestBuilder builder = new RequestBuilder();
                Map<String, String> params = new HashMap<>();
                params.put("phone", phoneNumber);
                params.put("code", verifyCode);
                String requestUrl = builder.buildUrl(ApiUrls.SEND_CODE_URL, params, null);
                RequestSender.send(activityContext, requestUrl, new SendCodeCallback3(this), "send_validation_code_request");
            }
        }
    }

    /**
     * Sends the user id with platform "None" when online and does nothing when offline. It reads
     * the id from preferences again instead of using the userId field.
     */
    public void setUserPlatform() {
        if (NetworkUtil.isConnected(activityContext)) {//网络畅通
            String userIdStr = SharedPrefs.get("xueyihzstudent_userId");
            RequestBuilder builder = new RequestBuilder();
            Map<String, String> params = new HashMap<>();
            params.put("userid", userIdStr);
            params.put("platform", "None");
            String requestUrl = builder.buildUrl(ApiUrls.SET_PLATFORM_URL, params, null);
            RequestSender.send(activityContext, requestUrl, new SetPlatformCallback3(this), "set_user_platform_request");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of BACK is intercepted, and returning true consumes it. The hardware
        // back key therefore follows the same fromLogin branch as the on-screen back view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (fromLogin) {
                exitWithoutBinding();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitWithoutBinding() {
        // The platform reset is fired before the login flag is cleared and the screen finishes,
        // and its result is not awaited.
        setUserPlatform();
        SharedPrefs.put("xueyihzstudent_isLogin", Boolean.valueOf(false));
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void skipBindingPhone() {
        // Records today's date under its own preference key and returns RESULT_OK, a different
        // result code from the back path's RESULT_CANCELED.
        SharedPrefs.put("xueyistudent_checkBindingPhoneDate", DateUtils.currentDate());
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onStop() {
        // set_user_platform_request is not cancelled here, so the platform reset sent on the way
        // out can still complete.
        XyApplication.getInstance().cancelPendingRequests((Object) "send_validation_code_request");
        XyApplication.getInstance().cancelPendingRequests((Object) "modify_userphone_request");
        super.onStop();
    }
}
