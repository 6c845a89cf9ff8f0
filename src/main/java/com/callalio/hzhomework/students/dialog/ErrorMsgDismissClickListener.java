package com.callalio.hzhomework.students.dialog;

import android.view.View;

/**
 * ErrorMsgDialog 取消按钮的点击监听器
 */


class ErrorMsgDismissClickListener implements View.OnClickListener {
	/**
	 * The ErrorMsgDialog instance which holds the listener.
	 */
	final ErrorMsgDialog dialog;

	ErrorMsgDismissClickListener(ErrorMsgDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissAllowingStateLoss();
	}
}
