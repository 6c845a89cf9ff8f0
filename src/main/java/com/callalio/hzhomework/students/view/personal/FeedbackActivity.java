/*
 * Feedback form bound to a FeedBackModel through data binding; the model is seeded with the stored
 * user id. The submit button runs volleyHandle, which checks the network and that a message was
 * entered, and fills in the stored phone number when none was typed. It then posts the model as
 * one JSON string to the feedback endpoint through a signed URL. The outcome is shown in a
 * StatusDialog, and onStop cancels the post by its tag.
 */
package com.callalio.hzhomework.students.view.personal;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.FeedBackModel;
import com.callalio.hzhomework.students.binding.FeedBackBinding;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.StatusDialog;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 反馈意见
 */
public class FeedbackActivity extends BaseFragActivity {
    private FeedBackBinding binding;
    private Context mContext;
    private StatusDialog feedBackResultFragment;
    /**
     * Created with the activity and bound to the layout; volleyHandle reads its message and phone
     * at submit time.
     */
    private FeedBackModel feedBackModel = new FeedBackModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        mContext = this.getApplicationContext();
        // The stored id must be a decimal integer string; otherwise parseInt throws and onCreate
        // fails.
        feedBackModel.setUserID(Integer.parseInt(SharedPrefs.getString("xueyihzstudent_userId")));
        binding.setModel(feedBackModel);
        // The form's bg_button and the title bar's bg_button both close the screen; only btn_sure
        // submits.
        binding.setClickHandler(v -> {
            switch (v.getId()) {
                case R.id.btn_sure:
                    volleyHandle();
                    break;
                case R.id.bg_button:
                    finish();
                    break;
                default:
                    break;
            }
        });

        binding.titleBar.setClickListener(v -> {
            switch (v.getId()) {
                case R.id.bg_button:
                    finish();
                    break;
                default:
                    break;
            }
        });

        binding.titleBar.titleText.setText("\u5efa\u8bae\u53cd\u9988");
    }

    /**
     * 提交反馈
     */
    private void volleyHandle() {
        // With no network, a toast is shown and nothing is sent.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_is_unavailable), Toast.LENGTH_SHORT);
            return;
        }
        SignedUrlBuilder builder = new SignedUrlBuilder();
        // A null or empty message stops submission with a toast instead.
        if (feedBackModel.getMessage() != null && !feedBackModel.getMessage().equals("")) {
            // A null or empty phone is replaced by the stored phone number, and the model keeps
            // that value for later submits.
            if (feedBackModel.getPhone() == null || feedBackModel.getPhone().equals("")) {
                feedBackModel.setPhone(SharedPrefs.getString("xueyihzstudent_phonenumber"));
            }

            // The model's fields are copied into a TreeMap so the keys are sorted, then serialized
            // to a single JSON string sent as the only feedback parameter; the same map goes both
            // to the URL signer and into the post body.
            final Map<String, String> modelMap = ObjectFieldMap.toFieldMap(feedBackModel);
            String modelMapToJson = JsonUtil.mapToJson(new TreeMap<>(modelMap).entrySet());
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("feedback", modelMapToJson);

            String urlWithSignature = builder.buildSignedUrl(ServerUrls.ApiUrls.addFeedbackUrl, null, paramsMap);
            // The tag add_feedback_request is what onStop uses to cancel this post.
            HttpClient.post(mContext, urlWithSignature, paramsMap, new HttpCallback() {
                @Override
                public void onError(String errorMessage) {
                    feedBackResultFragment = new StatusDialog(2);
                    feedBackResultFragment.show(getSupportFragmentManager().beginTransaction(), "");
                }

                @Override
                public void onSuccess(String responseString) {
                    // Any response that parses to a non-null IntDataBean counts as success: the
                    // message box is cleared and the dialog built with 1 is shown. A null parse,
                    // like a transport error, shows the dialog built with 2.
                    IntDataBean resultBean = JsonUtil.parseJsonObject(responseString, IntDataBean.class);
                    if (resultBean != null) {
                        binding.messageInput.setText("");
                        feedBackResultFragment = new StatusDialog(1);
                        feedBackResultFragment.show(getSupportFragmentManager().beginTransaction(), "");
                    } else {
                        feedBackResultFragment = new StatusDialog(2);
                        feedBackResultFragment.show(getSupportFragmentManager().beginTransaction(), "");
                    }

                }
            }, "add_feedback_request");
        } else {
            ToastUtil.showToast(mContext, getString(R.string.feedback_not_null), Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onStop() {
        // Uses the same tag as the post in volleyHandle, and runs on every stop, not only on exit.
        XyApplication.getInstance().cancelRequests((Object) "add_feedback_request");
        super.onStop();
    }

}
