/*
 * Handles the reply to ErrorQuestionDialog's submission: either way it calls the dialog's
 * dismissProgressDialog, and only a parsed reply whose data flag is true closes the report dialog.
 */
package com.callalio.hzhomework.students.dialog;

import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

 class PostErrorCallback extends HttpCallback {
    final ErrorQuestionDialog dialog;

    PostErrorCallback(ErrorQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(String message) {
        // The error message is ignored and the report dialog stays open with its input.
        dialog.dismissProgressDialog();
    }

    @Override
    public void onSuccess(String response) {
        dialog.dismissProgressDialog();
        BoolDataBean result= JsonUtil.parseJsonObject(response,BoolDataBean.class);
        // A null parse result is treated like false data: a failure toast and no dismiss.
        if(result==null||!result.isData()){
            ToastUtil.showToast(dialog.context,dialog.getString(R.string.tip_fail_submit_errorques), Toast.LENGTH_SHORT);
        }else{
            dialog.dismiss();
            ToastUtil.showToast(dialog.context,dialog.getString(R.string.tip_success_submit_errorques), Toast.LENGTH_SHORT);
        }
    }
}
