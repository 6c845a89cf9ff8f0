/*
 * Displays four rating bars whose star counts come from newInstance. The counts travel through the
 * arguments bundle, are read back into fields in onCreate, and are applied to the bars once
 * onCreateView has inflated the layout. Each bar is also set not clickable. The dialog has no
 * buttons or listeners, so closing it is left to the dialog's default handling.
 */
package com.callalio.hzhomework.students.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.viewhelper.RatingBar;

/**
 * 显示星级评分的弹窗
 */

public class StarRatingDialog extends DialogFragment {

	/**
	 * These are the bundle keys for the four counts; newInstance and getBasicData must use the
	 * same key for each bar.
	 */
	private static String aStarKey = "A_STAR_COUNT";
	private static String bStarKey = "B_STAR_COUNT";
	private static String cStarKey = "C_STAR_COUNT";
	private static String dStarKey = "D_STAR_COUNT";

	private int aStarCount;

	private int bStarCount;

	private int cStarCount;

	private int dStarCount;

	public static StarRatingDialog newInstance(int aStar, int bStar, int cStar, int dStar) {
		Bundle bundle = new Bundle();
		bundle.putInt(aStarKey, aStar);
		bundle.putInt(bStarKey, bStar);
		bundle.putInt(cStarKey, cStar);
		bundle.putInt(dStarKey, dStar);
		StarRatingDialog dialog = new StarRatingDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBasicData();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.activity_star_rating_dialog, container);
		findViewsAndSetListener(view);
		return view;
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		transaction.add(this, tag);
		return transaction.commitAllowingStateLoss();
	}

	private void findViewsAndSetListener(View view) {
		RatingBar aRatingBar = view.findViewById(R.id.ratingBarA);
		RatingBar bRatingBar = view.findViewById(R.id.ratingBarB);
		RatingBar cRatingBar = view.findViewById(R.id.ratingBarC);
		RatingBar dRatingBar = view.findViewById(R.id.ratingBarD);
		aRatingBar.setStar(aStarCount);
		aRatingBar.setClickable(false);
		bRatingBar.setStar(bStarCount);
		bRatingBar.setClickable(false);
		cRatingBar.setStar(cStarCount);
		cRatingBar.setClickable(false);
		dRatingBar.setStar(dStarCount);
		dRatingBar.setClickable(false);
	}

	private void getBasicData() {
		Bundle bundle = getArguments();
		aStarCount = bundle.getInt(aStarKey);
		bStarCount = bundle.getInt(bStarKey);
		cStarCount = bundle.getInt(cStarKey);
		// getInt returns 0 for a key that is absent, so a bar whose count was not stored is given
		// 0.
		dStarCount = bundle.getInt(dStarKey);
	}
}
