/*
 * Handles the reply to the video report request for ReportVideoDialog. Both outcomes first hide
 * the progress box. A reply that parses to a bean with code 1200 closes the report dialog and
 * shows a short success toast. Any other reply is passed to ErrorToastHelper with the report
 * failure string as fallback. An error only hides the progress box.
 */
package com.callalio.hzhomework.students.dialog;

import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

/**
 * ReportVideoDialog 提交举报请求的回调
 */

class ReportSubmitCallback extends HttpCallback {
	/**
	 * The ReportVideoDialog instance object.
	 */
	final ReportVideoDialog owner;

	ReportSubmitCallback(ReportVideoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onError(String error) {
		owner.dismissProgressDialog();
	}

	@Override
	public void onSuccess(String result) {
		owner.dismissProgressDialog();
		IntDataBean bean = (IntDataBean) JsonUtil.parseJsonObject(result, IntDataBean.class);
		// 1200 is the code treated as success, and the null check covers a parse that yields null.
		if (null != bean && bean.getCode() == 1200) {
			//提交成功
			owner.dismiss();
			ToastUtil.showToast(owner.context, "\u63d0\u4ea4\u4e3e\u62a5\u6210\u529f", Toast.LENGTH_SHORT);
		} else {
			ErrorToastHelper.showErrorToast(owner.context, result, owner.getString(R.string.reportFailure));
		}
	}
}
