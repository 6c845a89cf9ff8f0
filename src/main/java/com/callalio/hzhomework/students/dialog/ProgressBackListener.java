/*
 * When the back key is pressed on the report progress box, this cancels the pending request tagged
 * for video reports, hides the progress box through its owning ReportVideoDialog, and returns
 * false.
 */
package com.callalio.hzhomework.students.dialog;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.constant.XyApplication;

/**
 * ReportVideoDialog 进度框的返回键监听器，取消举报请求
 */

class ProgressBackListener implements OnBackClickListener {

	/**
	 * The ReportVideoDialog instance object.
	 */
	final ReportVideoDialog owner;

	ProgressBackListener(ReportVideoDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onBackClick() {
		XyApplication.getInstance().cancelRequests("add_video_report_request");
		owner.dismissProgressDialog();
		return false;
	}
}
