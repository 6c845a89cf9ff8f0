/*
 * Shows a title, a message and a "no more tips" check box; newInstance stores both strings in the
 * arguments bundle. onCreate reads the strings back. onCreateView inflates the layout, blocks the
 * back key and outside taps, and fills the two text views. Pressing the confirm button runs the
 * optional listener, saves the check box state to shared preferences under a fixed key, and
 * dismisses. onStart dims the window and clears its background, but only when the window exists.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;

/**
 * 带“不再提醒”选项的对话框
 */

public class NoMoreTipsDialog extends DialogFragment implements View.OnClickListener {
	private static final String DIALOG_TITLE_KEY = "";
	private static final String DIALOG_MESG_KEY = "MSG_CONTENT";

	private String title;

	private String message;

	private OnSureButtonClickListener listener;

	public interface OnSureButtonClickListener {
		void onSureButtonClick();
	}

	private CheckBox noMoreTipsCheck;

	/**
	 * The strings are kept in arguments, which survive re-creation of the fragment, so
	 * getBasicData can restore the title and message after a restart.
	 */
	public static NoMoreTipsDialog newInstance(String title, String content) {
		Bundle args = new Bundle();
		args.putString(DIALOG_TITLE_KEY, title);
		args.putString(DIALOG_MESG_KEY, content);
		NoMoreTipsDialog dialog = new NoMoreTipsDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		if (null != window) {
			window.setDimAmount(0.5f);
			window.setBackgroundDrawable(null);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBasicData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout attributes of the XML root are not
		// applied; the dialog window decides the size.
		View view = inflater.inflate(R.layout.nomastips_dialog_layout, null);
		setupDialogWindow();
		findViewsAndSetListener(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imagePositionBtn:
				if (null != listener) {
					listener.onSureButtonClick();
				}
				// The preference is written after the listener runs, so a listener that reads it
				// still sees the old value. An unchecked box stores false.
				SharedPrefs.putBoolean("xueyistudent_noMoreTips", Boolean.valueOf(noMoreTipsCheck.isChecked()));
				dismiss();
				break;
		}
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		transaction.add(this, tag);
		return transaction.commitAllowingStateLoss();
	}

	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public NoMoreTipsDialog setOnSureButtonClickListener(OnSureButtonClickListener listener) {
		this.listener = listener;
		return this;
	}

	private void getBasicData() {
		// Arguments exist only when the dialog was built through newInstance; this method expects
		// that.
		Bundle bundle = getArguments();
		title = bundle.getString(DIALOG_TITLE_KEY);
		message = bundle.getString(DIALOG_MESG_KEY);
	}

	private void setupDialogWindow() {
		Dialog dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//屏蔽返回键
		dialog.setOnKeyListener(new NoMoreTipsKeyListener(this));
		//点击对话框之外时不允许取消
		dialog.setCanceledOnTouchOutside(false);
	}

	private void findViewsAndSetListener(View view) {
		((TextView)view.findViewById(R.id.resultContent)).setText(title);
		((TextView)view.findViewById(R.id.msgContent)).setText(message);
		Button sureBtn = view.findViewById(R.id.imagePositionBtn);
		sureBtn.setOnClickListener(this);
		// The check box is kept in a field because onClick reads its state later.
		noMoreTipsCheck = view.findViewById(R.id.noMoreTipsCheck);
	}
}
