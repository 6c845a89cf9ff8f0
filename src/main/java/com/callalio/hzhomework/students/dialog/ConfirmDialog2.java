/*
 * Shows a confirmation dialog with one button, which calls the optional OnConfirmListener and then
 * dismisses the dialog. While the view is created, the title is removed and both the back key and
 * outside taps are blocked. onStart then dims the window and clears its background. show commits
 * with state loss allowed, so it can be called after the host has saved its state.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

/**
 * 确定操作对话框
 */

public class ConfirmDialog2 extends DialogFragment implements View.OnClickListener {
	private OnConfirmListener listener;

	public interface OnConfirmListener {
		void onSureButtonClick();
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs on every start, so the dim level and the cleared background are applied again
		// each time the dialog becomes visible.
		Window window = getDialog().getWindow();
		window.setDimAmount(0.5f);
		window.setBackgroundDrawable(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.confirm_dialog_layout, null);
		setupDialogWindow();
		findViewsAndSetListener(view);
		return view;
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Allowing state loss means this call does not throw after onSaveInstanceState, but the
		// added fragment may be missing when the host is restored.
		transaction.add(this, tag);
		return transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imagePositionBtn:
				if (null != listener) {
					listener.onSureButtonClick();
				}
				// The dialog is dismissed after the callback whether or not a listener was set.
				dismiss();
				break;
		}
	}

	private void setupDialogWindow() {
		Dialog dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//屏蔽返回键
		dialog.setOnKeyListener(new ConfirmDialogKeyListener(this));
		//点击对话框之外时不允许取消
		dialog.setCanceledOnTouchOutside(false);
	}

	private void findViewsAndSetListener(View view) {
		Button sureBtn = view.findViewById(R.id.imagePositionBtn);
		sureBtn.setOnClickListener(this);
	}
}
