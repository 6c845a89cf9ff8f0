/*
 * Drops a 200-pixel-wide popup of subjects under an anchor view, with rows drawn by
 * SubjectRequestAdapter from a list shared with the caller. Building the popup inflates the layout
 * and attaches the click handler. A tap marks only that entry chosen, notifies the listener and
 * dismisses the popup. The two show methods toggle the popup in the same way and differ only in
 * their horizontal offset. The listener takes no argument, so callers find the selection through
 * the chosen flags of their own list.
 */
package com.callalio.hzhomework.students.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.SubjectRequestAdapter;
import com.callalio.hzhomework.students.bean.GetSubjectRequest.DataEntity;

import java.util.List;

public class SubjectListPopupWindow extends PopupWindow {

	private Context mContext;

	public interface OnChangeSubjcetListener {
		public void onSubjectChanged();
	}

	/**
	 * May stay null: a tap then only updates the chosen flags and dismisses.
	 */
	private OnChangeSubjcetListener onChangeSubjcetListener;

	public void setOnChangeSubjcetListener(
			OnChangeSubjcetListener onChangeSubjcetListener) {
		this.onChangeSubjcetListener = onChangeSubjcetListener;
	}

	/**
	 * The same list object the caller passed, so setChoosed changes made here are visible to the
	 * caller.
	 */
	List<DataEntity> subjectList;

	public SubjectListPopupWindow(Context mContext,
			List<DataEntity> subjectList) {
		super();
		this.mContext = mContext;
		this.subjectList = subjectList;
		setPopupWindowView();
	}

	private void setPopupWindowView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.popup_subject_list,
				null);
		findViewAndSetListener(contentView);
		this.setContentView(contentView);

		//set width of PopupWindow 
		this.setWidth(200);
		this.setHeight(LayoutParams.WRAP_CONTENT);

	}

	private void findViewAndSetListener(View contentView) {
		ListView listView = (ListView) contentView
				.findViewById(R.id.subject_list_LV);

		listView.setAdapter(new SubjectRequestAdapter(mContext,
				subjectList));

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Resetting every entry before setting one keeps a single chosen subject. The row
				// position is used as the list index.
				for (DataEntity subject : subjectList) {
					subject.setChoosed(false);
				}
				subjectList.get(position).setChoosed(true);
				dissmissAndSetSubject();
			}
		});
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// show under click View 
			WindowManager windowManager;
			windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);

			int width = windowManager.getDefaultDisplay().getWidth();
			// The offset is relative to the anchor's left edge: with a 720-pixel display the popup
			// starts 520 pixels to the right.
			this.showAsDropDown(parent, width - 200, 1);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Same show-or-dismiss toggle as showPopupWindow, but with a centring offset instead of a
	 * right-hand one.
	 */
	public void mainPageShowPopupWindow(View parent) {
		if (!this.isShowing()) {
			// show under click View
			WindowManager windowManager;
			windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);

			int width = windowManager.getDefaultDisplay().getWidth();
			// Half the display width minus half of the 200-pixel popup width: for a 1080-pixel
			// display the offset is 540 - 100 = 440. The popup is centred on screen only when the
			// anchor's left edge is at x = 0.
			this.showAsDropDown(parent, width / 2 - 100, 1);
		} else {
			this.dismiss();
		}
	}

	public void dissmissAndSetSubject() {
		// The listener is called first, then the popup closes, whether or not a listener is set.
		if (onChangeSubjcetListener != null) {
			onChangeSubjcetListener.onSubjectChanged();
		}
		this.dismiss();
	}
}
