/*
 * Base fragment that keeps the attached context and the screen width in pixels. It offers the same
 * tip and wait dialogs as the activity base class, shown through its host activity.
 */
package com.callalio.hzhomework.students.base;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.callalio.hzhomework.students.R;

/**
 * <p>说明: 应用程序Fragment基类</p>
 */
public class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context context;
    /**
     * Zero until onActivityCreated measures it; the host activity exists by then, so getActivity()
     * is non-null in measureScreenWidth.
     */
    protected int screenWidth;

    private void measureScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
    }

    protected void dismissWaitDialog() {
        TipDialog.dismiss();
    }

    /**
     * The defaults report no groups and a null group.
     */
    public int getGroupCount() {
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        measureScreenWidth();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected TipDialog showErrorMessage(String errorMsg) {
        // Each dialog helper casts the host to AppCompatActivity, so a host of any other type
        // throws ClassCastException; the fragment must also be attached.
        return TipDialog.show((AppCompatActivity)getActivity(), errorMsg, TipDialog.TYPE.ERROR);
    }

    protected TipDialog showSuccessMessage(String successMsg) {
        return TipDialog.show((AppCompatActivity)getActivity(), successMsg, TipDialog.TYPE.SUCCESS);
    }

    protected TipDialog showWaitDialog() {
        return showWaitDialog(getString(R.string.dialog_wait_progress));
    }

    protected TipDialog showWarnMessage(String warnMsg) {
        return TipDialog.show((AppCompatActivity)getActivity(), warnMsg, TipDialog.TYPE.WARNING);
    }

    protected TipDialog showWaitDialog(String message) {
        return WaitDialog.show((AppCompatActivity)getActivity(), message).setCancelable(true);
    }
}
