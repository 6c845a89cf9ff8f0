package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽 ConfirmDialog2 返回键的监听器
 */

class ConfirmDialogKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * The ConfirmDialog instance who holds the listener.
	 */
	final ConfirmDialog2 dialog;

	ConfirmDialogKeyListener(ConfirmDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false; // pass on to be processed as normal
		}
	}
}
