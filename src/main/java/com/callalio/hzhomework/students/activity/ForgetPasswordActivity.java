/*
 * Starts password recovery by looking up the account typed into the input field. ButterKnife.bind
 * runs after setContentView so the annotated fields point at the inflated views. A confirm click
 * validates the name, checks connectivity, shows a progress dialog and sends a GET tagged
 * "get_userinfobyname_request". The response listener and the dialog's cancel listener both
 * receive this activity, and dismissProgressDialog is package-visible rather than private. onStop
 * cancels any pending lookup with the same tag.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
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
import com.callalio.hzhomework.students.bean.GetUserInfoByNameResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.RequestBuilder;
import com.callalio.hzhomework.students.http.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseFragActivity {
    Context context;
    GetUserInfoByNameResult.DataEntity userInfo;

    @Bind(R.id.back_LL)
    LinearLayout backLL;
    @Bind(R.id.title_TV)
    TextView titleTV;

    @Bind(R.id.tool_BTN)
    Button toolBTN;
    @Bind(R.id.next_BTN)
    Button nextBTN;
    @Bind(R.id.useraccount_ET)
    EditText useraccountET;
    @Bind(R.id.confirm_BTN)
    Button confirmBTN;

    /**
     * At most one dialog is kept here; showProgressDialog dismisses the previous one before
     * replacing it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // Must follow setContentView, or the required views would not be found and binding would
        // throw.
        ButterKnife.bind(this);
        context = this;
        setTitleText();
    }

    private void setTitleText() {
        titleTV.setText(getString(R.string.forget_password));
    }


    /**
     * The binder's debouncing listener drops clicks that arrive while another is being handled;
     * this method adds no further click guard.
     */
    @OnClick({R.id.confirm_BTN, R.id.back_LL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_BTN:
                requestUserInfo();
                break;
            case R.id.back_LL:
                finish();
                break;
            default:
                break;
        }
    }


    private void requestUserInfo() {
        // trim drops leading and trailing whitespace and replace removes inner spaces, so " ab c "
        // becomes "abc"; inner tabs are kept.
        String userName = useraccountET.getText().toString().trim().replace(" ", "");
        // An empty name shows a toast asking for the login account and sends nothing.
        if (userName.equals("")) {
            ToastUtil.showToast(context, "请输入登录账号", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }
        // The dialog appears only after both checks pass.
        showProgressDialog();
        RequestBuilder rb = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        String requestURL = rb.buildUrl(ApiUrls.GET_USERINFO_BY_NAME, params, null);
        RequestSender.getRequest(context, requestURL, new UserInfoByNameResponseListener(this), "get_userinfobyname_request");
    }

    private void showProgressDialog() {
        // Any dialog still showing is dismissed first, so a second confirm does not leave an older
        // dialog on screen.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("获取用户信息中，请稍后");
        // Touches outside do not close the dialog, but the back key still cancels it, which runs
        // the cancel listener.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new UserInfoProgressCancelListener(this));
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        // The null check covers calls made before any dialog was shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        // Same tag as requestUserInfo, so a lookup still pending when the screen stops is dropped.
        XyApplication.getInstance().cancelRequests((Object) "get_userinfobyname_request");
        super.onStop();
    }
}
