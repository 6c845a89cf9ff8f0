package com.callalio.hzhomework.students.dialog;

import android.view.View;

/**
 * ErrorMsgDialog 退出按钮的点击监听器
 */

class ErrorMsgExitClickListener implements View.OnClickListener {

	/**
	 * The ErrorMsgDialog instance which holds the listener.
	 */
	final ErrorMsgDialog dialog;

	ErrorMsgExitClickListener(ErrorMsgDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (null != dialog.listener) {
			dialog.listener.exitPage();
		}
		dialog.dismiss();
	}
}
