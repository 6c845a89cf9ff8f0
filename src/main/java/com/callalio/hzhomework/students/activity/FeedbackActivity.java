/*
 * Collects a feedback message with an optional contact name and phone, fills any blank contact
 * field from stored user data, and posts the result to the feedback endpoint. onCreate inflates
 * the layout and wires the back area and submit button through initViews, and onClick routes to
 * finish or submitFeedback. submitFeedback checks connectivity, builds a FeedBackModel, sorts its
 * fields by key, serializes the entry set as JSON and sends it under the tag
 * "add_feedback_request". onStop cancels anything pending under that same tag, so the string must
 * stay identical in both places.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.FeedBackModel;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.FeedBackResultFragment;
import com.callalio.hzhomework.students.http.RequestBuilder;
import com.callalio.hzhomework.students.http.RequestSender;
import com.callalio.hzhomework.students.tools.BeanUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FeedbackActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Application context set in onCreate and used for every toast and as the request context.
     */
    Context appContext;

    EditText feedbackET;
    private EditText contactorET;
    private EditText contactorPhoneET;

    FeedBackResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        appContext = getApplicationContext();
        initViews();
    }

    private void initViews() {
        LinearLayout backLL = (LinearLayout) findViewById(R.id.back_LL);
        backLL.setOnClickListener(this);

        TextView titleTV = (TextView) findViewById(R.id.title_TV);
        titleTV.setText(getString(R.string.suggest_feedback));
        Button submiFeedBackBTN = (Button) findViewById(R.id.submit_feedback_BTN);
        submiFeedBackBTN.setOnClickListener(this);

        feedbackET = (EditText) findViewById(R.id.feedback_ET);
        contactorET = (EditText) findViewById(R.id.feedback_contactor_ET);
        contactorPhoneET = (EditText) findViewById(R.id.feedback_contactorphone_ET);
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard.isFastClick() is true the tap is ignored before either button is
        // handled, so a quick double tap on submit sends one post, not two.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.submit_feedback_BTN:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // With no connection the method stops before reading any field, so nothing is built or
        // sent.
        if (!NetworkUtil.isNetworkConnected(FeedbackActivity.this)) {
            ToastUtil.showToast(appContext, appContext.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }
        RequestBuilder rb = new RequestBuilder();


        FeedBackModel feedbackForSubmit = new FeedBackModel();
        // The stored user id string is parsed to int before the message check, so this runs even
        // when the message turns out empty.
        feedbackForSubmit.setUserID(Integer.parseInt(SharedPrefs.getString("xueyihzstudent_userId")));

        String feedbackMessage = feedbackET.getText().toString().trim();
        // Only a non-empty trimmed message is sent; input of spaces alone trims to "" and falls
        // through to the toast in the else branch.
        if (!feedbackMessage.equals("")) {
            feedbackForSubmit.setMessage(feedbackMessage);

            String userContactor = contactorET.getText().toString().trim();
            // An empty contact name falls back to the stored true name of the logged-in student.
            if (!userContactor.equals("")) {
                feedbackForSubmit.setUserName(userContactor);
            } else {
                feedbackForSubmit.setUserName(SharedPrefs.getString("xueyihzstudent_trueName"));
            }

            String userContactorPhone = contactorPhoneET.getText().toString().trim();
            // An empty phone falls back to the stored phone number, the same way as the name
            // above.
            if (!userContactorPhone.equals("")) {
                feedbackForSubmit.setPhone(userContactorPhone);
            } else {
                feedbackForSubmit.setPhone(SharedPrefs.getString("xueyihzstudent_phonenumber"));
            }

            Map feedbackAsMap = BeanUtil.toMap(feedbackForSubmit);
            // Copying into a TreeMap orders the fields by key, so a key starting with "m" is
            // serialized before one starting with "p"; JsonUtil receives the sorted entry set, not
            // the map itself.
            Map treeMap = new TreeMap(feedbackAsMap);
            Set estr = treeMap.entrySet();
            String addFeedbackAsString = JsonUtil.toJson(estr);
            Map<String, String> params = new HashMap<>();
            // The same params map is passed to buildUrl as its third argument and again to
            // postRequest as the POST body.
            params.put("feedback", addFeedbackAsString);
            String requestURL = rb.buildUrl(ApiUrls.ADD_FEEDBACK, null, params);
            // The tag given here is the one onStop cancels.
            RequestSender.postRequest(appContext, requestURL, params, new FeedbackResponseListener(this), "add_feedback_request");

        } else {
            ToastUtil.showToast(appContext, getString(R.string.feedback_message_is_null), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onStop() {
        // Uses the same tag as submitFeedback, so a submit still pending when the screen stops is
        // dropped.
        XyApplication.getInstance().cancelRequests((Object) "add_feedback_request");
        super.onStop();
    }
}
