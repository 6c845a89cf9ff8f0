/*
 * Shows a title-less dialog with an error message and up to three buttons, which the user can
 * close only by tapping one of them. Callers set the message, review type and listener before it
 * is shown, since onCreateView reads them once. Each button gets its own listener class that calls
 * the matching ButtonClickListener method, if a listener is set, and then dismisses the dialog.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil.SwitchFlag;

public class ButtonsDialog extends DialogFragment {
    private String errorMsg="";
    private int reviewType=0;
    /**
     * Package-private so SureClickListener, CancelClickListener and ViewVideoClickListener can
     * call it; when null, the buttons only dismiss.
     */
    ButtonClickListener listener;
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    // A set bit in the stored switch code turns the feature off
    private boolean isCloseSwitch(SwitchFlag switchFlag){
        int code=SharedPrefs.getInt("SWITCH_CODE");
        int flag=switchFlag.getValue();
        // Example: with a stored code of 6 and a flag value of 2, 6&2 is 2, so the switch counts
        // as closed; a flag of several bits counts only if every one of them is set.
        return (code&flag)==flag;
    }
    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickListener{
        void onSureBTNClick();
        void onCancelBTNClick();
        void onViewFamousVideoBTNClick();
    }

    public ButtonsDialog() {
    }


    public static ButtonsDialog newInstance(){
        Bundle bundle=new Bundle();
        ButtonsDialog dialog=new ButtonsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=inflater.inflate(R.layout.dialog_twobuttons, container);
        Button btn_sure= view.findViewById(R.id.btn_twobuttons_sure);
        Button btn_cancel= view.findViewById(R.id.btn_twobuttons_cancel);
        Button btn_viewFamousVideo=view.findViewById(R.id.btn_view_famous_video);
        // Type 0 hides the sure button, types 1 to 3 relabel it, and any other value keeps the
        // label from the layout.
        switch (reviewType){
            case 0:
                btn_sure.setVisibility(View.GONE);
                break;
            case 1:
                btn_sure.setText("观看复习视频");
                break;
            case 2:
                btn_sure.setText("观看复习文档");
                btn_sure.setText("观看复习文档");
                break;
            case 3:
                btn_sure.setText("观看复习文档");
                break;
                default:
                    break;
        }
        TextView tv_errormsg= view.findViewById(R.id.tv_errormsg);
        tv_errormsg.setText(errorMsg);
        btn_sure.setOnClickListener(new SureClickListener(this));
        btn_cancel.setOnClickListener(new CancelClickListener(this));
        btn_viewFamousVideo.setOnClickListener(new ViewVideoClickListener(this));
        // The video button shows unless the VIDEO bit is set in the stored switch code.
        if(isCloseSwitch(SwitchFlag.VIDEO)){
            btn_viewFamousVideo.setVisibility(View.GONE);
        }else{
            btn_viewFamousVideo.setVisibility(View.VISIBLE);
        }
        // Outside taps and cancel requests are refused here, and the key listener below swallows
        // back, so the buttons are the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new BackKeyBlockerForButtons(this));
        return view;
    }
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Adds the dialog to the caller's transaction under tag and commits it, returning the
        // commit id.
        transaction.add(this, tag);
        return transaction.commit();
    }


}
