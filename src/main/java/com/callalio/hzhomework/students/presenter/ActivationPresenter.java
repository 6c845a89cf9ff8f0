/*
 * Drives an activation form whose click handlers open the capture screen, close the screen, or
 * validate the form and send a signed activation request. activate joins four code inputs into one
 * upper-case, dash-separated key and checks it, then the name, then the network. Only after these
 * checks does it show a blocking wait dialog and send a GET tagged USERKEY_REQUEST, whose reply
 * goes to ActivationCallback. That callback and the dialog's back listener both call dismissWait,
 * and the callback reads context, so both fields must stay set while the request runs.
 */
package com.callalio.hzhomework.students.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.EditFormBinding;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.DeviceUtils;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.CaptureActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ActivationPresenter {
    /**
     * ActivationCallback reads this directly; the casts in this class need it to be an
     * AppCompatActivity.
     */
    Context context;
    private EditFormBinding model;

    public ActivationPresenter(Context context, EditFormBinding model) {
        this.context = context;
        this.model = model;
    }

    //打开扫码
    private void openCapture() {

        // A device without a camera gets a toast and never reaches the permission check.
        if (!DeviceUtils.isCameraAvailable(context)){
            ToastUtil.showToast(context,context.getString(R.string.text_deviceNone));
            return;
        }

        // Checks camera and storage permissions with request code 101; when the check returns
        // false, the capture screen is not started.
        if (!PermissionUtils.checkPermissions((Activity) context,
                new String[] {Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101)) {
            return;
        }
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    public void onScanClick(View view) {
        openCapture();
    }

    private void showWait() {
        // Each showWait must be matched by dismissWait, which ActivationCallback calls on both
        // error and success.
        WaitDialog.show((AppCompatActivity) context, "激活中，请稍后")
                .setCancelable(false)
                .setOnBackClickListener(new WaitCancelListener(this));
    }

    public void onActivateClick(View view) {
        activate();
    }

    public void onCloseClick(View view) {
        ((Activity) context).finish();
    }

    private void activate() {
        // Removes every space, not only the ends, so " a b " becomes "ab".
        String userName = model.phoneInput.getText().toString().trim().replace(" ", "");
        // Inputs "ab", "cd", "ef", "gh" give "AB-CD-EF-GH".
        String useCode = (
                model.emailInput.getText().toString()
                        + "-" + model.passwordInput.getText().toString()
                        + "-" + model.codeInput.getText().toString()
                        + "-" + model.nameInput.getText().toString()).toUpperCase();
        String s = context.getString(R.string.regular_expression_use);
        // A length of three means the key is only the dashes "---", so every input was empty; this
        // is checked before the pattern so that empty input gets its own message.
        if (useCode.length() == 3) {//说明输入框都是空的
            ToastUtil.showToast(context,"激活码不能为空",0);
            return;
        }else if (!Pattern.matches(s, useCode)) {
            ToastUtil.showToast(context, "激活码错误，请核实", Toast.LENGTH_SHORT);
            return;
        }

        // The name is checked only after the code passes, so a form with both wrong shows only the
        // code message.
        if (userName.equals("")) {
            ToastUtil.showToast(context, "请输入真实姓名", Toast.LENGTH_SHORT);
            return;
        }

        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.text_netNone), Toast.LENGTH_SHORT);
            return;
        }

        // The dialog opens only after every check passes, so the early returns leave nothing to
        // dismiss.
        showWait();

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();

        Map<String, String> queryParams = new HashMap<>();
        // Both values are URL-encoded before buildSignedUrl receives them.
        queryParams.put("username", URLEncoder.encode(userName));
        queryParams.put("key", URLEncoder.encode(useCode));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.useKeyUrl, queryParams, null);
        // The callback receives the user name as its second argument, and that is what it saves on
        // success.
        HttpClient.get(context, url, new ActivationCallback(this, userName), "USERKEY_REQUEST");

    }

    /**
     * Called from ActivationCallback on both outcomes and from WaitCancelListener on a back press.
     */
    final void dismissWait() {
        TipDialog.dismiss();
    }
}
