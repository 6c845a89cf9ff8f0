/*
 * Reports how many questions in a list are wrong and lets the user go back to the wrong-question
 * list or redo. newInstance stores the list as a Serializable argument, and onCreate reads it
 * back. onCreateView binds the close button, the result text and the two action buttons. In
 * onResume, outside taps are disabled and then the count and button visibility are recomputed from
 * each entry's isErrorQues flag. onStart widens the window to 90% of the screen width and keeps
 * its current height.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.QuesDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 显示错题数目，可返回错题列表或继续重做的对话框
 */

public class WrongQuesDialog extends DialogFragment implements View.OnClickListener {
	private Context context;
	private List<QuesDetail> wrongQuesList;

	private static final String QUES_DETAIL_LIST_KEY = "QUES_DETAIL_LIST";

	private TextView resultText;
	private Button continueButton;
	private WrongQuesListener listener;

	public interface WrongQuesListener{
		void onBackWrongQuesList();
		void onContinueRedo();
	}
	public static WrongQuesDialog newInstance(List<QuesDetail> wrongQuesList){
		WrongQuesDialog dialog = new WrongQuesDialog();
		Bundle bundle = new Bundle();
		// The cast requires the list implementation to be Serializable, as ArrayList is; any other
		// list throws ClassCastException here.
		bundle.putSerializable(QUES_DETAIL_LIST_KEY, (Serializable) wrongQuesList);
		dialog.setArguments(bundle);
		return dialog;
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The top-right close button dismisses without notifying the listener.
			case R.id.rightTop:
				dismiss();
				break;
			case R.id.WrongQuesList:
				if(null != listener){
					listener.onBackWrongQuesList();
				}
				dismiss();
				break;
			case R.id.continueRedo:
				if(null != listener){
					listener.onContinueRedo();
				}
				dismiss();

		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBasicData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wrong_ques_dialog_layout, container, false);
		findViewsAndSetListener(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().setCanceledOnTouchOutside(false);
		// Because this runs in onResume, the views already exist and the text is recomputed each
		// time the dialog resumes.
		updateViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// For a screen 1080 pixels wide, the width becomes (int)(1080 * 0.9) = 972. The height
		// argument reuses the window's current height attribute, so only the width changes.
		getDialog().getWindow().setLayout((int) (mDisplayMetrics.widthPixels * 0.9), getDialog().getWindow().getAttributes().height);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		transaction.add(this, tag);
		return transaction.commitAllowingStateLoss();
	}

	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public WrongQuesDialog setListener(WrongQuesListener listener) {
		this.listener = listener;
		return this;
	}

	//根据做题详情中做错的题的数目更新显示错题详情的展示数据
	private void updateViews() {
		// When there is no list, the layout's default text and button visibility stay as they are.
		if (wrongQuesList == null) {
			return;
		}
		int wrongCount = 0;
		for(QuesDetail quesDetail : wrongQuesList){
			if(quesDetail.isErrorQues()){
				wrongCount++;
			}
		}
		// With 3 wrong entries, wrongCountFormat is filled with "3" and the redo button stays
		// visible. With 0, the alreadyRight text is shown and GONE removes the redo button from
		// the layout.
		resultText.setText(wrongCount > 0 ? getString(R.string.wrongCountFormat, String.valueOf(wrongCount)) : getString(R.string.alreadyRight));
		continueButton.setVisibility(wrongCount > 0 ? View.VISIBLE : View.GONE);
	}

	private void findViewsAndSetListener(View view) {
		ImageButton rightTop = view.findViewById(R.id.rightTop);
		rightTop.setOnClickListener(this);
		resultText = view.findViewById(R.id.resultText);
		continueButton = view.findViewById(R.id.continueRedo);
		continueButton.setOnClickListener(this);
		Button wrongQuesListButton = view.findViewById(R.id.WrongQuesList);
		wrongQuesListButton.setOnClickListener(this);
	}

	private void getBasicData() {
		Bundle bundle = getArguments();
		// getSerializable returns null when the key is absent, and updateViews treats that as
		// nothing to show.
		wrongQuesList = (List<QuesDetail>) bundle.getSerializable(QUES_DETAIL_LIST_KEY);
	}
}
