/*
 * Hosts either the personal learning fragment or the analysis report fragment in one container,
 * chosen by the PERSONAL_LEARN_TYPE extra. onCreate reads the extra, sets up the title bar and
 * then shows the matching fragment with its title.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;

/**
 * 个性化学习 和 分析报告 fragment 容器
 */

public class IndividualReportActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Intent extra key. Value 0 selects personal learning and 1 the report; any other value leaves
     * the container empty and the title unset.
     */
    public static final String PERSONAL_LEARN_TYPE = "PERSONAL_LEARN_TYPE";
    public static final int PERSONAL_LEARN_INDEX = 0;
    public static final int PERSONAL_REPORT_INDEX = 1;
    private int mPersonalLearnType;
    private TextView tvTitle;
    /**
     * Kept as a field so onActivityResult can forward results; only viewIndividualReportFragment
     * assigns it.
     */
    private IndividualReportFragment individualReportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_report);
        getBasicData();
        findViewsAndSetListener();
        setDefaultFragment();
    }

    private void getBasicData() {
        // A missing extra falls back to 0, the personal learning view.
        mPersonalLearnType = getIntent().getIntExtra(PERSONAL_LEARN_TYPE, 0);
    }

    private void findViewsAndSetListener() {
        LinearLayout ivTitleBarBack      = findViewById(R.id.iv_title_bar_back);
        Button btnTitleBarFunction = findViewById(R.id
                .btn_title_bar_function);
        ivTitleBarBack.setOnClickListener(this);
        // The title bar's function button is not used on this screen.
        btnTitleBarFunction.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title_bar_title);
    }

    private void setDefaultFragment() {
        switch (mPersonalLearnType) {
            case PERSONAL_LEARN_INDEX:
                viewPersonalLearnFragment();
                break;
            case PERSONAL_REPORT_INDEX:
                viewIndividualReportFragment();
                break;
            default:
                break;
        }
    }

    private void viewPersonalLearnFragment() {
        tvTitle.setText(getString(R.string.text_personal_learn));
        PersonalLearnFragment personalLearnFragment = PersonalLearnFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out whatever the container holds for the chosen fragment.
        transaction.replace(R.id.fl_fragment_container, personalLearnFragment);
        transaction.commit();
    }

    private void viewIndividualReportFragment() {
        tvTitle.setText(getString(R.string.text_analysis_report));
        individualReportFragment = IndividualReportFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_fragment_container, individualReportFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the report fragment after the activity's own handling.
        individualReportFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
