package com.callalio.hzhomework.students.dialog;

import android.view.View;

/**
 * ErrorMsgDialog 退出按钮的点击监听器
 */

class ExitClickListener2 implements View.OnClickListener {

	/**
	 * The ErrorMsgDialog instance which holds the listener.
	 */
	final ErrorMsgDialog dialog;

	ExitClickListener2(ErrorMsgDialog dialog) {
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
