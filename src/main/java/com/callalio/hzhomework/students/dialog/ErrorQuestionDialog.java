/*
 * Collects a report about a faulty question: the user picks one of five error types and types a
 * description, and OK validates both, then posts them to the server while a wait dialog blocks the
 * screen. The question id comes from the arguments set by newInstance and is read in onCreate. The
 * request is tagged POST_ERROR_QUES_REQUEST; PostErrorCallback handles the reply and closes this
 * dialog on success, and both onStop and WaitDialogBackListener cancel requests under that tag.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.PostQuesErrorModel;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorQuestionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * -1 means no type is chosen; checkInput sets 0, 1, 2, 3 or 9 from the checked radio button.
     */
    private int selectedType=-1;
    private final int typeCode=7;
    private final int sourceCode=0;
    private EditText editText;
    private String content;
    /**
     * Filled in layout order by findViewsAndSetListener and read by checkInput and selectRadio.
     */
    private List<RadioButton>radioButtons=new ArrayList<>();
    private int quesId;
    /**
     * Set in onAttach; package-private so PostErrorCallback can show toasts with it.
     */
    Context context;
    private boolean checkInput(){
        // Every button is scanned and each checked one overwrites selectedType; selectRadio keeps
        // at most one checked, so if rb_error_5 is checked the result is 9.
        for(RadioButton rb:radioButtons){
            if(rb.isChecked()){
                switch (rb.getId()){
                    case R.id.rb_error_1:
                        selectedType=0;
                        break;
                    case R.id.rb_error_2:
                        selectedType=1;
                        break;
                    case R.id.rb_error_3:
                        selectedType=2;
                        break;
                    case R.id.rb_error_4:
                        selectedType=3;
                        break;
                    case R.id.rb_error_5:
                        selectedType=9;
                        break;
                    default:
                        selectedType=-1;
                        break;
                }
            }

        }
        if(selectedType==-1){
            ToastUtil.showToast(context,getString(R.string.tip_chooseQuesErrorType), Toast.LENGTH_SHORT);
            return false;
        }
        // Trimmed, so input of only spaces counts as empty; the stored value is what submitError
        // sends, so checkInput must pass first.
        content=editText.getText().toString().trim();
        if(content.equals("")){
            ToastUtil.showToast(context,getString(R.string.tip_quesErrorContentNull),Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
    /**
     * Package-private so PostErrorCallback can call it on both failure and success.
     */
    final void dismissProgressDialog(){
        TipDialog.dismiss();
    }

    private void submitError() throws UnsupportedEncodingException {
        // With no network only a toast is shown, and no wait dialog or request is started.
        if(!CommonUtil.isNetworkConnected(context)){
            ToastUtil.showToast(context, getString(R.string.tip_check_network),Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        // The content is URL-encoded before JSON serialisation, so typing a b sends a+b inside the
        // JSON, and the type goes as text, so 9 becomes "9". UTF-8 is a charset every Java
        // platform must support, so the declared exception comes only from the signature of
        // URLEncoder.encode.
        PostQuesErrorModel model=new PostQuesErrorModel(URLEncoder.encode(content,"UTF-8"),String.valueOf(selectedType),typeCode,sourceCode,quesId);
        String param= JSON.toJSONString(model);
        LogUtil.logDebug("errorQues",param);
        Map<String,String>params=new HashMap<>();
        params.put("errorques",param);
        // The same map is used to sign the URL and is passed to HttpClient.post as the request
        // parameters.
        String url=urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.postErrorQuesUrl,null,params);
        // The tag must match the one cancelled in onStop and in WaitDialogBackListener.
        HttpClient.post(context,url,params,new PostErrorCallback(this) ,"POST_ERROR_QUES_REQUEST");
    }
    private void findViewsAndSetListener(View view) {
        RadioButton radioButton1=view.findViewById(R.id.rb_error_1);
        // This fragment handles clicks on all five radio buttons and both action buttons,
        // dispatching by view id in onClick.
        radioButton1.setOnClickListener(this);
        radioButtons.add(radioButton1);
        RadioButton radioButton2=view.findViewById(R.id.rb_error_2);
        radioButton2.setOnClickListener(this);
        radioButtons.add(radioButton2);
        RadioButton radioButton3=view.findViewById(R.id.rb_error_3);
        radioButton3.setOnClickListener(this);
        radioButtons.add(radioButton3);
        RadioButton radioButton4=view.findViewById(R.id.rb_error_4);
        radioButton4.setOnClickListener(this);
        radioButtons.add(radioButton4);
        RadioButton radioButton5=view.findViewById(R.id.rb_error_5);
        radioButton5.setOnClickListener(this);
        radioButtons.add(radioButton5);
        editText= view.findViewById(R.id.edit_quesError_Content);
        ((Button)view.findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }
    private void getBasicData() {
        // Requires the bundle from newInstance; Bundle.getInt returns 0 when the key is missing.
        quesId=getArguments().getInt("QUES_ID");
    }

    public static ErrorQuestionDialog newInstance(int quesId){
        Bundle bundle=new Bundle();
        bundle.putInt("QUES_ID",quesId);
        ErrorQuestionDialog dialog=new ErrorQuestionDialog();
        dialog.setArguments(bundle);
        return dialog;

    }
    private void showProgressDialog(){
        // The cast requires the host activity to be an AppCompatActivity; the wait dialog is not
        // cancelable, and back goes to WaitDialogBackListener.
        WaitDialog.show((AppCompatActivity) getActivity(),getString(R.string.tip_submitting))
                .setCancelable(false)
                .setOnBackClickListener(new WaitDialogBackListener(this));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_error_1:
            case R.id.rb_error_2:
            case R.id.rb_error_3:
            case R.id.rb_error_4:
            case R.id.rb_error_5:
                selectRadio(v);
                break;
            case R.id.btn_ok:
                // Submission happens only after validation; an encoding failure is only printed.
                if(checkInput()){
                    try {
                        submitError();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the question id before the view is built.
        getBasicData();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=inflater.inflate(R.layout.dialog_questerrorsubmit, container);
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the window to the full display width but keeps the height already in the window
        // attributes; on a display 1080 pixels wide the dialog becomes 1080 wide.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth=displayMetrics.widthPixels;
        int displayHeight= getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(displayWidth,displayHeight);
    }

    @Override
    public void onStop() {
        // Cancels any request still tagged POST_ERROR_QUES_REQUEST when the dialog stops.
        XyApplication.getInstance().cancelRequests("POST_ERROR_QUES_REQUEST");
        super.onStop();
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        transaction.add(this, tag);
        return transaction.commit();
    }
    // The radio buttons are not in one RadioGroup, so exclusivity is kept by hand
    private void selectRadio(View view){
        // Example: after rb_error_1 was chosen, clicking rb_error_3 unchecks all five and rechecks
        // only rb_error_3, so checkInput reports type 2.
        for (RadioButton rb:
             radioButtons) {
            rb.setChecked(false);
        }
        RadioButton selectButton=(RadioButton)view;
        selectButton.setChecked(true);
    }
}
