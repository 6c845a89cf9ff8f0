/*
 * Binds or changes the phone number stored for the logged-in user by SMS code. getVerfiycode
 * generates a four-character code, sends it with the entered number to the extended validation
 * endpoint, and starts TimeCount on success. updatePhone then submits the old number from
 * SharedPrefs, the new number, the code and the typed validation in one signed request. The fields
 * newPhoneNumber and randomCode carry state between those two steps. The flags isFromLogin and
 * isBinding choose titles and messages, whether leftButton shows and whether back logs the user
 * out; results go back to the caller through setResult.
 */
package com.callalio.hzhomework.students.view.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.AbstractSearchBinding;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhoneNumberActivity extends BaseFragActivity {

    /**
     * Intent extra keys. NEW_PHONE is the key under which the new number is returned when the
     * screen was not opened from login.
     */
    public static final String IS_BINDING = "IS_BINDING";
    public static final String FROM_LOGIN = "FROM_LOGIN";
    public static final String NEW_PHONE = "NEW_PHONE";

    /**
     * Read from SharedPrefs in initDatas and sent as "userid" in updatePhone.
     */
    private String userid; //用户id
    private boolean isBinding;  // 是否是绑定手机号
    private boolean isFromLogin;    //是否是登录时跳转到此页面
    private String newPhoneNumber;//新手机号
    private String randomCode;
    private TimeCount timer;

    private Context mContext;
    /**
     * Generated binding for activity_update_phonenumber. inputField holds the phone,
     * secondInputField the code, and rightButton requests the code.
     */
    private AbstractSearchBinding updatePhonenumberBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil inflates the layout and returns the binding used for every view access
        // below.
        updatePhonenumberBinding = DataBindingUtil.setContentView(this, R.layout.activity_update_phonenumber);
        mContext = this;

        initDatas();

        // Title-bar back: from login it logs out; otherwise it just finishes with no result set,
        // which the caller receives as RESULT_CANCELED.
        updatePhonenumberBinding.titleBar.setClickListener(view -> {
            if (view.getId() == R.id.btn_common_back) {
                if (isFromLogin) {
                    skipToLoginPage();
                } else {
                    finish();
                }
            }
        });

        // One listener serves all buttons bound in the layout and dispatches by view id.
        updatePhonenumberBinding.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.btnModifyDefaultPwdGetVerfiycode:
                    getVerfiycode();
                    break;
                case R.id.btnModifyDefaultPwdFinish:
                    updatePhone();
                    break;
                case R.id.llWelcomeToZxxk:
                    skipToWelcomPage();
                    break;
            }
        });
        // Sixty-second countdown with one-second ticks, started only after a successful code
        // request.
        timer = new TimeCount(60000, 1000);
    }

    private void initDatas(){
        userid = SharedPrefs.getString("xueyihzstudent_userId");
        isFromLogin = getIntent().getBooleanExtra(FROM_LOGIN, false);
        isBinding = getIntent().getBooleanExtra(IS_BINDING, false);
        // leftButton is shown only when the screen was opened from login.
        updatePhonenumberBinding.leftButton.setVisibility(isFromLogin ? View.VISIBLE : View.GONE);

        // Only the plain change case, neither from login nor binding, gets the modify title; every
        // other combination shows the bind title. The same rule picks the success and failure
        // messages in updatePhone.
        String editUpPhoneTitle = !isFromLogin && !isBinding ?
                getString(R.string.modify_phonenumber_title) : getString(R.string.bind_phonenumber_text);
        updatePhonenumberBinding.titleBar.titleText.setText(editUpPhoneTitle);
    }

    /**
     * 获取短信验证码
     */
    private void getVerfiycode() {
        // 去除电话的空格
        newPhoneNumber = updatePhonenumberBinding.inputField.getText().toString().trim()
                .replace(" ", "");

        if (newPhoneNumber.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_phonenumber_text), Toast.LENGTH_SHORT);
            return;
        }

        // Generated before the network check, so randomCode becomes non-null even if no request is
        // sent.
        randomCode = AnswerUtils.getRandomString(4);

        // 判断网络是否可用
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_error_text), Toast.LENGTH_SHORT);
            return;
        }

        // 设置发送验证码之后不能再点击获取短信验证码
        updatePhonenumberBinding.rightButton.setClickable(false);

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("phone", newPhoneNumber);
        apiParams.put("code", randomCode);
        // Always uses the extended validation endpoint, unlike the default-password screen, which
        // picks by bound state.
        String registerUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.sendValidationCodeExtUrl, apiParams, null);
        // No wait dialog is shown here; the tag lets onStop cancel the request.
        HttpClient.get(mContext, registerUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
                updatePhonenumberBinding.rightButton.setClickable(true);
            }

            @Override
            public void onSuccess(String response) {
                // A null parse result falls back to ErrorToastHelper with a fixed message, and a
                // false data flag shows the server's message. Both re-enable the button.
                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (boolDataBean != null) {
                    boolean data = boolDataBean.isData();
                    if (data) {
                        timer.start();
                        ToastUtil.showToast(mContext, "获取验证码成功", Toast.LENGTH_LONG);
                    } else {
                        updatePhonenumberBinding.rightButton.setClickable(true);
                        ToastUtil.showToast(mContext, boolDataBean.getMessage());
                    }
                } else {
                    updatePhonenumberBinding.rightButton.setClickable(true);
                    ErrorToastHelper.showErrorToast(mContext, response, "获取验证码接口失败，请重新获取验证码");
                }
            }
        }, "send_validation_code_request");
    }

    /**
     * 换绑手机号
     */
    private void updatePhone() {
        String phone = updatePhonenumberBinding.inputField.getText().toString().trim()
                .replace(" ", "");
        if (phone.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_phonenumber_text));
            return;
        }

        // Both are null until a code has been requested. An empty newPhoneNumber skips the match
        // check.
        if (newPhoneNumber == null || randomCode == null) {
            ToastUtil.showToast(mContext, getString(R.string.verify_code_text));
            return;
        } else if (!newPhoneNumber.equals("") && !phone.equals(newPhoneNumber)) {
            ToastUtil.showToast(mContext, getString(R.string.phonenumber_not_equal));
            return;
        }

        String verifyCode = updatePhonenumberBinding.secondInputField.getText().toString().trim();
        if (verifyCode.equals("")) {
            ToastUtil.showToast(mContext, getString(R.string.input_verfiycode_text), Toast.LENGTH_SHORT);
            return;
        }

        // 判断网络是否可用
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_error_text), Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userid", String.valueOf(userid));
        // The current number comes from SharedPrefs, where the default-password screen and a prior
        // success here store it.
        apiParams.put("oldphone", SharedPrefs.getString("xueyihzstudent_phonenumber"));
        apiParams.put("newphone", newPhoneNumber);
        apiParams.put("type", "1");
        apiParams.put("code", randomCode);
        apiParams.put("validation", verifyCode);
        String registerUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.modifyUserPhoneUrl, apiParams, null);
        HttpClient.get(mContext, registerUrl, new HttpCallback() {
            // A transport error leaves the form as it is, with no message.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String response) {
                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (boolDataBean != null) {
                    boolean data = boolDataBean.isData();
                    // The new number is saved to SharedPrefs before the result is set, so it is
                    // stored even if the caller ignores the returned extra.
                    if (data) {
                        String editUpPhoneToast = !isFromLogin && !isBinding ?
                                getString(R.string.modify_phonenumber_success) : getString(R.string.bind_phonenumber_success_text);
                        ToastUtil.showToast(mContext, editUpPhoneToast);

                        SharedPrefs.putString("xueyihzstudent_phonenumber", newPhoneNumber);
                        // From login the caller gets RESULT_OK with no data; otherwise the new
                        // number travels back in NEW_PHONE.
                        if (isFromLogin) {
                            setResult(Activity.RESULT_OK, null);
                        } else {
                            //回传新手机号
                            Intent intent = new Intent();
                            intent.putExtra(NEW_PHONE, newPhoneNumber);
                            setResult(Activity.RESULT_OK, intent);
                        }
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, boolDataBean.getMessage(), Toast.LENGTH_LONG);
                    }
                } else {
                    String editUpPhoneToast = !isFromLogin && !isBinding ?
                            getString(R.string.modify_phonenumber_fail) : getString(R.string.bind_phonenumber_fail);
                    ErrorToastHelper.showErrorToast(mContext, response, editUpPhoneToast);
                }
            }
        }, "modify_userphone_request");
    }

    /**
     * 点击"跳过"
     */
    private void skipToWelcomPage() {
        // 记录检查绑定手机的日期
        SharedPrefs.putString("xueyistudent_checkBindingPhoneDate", DateFormatUtil.getTodayDate());
        // Returns RESULT_OK with an empty Intent after recording today's date as the binding-check
        // date.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * 点击"返回"
     * 由首次登录界面跳转过来时 清空登录状态并返回
     */
    private void skipToLoginPage() {
        // Resets the platform, clears the login flag and token, keeps the user id, and returns
        // RESULT_CANCELED.
        cleanUserPlatform();
        SharedPrefs.putBoolean("xueyihzstudent_isLogin", false);
        SharedPrefs.remove("xueyistudent_userToken"); //移除用户令牌

        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * 清空用户登录平台
     */
    @Override
    public void cleanUserPlatform() {
        // With no connection nothing is sent. The callbacks ignore the response, and onStop does
        // not cancel this tag.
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
        // run; the key-down passes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (isFromLogin) {
                skipToLoginPage();
            } else {
                finish();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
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
            // Re-enables the code button sixty seconds after a successful request.
            updatePhonenumberBinding.rightButton.setClickable(true);
            updatePhonenumberBinding.rightButton.setText(getString(R.string.get_verfiy_code_text));
            updatePhonenumberBinding.rightButton.setBackgroundColor(getResources().getColor(R.color.dialog_button_orange));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            updatePhonenumberBinding.rightButton.setBackgroundColor(Color.GRAY);
            // Integer division truncates, so 30999 ms left shows "30秒".
            updatePhonenumberBinding.rightButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onStop() {
        //停止请求
        XyApplication.getInstance().cancelRequests("send_validation_code_request");
        // Leaving the screen cancels a pending code or phone-change request;
        // modify_userphone_request is this screen's own tag.
        XyApplication.getInstance().cancelRequests("modify_userphone_request");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so they no longer update the button after destruction.
        timer.cancel();
        super.onDestroy();
    }
}
