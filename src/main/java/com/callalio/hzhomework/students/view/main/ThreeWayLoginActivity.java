/*
 * Exchanges an app code and token, passed in the launching Intent, for a student login and then
 * opens the home page. onCreate reads the two extras, finds the loading panel and sends one signed
 * GET. Its response is parsed as a LoginResult, saved to SharedPrefs and used to set up JPush, and
 * then the screen moves to HomePageActivity and finishes. The failure paths hide the loading panel
 * and show an error dialog or toast, and the dialog closes the screen when it is dismissed. onStop
 * cancels the request by its tag.
 */
package com.callalio.hzhomework.students.view.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.LoginResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录页面
 */
public class ThreeWayLoginActivity extends BaseFragActivity {

    /**
     * Intent extra keys read by getBasicData. Callers put the app code and token under these
     * names, and they are sent as the appcode and token query parameters.
     */
    public static final String APP_CODE = "APP_CODE";
    public static final String TOKEN = "TOKEN";

    private Context mContext;
    private String appCode;
    private String token;
    private LinearLayout llLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_way_login);
        mContext = this;
        // The order matters: getThirdAuthorize reads appCode and token and hides llLoading, so
        // both must be set before the request is sent.
        getBasicData();
        findViewsAndSetListener();
        getThirdAuthorize();
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        appCode = getIntent().getStringExtra(APP_CODE);
        token = getIntent().getStringExtra(TOKEN);
    }

    /**
     * 找到控件，并设置了监听器
     */
    private void findViewsAndSetListener() {
        llLoading = findViewById(R.id.ll_loading);
    }

    /**
     * 三方授权
     */
    private void getThirdAuthorize() {
        // Without a network no request is made, and the dialog shown here finishes the activity
        // when it is dismissed.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            llLoading.setVisibility(View.GONE);
            showErrorDialog(getString(R.string.network_not_available));
            return;
        }
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> basicParams = new HashMap<>();
        basicParams.put("appcode", appCode);
        basicParams.put("token", token);
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.thirdAuthorizeUrl, basicParams, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String base) {
                llLoading.setVisibility(View.GONE);
                loginResult(base);
            }

            @Override
            public void onError(String msg) {
                llLoading.setVisibility(View.GONE);
                showErrorDialog(msg);
            }
        }, "GET_THIRD_AUTHORIZE_REQUEST");
    }

    private void loginResult(String response) {
        // A null parse result means the body could not be read as a LoginResult. The toast helper
        // then gets the raw response along with the fallback login-failure text.
        LoginResult loginResult = JsonUtil.parseJsonObject(response, LoginResult.class);
        if (loginResult != null) {
            // A bussCode of 2006 shows the server's message in a dialog and stops there. Any other
            // code is treated as a successful login.
            if (loginResult.getBussCode() == 2006) {
                showErrorDialog(loginResult.getMessage());
            } else {
                //保存用户信息到sp
                saveUserInfo(loginResult);
                //初始化极光推送并设置别名
                setJpushTokenAndAlias();
                //跳到首页
                skipToMainPage();
            }
        } else {
            ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.login_failure_notice));
        }
    }

    /**
     * 跳到首页
     */
    private void skipToMainPage() {
        HomePageActivity.jumpToMe(mContext);
        finish();
    }

    /**
     * 保存用户信息到sp
     *
     * @param loginResult 登录的实体
     */
    private void saveUserInfo(LoginResult loginResult) {
        //用户ID跟上一个登录成功的用户ID不同时清空数据
        if (!String.valueOf(loginResult.getData().getUserID()).equals(
                SharedPrefs.getString("xueyihzstudent_userId"))) {
            // Clearing runs before the puts below, so a different user's stored data is dropped
            // while the keys SharedPrefs treats as global are kept. The same user logging in again
            // keeps the existing data.
            SharedPrefs.clearExceptGlobalKeys();
        }

        SharedPrefs.putString("xueyihzstudent_userId", String.valueOf(loginResult.getData().getUserID()));
        SharedPrefs.putString("xueyihzstudent_userName", loginResult.getData().getUserName());
        SharedPrefs.putString("xueyihzstudent_trueName", loginResult.getData().getTrueName());
        SharedPrefs.putString("xueyihzstudent_school_name", loginResult.getData().getSchoolName());
        SharedPrefs.putInt("xueyihzstudent_schoolId", loginResult.getData().getSchoolId());
        SharedPrefs.putInt("GRADE_ID", loginResult.getData().getGradeId());
        SharedPrefs.putString("xueyihzstudent_grade_name", loginResult.getData().getGradeName());
        SharedPrefs.putString("xueyihzstudent_class_name", loginResult.getData().getClassName());
        SharedPrefs.putString("xueyihzstudent_phonenumber", loginResult.getData().getMobile());
        //保存用户token
        SharedPrefs.putString("xueyistudent_userToken", loginResult.getData().getToken());
        SharedPrefs.putBoolean("CLEAN_CHAT_MSG", true);
        SharedPrefs.putBoolean("xueyihzstudent_isLogin", true);
    }

    /**
     * 初始化极光推送并设置别名
     */
    private void setJpushTokenAndAlias() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(XyApplication.getAppContext());

        // The user ID is read back from SharedPrefs, so this must run after saveUserInfo. The same
        // ID is used as both the user platform value and the push alias.
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        XyApplication.getInstance().setUserPlatform(userId);
        XyApplication.getInstance().setAlias(userId);
    }

    /**
     * 显示错误弹窗提示
     *
     * @param message 消息内容
     */
    private void showErrorDialog(String message) {
        com.mylhyl.circledialog.CircleDialog.Builder param = new com.mylhyl.circledialog.CircleDialog.Builder();
        param.setCancelable(true);
        param.setCanceledOnTouchOutside(false);
        // The back-key cancel and the positive button both finish the activity, while touches
        // outside are ignored, so the error dialog ends this screen either way.
        param.setOnCancelListener(dialog -> {
            finish();
        });
        param.setWidth(0.7f);
        param.setText(message);
        param.configText(p -> {
            p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            p.textColor = Color.BLACK;
        });
        param.setPositive(getString(R.string.down), view -> finish());
        param.configPositive(p -> p.textColor = Color.BLACK);
        param.show(getSupportFragmentManager());
    }

    @Override
    protected void onStop() {
        // The tag must match the one passed to HttpClient.get in getThirdAuthorize for the pending
        // authorize request to be cancelled when the screen stops.
        XyApplication.getInstance().cancelRequests("GET_THIRD_AUTHORIZE_REQUEST");
        super.onStop();
    }
}
