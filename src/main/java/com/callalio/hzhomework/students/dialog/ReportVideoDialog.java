/*
 * Lets the user report a video with a typed description. OK trims and checks the text, then builds
 * a model from the video id, the stored user id and the text, turns it into key-sorted JSON and
 * posts it to the report endpoint under a signed URL while a non-cancelable wait dialog is shown.
 * The video id and context come through the constructor, not through arguments; requests carry the
 * tag add_video_report_request, which onStop cancels.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.ReportVideoModel;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReportVideoDialog extends DialogFragment implements View.OnClickListener {
    private int videoId;
    private EditText editText;
    private String content;
    /**
     * Taken from the constructor; package-private so other classes in this package can reach it.
     */
    Context context;

    public ReportVideoDialog(Context context, int videoId) {
        this.context=context;
        this.videoId=videoId;
    }
    private boolean checkInput(){
        // Trimmed, so blanks only count as empty; the stored text is what submitReport sends, so
        // checkInput must succeed first.
        content=editText.getText().toString().trim();
        if(content.equals("")){
            ToastUtil.showToast(context,getString(R.string.tip_please_input_content),Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
    final void dismissProgressDialog(){
        TipDialog.dismiss();
    }
    private void submitReport(){
        // Offline, it only shows a toast; no wait dialog or request is started.
        if(!CommonUtil.isNetworkConnected(context)){
            ToastUtil.showToast(context, getString(R.string.tip_check_network),Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        // The stored user id must be a numeric string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        String userId= SharedPrefs.getString("xueyihzstudent_userId");
        Map map= ObjectFieldMap.toFieldMap(new ReportVideoModel(videoId,Integer.parseInt(userId),content));
        // Sorted by key before serialising
        Set entries=new TreeMap(map).entrySet();
        // TreeMap orders by the keys' natural order; with string keys b and a, a is written first.
        String json= JsonUtil.mapToJson(entries);
        Map<String,String> params=new HashMap<>();
        // The JSON travels as one parameter; the same map signs the URL and is passed to
        // HttpClient.post.
        params.put("paramter",json);
        String url=new SignedUrlBuilder().buildSignedUrl(ServerUrls.ApiUrls.addVideoReportUrl,null,params);
        // The tag must match the one onStop cancels.
        HttpClient.post(context,url,params,new ReportSubmitCallback(this),"add_video_report_request");
    }
    private void findViewsAndSetListener(View view) {
        editText= view.findViewById(R.id.et_report_content);
        ((Button)view.findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((Button)view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }
    private void showProgressDialog(){
        // The cast requires an AppCompatActivity host; back on the wait dialog goes to
        // ProgressBackListener.
        WaitDialog.show((AppCompatActivity) getActivity(),getString(R.string.tip_loading))
                .setCancelable(false)
                .setOnBackClickListener(new ProgressBackListener(this));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // A failed check leaves the dialog open with its toast; only valid input reaches
                // submitReport.
                if(checkInput()){
                    submitReport();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=inflater.inflate(R.layout.dialog_report, container);
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the window to the full display width and keeps the height from the window
        // attributes; a display 720 pixels wide gives a dialog 720 pixels wide.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth=displayMetrics.widthPixels;
        int displayHeight= getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(displayWidth,displayHeight);
    }

    @Override
    public void onStop() {
        // Cancels any request still tagged add_video_report_request when the dialog stops.
        XyApplication.getInstance().cancelRequests("add_video_report_request");
        super.onStop();
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Adds to the caller's transaction under tag and commits, returning the commit id.
        transaction.add(this, tag);
        return transaction.commit();
    }
}
