/*
 * Lets the student choose how to enter a homework answer: fast input, or skipping straight to the
 * submit page. The homework id, name and class id are read from the launching intent in onCreate
 * and passed on unchanged to whichever screen is started next. getBasicIntents therefore runs
 * before the views can receive clicks. Missing int extras become 0.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.event.ProgressBean;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.view.writingpad.WritingQuesParseFragAty;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;

/**
 * Description: 做作业的翻译界面
 */
public class DoHomeworkTranslateActivity extends BaseFragActivity implements View.OnClickListener {
    private int homeworkId;
    private String homeworkName;
    private int classId;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dohomework_translate);
        mContext = this;
        getBasicIntents();
        findViewsAndSetListener();
    }

    private void getBasicIntents() {
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        homeworkName = getIntent().getStringExtra("HOMEWORK_NAME");
        classId = getIntent().getIntExtra("CLASS_ID", 0);
    }

    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.please_select_input_type));


        Button btnFastInput = findViewById(R.id.btn_fast_input);
        btnFastInput.setOnClickListener(this);

        Button btnSkipToSubmit = findViewById(R.id.btn_skip_to_submit);
        btnSkipToSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard flags as rapid are ignored before any action, including back.
        if (ClickGuard.isRapidClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_skip_to_submit:
                skipToSubmitOnlinePage();
                break;
            case R.id.btn_fast_input:
                startFastInputActivity();
                break;
        }
    }

    private void skipToSubmitOnlinePage() {
        // On a writing-pad device, skipping goes to the writing-pad parse screen; otherwise it
        // goes to the regular parse screen.
        if (WritingUtils.isWritingPad()) {
            startWritingQuesParseActivity();
        } else {
            startQuesParseActivity();
        }
    }

    private void startWritingQuesParseActivity() {
        startNextActivity(new Intent(mContext, WritingQuesParseFragAty.class));
    }

    private void startFastInputActivity() {
        startNextActivity(new Intent(mContext, FastInputActivity.class));
    }

    private void startQuesParseActivity() {
        startNextActivity(new Intent(mContext, QuesParseFragAty.class));
    }

    /**
     * All three forward targets go through here, so each receives the same three extras under the
     * same keys this activity reads.
     */
    private void startNextActivity(Intent intent) {
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("HOMEWORK_NAME", homeworkName);
        intent.putExtra("CLASS_ID", classId);
        startActivity(intent);
    }

    /**
     * Any ProgressBean delivered here closes this chooser screen.
     */
    public void onEvent(ProgressBean progressBean) {
        finish();
    }
}
