/*
 * Displays an error message with an exit button and a cancel button. setErrorMsg has to be called
 * before the view is created, because onCreateView copies the text into the layout only once;
 * later changes do not reach the screen. The exit button's listener calls the package-visible
 * ExitPageListener, if one is set, and then dismisses. The cancel button's listener only
 * dismisses, allowing state loss.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

/**
 * 显示错误信息并可退出页面的对话框
 */

public class ErrorMsgDialog extends DialogFragment {
	private String errorMsg = "";

	/**
	 * Package-private so ErrorMsgExitClickListener can read it.
	 */
	ExitPageListener listener;

	public interface ExitPageListener {
		public void exitPage();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		// The title is removed first because a window feature must be requested before the
		// dialog's content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.activity_error_msg_dialog, container);
		Button exitBtn = view.findViewById(R.id.exitBtn);
		Button cancelBtn = view.findViewById(R.id.cancelBtn);
		TextView error_msg = view.findViewById(R.id.error_msg);
		error_msg.setText(errorMsg);
		exitBtn.setOnClickListener(new ErrorMsgExitClickListener(this));
		cancelBtn.setOnClickListener(new ErrorMsgDismissClickListener(this));
		return view;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setExitPageListener(ExitPageListener listener) {
		this.listener = listener;
	}

	@Override
	public int show(final FragmentTransaction transaction, final String tag) {
		transaction.add(this, tag);
		// As in the other dialogs, the commit allows state loss so showing late in the host's
		// lifecycle does not throw.
		return transaction.commitAllowingStateLoss();
	}
}
