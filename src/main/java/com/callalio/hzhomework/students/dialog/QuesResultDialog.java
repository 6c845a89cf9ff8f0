/*
 * Summarises a submitted test with one correct icon for each right answer and one wrong icon for
 * each wrong answer. newInstance stores the two counts in the arguments, and onCreate reads them
 * back. onCreateView then inflates the layout, removes the title, blocks outside taps, binds the
 * two buttons and adds the icons. Each button calls its matching ResultClickListener method, if a
 * listener is set, and then dismisses. The context saved in onAttach is used to build the icon
 * views.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

/**
 * 提交试卷时展示做题结果的对话框
 */

public class QuesResultDialog extends DialogFragment implements View.OnClickListener {
	private static final String RIGHT_QUES_COUNT_KEY = "RIGHT_QUES_COUNT";
	private static final String WRONG_QUES_COUNT_KEY = "WRONG_QUES_COUNT";

	private int rightCount, wrongCount;

	private Context context;
	private ResultClickListener listener;

	private LinearLayout imageContainer;

	public interface ResultClickListener {
		void onCancelClick();

		void onSureBtnClick();
	}

	public static QuesResultDialog newInstance(int rightCount,int wrongCount){
		Bundle bundle = new Bundle();
		bundle.putInt(RIGHT_QUES_COUNT_KEY,rightCount);
		bundle.putInt(WRONG_QUES_COUNT_KEY,wrongCount);
		QuesResultDialog dialog = new QuesResultDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	public void setOnResultClickListener(ResultClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.continueBtn:
				if (null != listener) {
					listener.onCancelClick();
				}
				dismiss();
				break;
			case R.id.qrzjBtn:
				if (null != listener) {
					listener.onSureBtnClick();
				}
				dismiss();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// bundle.get returns an Object, so the cast unboxes the stored Integer. If the key is
		// missing, get returns null and the unboxing throws NullPointerException.
		rightCount = (int) bundle.get(RIGHT_QUES_COUNT_KEY);
		wrongCount = (int) bundle.get(WRONG_QUES_COUNT_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quesresult_dialog_layout, null);
		// findViewsAndSetListener has to run before addResultIcons, because the icon loops write
		// into imageContainer, which is assigned there.
		setupDialogWindow();
		findViewsAndSetListener(view);
		addResultIcons();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		window.setDimAmount(0.5f);
		// A transparent ColorDrawable replaces the default window background, so only the inflated
		// layout's own shapes are visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		transaction.add(this, tag);
		return transaction.commitAllowingStateLoss();
	}

	private void setupDialogWindow() {
		Dialog dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Icons are appended in order, all correct ones first and then all wrong ones. For rightCount
	 * 3 and wrongCount 2 the container gets 5 children: correct, correct, correct, wrong, wrong. A
	 * count of zero or less adds nothing of that kind.
	 */
	private void addResultIcons() {
		for (int i = 0; i < rightCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.correct_icon);
			imageContainer.addView(imageView);
		}
		for (int i = 0; i < wrongCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.wrong_icon);
			imageContainer.addView(imageView);
		}
	}

	private void findViewsAndSetListener(View view) {
		imageContainer = view.findViewById(R.id.imageContainer);
		ImageButton continueBtn = view.findViewById(R.id.continueBtn);
		continueBtn.setOnClickListener(this);
		ImageButton qrzjBtn = view.findViewById(R.id.qrzjBtn);
		qrzjBtn.setOnClickListener(this);
	}
}
