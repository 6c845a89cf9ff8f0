/*
 * Shows a titleless dialog that displays one notes string. newInstance stores the text in the
 * arguments bundle under "HOMEWORK_NOTES". onCreate copies it into the notes field, and
 * onCreateView writes it into the inflated text view, so the arguments must be in place before the
 * fragment is created. When the dialog is dismissed, a listener is called if one is set.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

public class HomeworkNotesDialogFragment extends DialogFragment {

	private String notes;

	private void findViewsAndSetListener(View currentView) {
		TextView tvNotes = currentView.findViewById(R.id.tv_notes);
		tvNotes.setText(notes);
	}

	public interface DialogDismissListener {
		void onDismiss();
	}

	private DialogDismissListener dismissListener;

	public static HomeworkNotesDialogFragment newInstance(String notes) {
		Bundle args = new Bundle();
		args.putString("HOMEWORK_NOTES", notes);
		HomeworkNotesDialogFragment fragment = new HomeworkNotesDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the fragment to come from newInstance; without arguments, getArguments() returns
		// null and this line throws.
		notes = getArguments().getString("HOMEWORK_NOTES");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requested before the layout is inflated and returned, because a window feature can only
		// be requested before the dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflating with the container as root attaches the layout to it when a container is
		// given.
		View view = inflater.inflate(R.layout.view_homework_notes, container);
		findViewsAndSetListener(view);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	@Override
	public int show(FragmentTransaction supportFragmentManager, String tag) {
		// Takes an already-begun transaction, adds this fragment under the tag and commits it,
		// returning the commit identifier; the commit itself runs later, as usual for fragment
		// transactions.
		supportFragmentManager.add(this, tag);
		return supportFragmentManager.commit();
	}

}
