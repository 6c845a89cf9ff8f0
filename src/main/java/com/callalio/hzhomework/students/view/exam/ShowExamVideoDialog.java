/*
 * A title-less dialog that shows a message and three buttons for watching a video, continuing the
 * exam or downloading a report. Callers set the message and the button listener before showing it,
 * because the text is copied into the view only when the view is built. Each button calls its
 * matching listener method, if one is set, and then dismisses the dialog. While shown, the dialog
 * cannot be closed by touching outside it or by pressing back. It is added through a commit that
 * allows state loss.
 */
package com.callalio.hzhomework.students.view.exam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

//考试结束提示弹出框
public class ShowExamVideoDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Copied into the content TextView only when the view is created, so a later setErrorMsg does
     * not change a dialog that is already visible.
     */
    private String errorMsg = "";

    /**
     * Kept only so callers can read it back through getReviewType; nothing in this class reads it.
     */
    private int reviewType = 0;//回顾状态
    private OnClickBtnListener onClickBtnListener;
    
    private void findViewsAndSetListener(View view) {
        Button btnLookVideo = view.findViewById(R.id.btn_look_video);
        Button btnGoonExam = view.findViewById(R.id.btn_goon_exam);
        Button btnDownLoad = view.findViewById(R.id.btn_download_report);
        TextView tvErrorContent = view.findViewById(R.id.tv_error_content);
        
        btnLookVideo.setOnClickListener(this);
        btnGoonExam.setOnClickListener(this);
        btnDownLoad.setOnClickListener(this);
        tvErrorContent.setText(errorMsg);
    }
    
    public String getErrorMsg() {
        return errorMsg;
    }
    
    public int getReviewType() {
        return reviewType;
    }
    
    @Override
    public void onClick(View view) {
        // Every branch dismisses the dialog, even when no listener is set, so a tap on any button
        // always closes it.
        switch (view.getId()) {
            case R.id.btn_look_video:
                if(onClickBtnListener != null) {
                    onClickBtnListener.onWatchParseVideo();
                }
                dismiss();
                break;
            case R.id.btn_download_report:
                if(onClickBtnListener != null) {
                    onClickBtnListener.onDownloadReport();
                }
                dismiss();
                break;
            case R.id.btn_goon_exam:
                if(onClickBtnListener != null) {
                    onClickBtnListener.onContinueExam();
                }
                dismiss();
                break;
        }
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requested here, before the dialog's content view is attached, because a window accepts
        // feature requests only before its content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_look_video_report, container);
        findViewsAndSetListener(view);
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back cannot close this non-cancelable
                // dialog; other keys are returned unconsumed.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
    
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    
    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }
    
    public void setReviewType(int mReviewType) {
        reviewType = mReviewType;
    }
    
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state, at the risk that the add is lost if state is restored.
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }
    
    public interface OnClickBtnListener {
        void onContinueExam();

        void onWatchParseVideo();

        void onDownloadReport();
    }
}
