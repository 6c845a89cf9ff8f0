/*
 * Hosts the student main screen: three fragments in a ViewPager switched by a radio-button tab
 * bar, plus one subject picker shared by all three. `onCreate` builds the fragment list before
 * `initViews`, because the pager adapter is created from it. Subjects arrive through the request
 * sent by `loadSubjectList` and handled by SubjectListCallback. `refreshSubject` pushes each
 * chosen subject's id to all three fragments, and a submitted-homework event repeats that with
 * refresh on. A version check runs on each `onResume`, and `onStop` cancels the pending version
 * and subject-list requests.
 */
package com.callalio.hzhomework.students.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.events.HomeworkSubmittedEvent;
import com.callalio.hzhomework.students.listeners.AnalysisFragment;
import com.callalio.hzhomework.students.listeners.AppraiseFragment;
import com.callalio.hzhomework.students.listeners.EnterAnswerFragment;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.CheckVersionTask;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.FragmentViewPagerAdapter;
import com.callalio.hzhomework.students.view.SubjectListPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements `View.OnClickListener` itself, and `onClick` handles the tabs, scan, back and subject
 * buttons by view id.
 */
@SuppressWarnings("deprecation")
public class MainFragActivity extends BaseFragActivity implements
        View.OnClickListener {

    Context context;

    private LinearLayout topLayout;
    private RadioGroup tabGroup;

    /**
     * List order must match `TAB_ENTER_ANSWER`, `TAB_APPRAISE` and `TAB_ANALYSIS` (0, 1, 2), since
     * the same number serves as both tab index and pager position.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    ViewPager viewPager;

    private final int TAB_ENTER_ANSWER = 0;
    private final int TAB_APPRAISE = 1;
    private final int TAB_ANALYSIS = 2;

    Button subjectButton;
    List<GetSubjectRequest.DataEntity> subjects;

    EnterAnswerFragment enterAnswerFragment;
    AnalysisFragment analysisFragment;
    AppraiseFragment appraiseFragment;

    /**
     * Set by `refreshSubject` to the id of the chosen subject.
     */
    int currentSubjectId;

    private CheckVersionTask versionChecker;
    private String checkVersionTag = "homework_check_version_request";

    private BroadcastReceiver forceUpdateReceiver = new MainForceUpdateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        // Paired with the `unregisterReceiver` in `onDestroy`.
        registerForceUpdateReceiver();

        initFragments();
        initViews();
//		初始化首页科目列表
        loadSubjectList();
    }

    private void initFragments() {
        enterAnswerFragment = new EnterAnswerFragment();
        appraiseFragment = new AppraiseFragment();
        analysisFragment = new AnalysisFragment();
        fragments.add(enterAnswerFragment);
        fragments.add(appraiseFragment);
        fragments.add(analysisFragment);
    }

    private void registerForceUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.callalio.hzhomework.students.FORCE_UPDATA");
        registerReceiver(forceUpdateReceiver, filter);
    }

    private void initViews() {

//        启动时要选中的tab
        int itemNum = getIntent().getIntExtra("itemNum", 0);

        viewPager = (ViewPager) findViewById(R.id.myfavorite_frag_pager);
        tabGroup = (RadioGroup) findViewById(R.id.myfavorite_frag);

        ImageButton scanBTN = (ImageButton) findViewById(R.id.scan_IBTN);
        scanBTN.setOnClickListener(this);
        LinearLayout backLL = (LinearLayout) findViewById(R.id.back_LL);
        backLL.setOnClickListener(this);
        topLayout = (LinearLayout) findViewById(R.id.main_page_top_LL);

        RadioButton enterAnswerRBTN = (RadioButton) findViewById(R.id.enter_answer_RB);
        enterAnswerRBTN.setOnClickListener(this);

        RadioButton appraiseRBTN = (RadioButton) findViewById(R.id.appraise_RB);
        appraiseRBTN.setOnClickListener(this);

        RadioButton analysisRBTN= (RadioButton) findViewById(R.id.analysis_RB);
        analysisRBTN.setOnClickListener(this);

        subjectButton = (Button) findViewById(R.id.subject_BTN);
        subjectButton.setOnClickListener(this);

        // Runs before the adapter is set; every branch of `selectTab` also requests the subject
        // list.
        selectTab(itemNum);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
                getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all three fragments in memory, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setCurrentItem(itemNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to `enterAnswerFragment` alone, whatever the request code.
        enterAnswerFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void onEvent(HomeworkSubmittedEvent event) {
        // Passing true asks each fragment to reload for the current subject after a submission.
        refreshSubject(true);
    }

    /*
    选中对应的tab
     */
    private void selectTab(int title) {
        switch (title) {
            case TAB_ENTER_ANSWER:
                tabGroup.check(R.id.enter_answer_RB);
                ((RadioButton)findViewById(R.id.enter_answer_RB)).setSelected(true);
                ((RadioButton)findViewById(R.id.appraise_RB)).setSelected(false);
                ((RadioButton)findViewById(R.id.analysis_RB)).setSelected(false);
                loadSubjectList();
                break;
            case TAB_APPRAISE:
                tabGroup.check(R.id.appraise_RB);
                ((RadioButton)findViewById(R.id.enter_answer_RB)).setSelected(false);
                ((RadioButton)findViewById(R.id.appraise_RB)).setSelected(true);
                ((RadioButton)findViewById(R.id.analysis_RB)).setSelected(false);
                loadSubjectList();
                break;
            case TAB_ANALYSIS:
                tabGroup.check(R.id.analysis_RB);
                ((RadioButton)findViewById(R.id.enter_answer_RB)).setSelected(false);
                ((RadioButton)findViewById(R.id.appraise_RB)).setSelected(false);
                ((RadioButton)findViewById(R.id.analysis_RB)).setSelected(true);
                loadSubjectList();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_answer_RB:
                viewPager.setCurrentItem(TAB_ENTER_ANSWER);
                break;
            case R.id.appraise_RB:
                viewPager.setCurrentItem(TAB_APPRAISE);
                break;
            case R.id.analysis_RB:
                viewPager.setCurrentItem(TAB_ANALYSIS);
                break;
            case R.id.scan_IBTN:
                startActivity(new Intent(context, CaptureActivity.class));
                break;
            case R.id.back_LL:
                finish();
                break;
            case R.id.subject_BTN:
                // The subject button does nothing until a list has loaded and holds at least one
                // subject.
                if(subjects != null && !subjects.isEmpty()) {
                    showSubjectPopup();
                }
                break;
        }
    }

    private void showSubjectPopup() {
        SubjectListPopupWindow pop = new SubjectListPopupWindow(context, subjects);
        // A transparent background together with `setOutsideTouchable(true)` lets a touch outside
        // close the popup.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnChangeSubjcetListener(new SubjectChangeListener(this));
        pop.mainPageShowPopupWindow(topLayout);
    }

    /*
    刷新当前科目
     */
    private void refreshSubject(boolean refresh) {
        // Does nothing before the list loads. Every subject marked chosen is pushed to the
        // fragments; if several are marked, the last one decides `currentSubjectId` and the button
        // text.
        if (subjects == null) return;
        for(GetSubjectRequest.DataEntity subject : subjects) {
            if(subject.isChoosed()) {
                currentSubjectId = subject.getSubjectId();
                subjectButton.setText(subject.getSubjectName());
                enterAnswerFragment.changeSubject(subject.getSubjectId(), refresh);
                appraiseFragment.changeSubject(subject.getSubjectId(), refresh);
                analysisFragment.changeSubject(subject.getSubjectId(), refresh);
            }
        }
    }

    private void loadSubjectList() {
        boolean isConnected = NetworkUtil.isNetworkConnected(context);
        // While offline it only shows a toast, so `subjects` keeps its previous value.
        if (!isConnected) {
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
            return;
        }
        // The student id comes from the preference written by the login screen's `saveLoginInfo`.
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        RequestBuilder requestBuilder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", userId);
        String url = requestBuilder.buildUrl(ApiUrls.SUBJECT_LIST_URL, params, null);
        // This tag matches the one `onStop` cancels.
        RequestSender.sendRequest(context, url, new SubjectListCallback(this), "get_subject_list_request");
    }

    /**
     * Unlike the login screen, no progress dialog or check listener is attached here.
     */
    private void checkVersion() {
        boolean isConnected = NetworkUtil.isNetworkConnected(context);
        if (isConnected) {
            if (versionChecker != null && versionChecker.isChecking()) return;
            versionChecker = new CheckVersionTask(context, checkVersionTag);
            versionChecker.start();
        }
    }

    @Override
    protected void onStop() {
        if (versionChecker != null && versionChecker.isDialogShowing()) {
            if (versionChecker != null) versionChecker.dismissDialog();
        }
        // A checker that is downloading is kept so the download continues after the screen stops.
        if (versionChecker != null && !versionChecker.isDownloading()) versionChecker = null;
        XyApplication.getInstance().cancelPendingRequests(checkVersionTag);
        XyApplication.getInstance().cancelPendingRequests("get_subject_list_request");
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in `onCreate`; the activity keeps the receiver until it is
        // destroyed.
        unregisterReceiver(forceUpdateReceiver);
        super.onDestroy();
    }

}
