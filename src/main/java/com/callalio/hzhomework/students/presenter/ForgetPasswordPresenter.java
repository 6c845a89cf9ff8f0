/*
 * Runs the first step of a password reset. onNextClick reads the account name, checks it and the
 * network, shows a blocking wait dialog and sends a signed GET tagged get_userinfobyname_request.
 * UserInfoCallback handles the reply, storing the returned user in userInfo and deciding whether
 * to open the reset detail screen. On a back press, UserInfoWaitCancelListener cancels requests
 * under the same tag.
 */
package com.callalio.hzhomework.students.presenter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.FeedBackBaseBinding;
import com.callalio.hzhomework.students.bean.GetUserInfoByNameResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordPresenter {
    private FeedBackBaseBinding view;
    Context context;
    /**
     * Written by UserInfoCallback on each parsed reply, null when that reply has no data, and null
     * before the first reply.
     */
    GetUserInfoByNameResult.DataEntity userInfo;
    /**
     * Sent as the clienttype query value "1" on every lookup.
     */
    private final int clientType=1;

    public ForgetPasswordPresenter(Context context, FeedBackBaseBinding view) {
        this.context = context;
        this.view = view;
    }

    private void requestUserInfo() {
        // All spaces are removed, so " a b " is sent as "ab"; an empty result stops here with a
        // toast.
        String username = view.inputField.getText().toString().trim().replace(" ", "");
        if (username.equals("")) {
            ToastUtil.showToast(context, "请输入登录账号", Toast.LENGTH_SHORT);
            return;
        }

        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.text_netNone), Toast.LENGTH_SHORT);
            return;
        }

        showWait();

        // Each request gets a new six-character random string, sent as the random query value.
        String random = AnswerUtils.getRandomString(6);
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();

        Map<String, String> queryParams = new HashMap<>();
        // Values go into the map as typed, with no URL encoding, before buildSignedUrl builds the
        // URL.
        queryParams.put("username", username);
        queryParams.put("clienttype", String.valueOf(clientType));
        queryParams.put("random", random);
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.getUserInfoByNameUrl, queryParams, null);
        HttpClient.get(context, url, new UserInfoCallback(this),
                "get_userinfobyname_request");

    }

    private void showWait() {
        // Casts context to AppCompatActivity; the dialog stays open until UserInfoCallback calls
        // dismissWait.
        WaitDialog.show((AppCompatActivity) context, "获取用户信息中，请稍后")
                .setCancelable(false)
                .setOnBackClickListener(new UserInfoWaitCancelListener(this));
    }

    public void onNextClick(View view) {
        requestUserInfo();
    }

    /**
     * Called by UserInfoCallback on both error and success; the back listener does not call it.
     */
    final void dismissWait() {

        TipDialog.dismiss();
    }

}
