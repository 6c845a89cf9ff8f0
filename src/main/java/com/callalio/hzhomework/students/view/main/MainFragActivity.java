/*
 * Shows one of two tabs, answer entry or appraisal, in one shared container, with the tab and the
 * current subject id deciding which fragment is built. On create it reads the saved subject id and
 * the intent extras, wires the clicks, and then fetches the student's subject list with a signed
 * GET. On success it picks the saved subject, or else the first one, stores it, and builds the
 * fragment for the current tab. Later subject changes from the popup update the id and pass it to
 * the visible fragment without rebuilding it. mCurIndex is the shared state that routes the
 * reload, hide and subject-change calls.
 */
package com.callalio.hzhomework.students.view.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.ProgressBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.DeviceUtils;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.view.appraise.AppraiseFragment;
import com.callalio.hzhomework.students.view.common.CaptureActivity;
import com.callalio.hzhomework.students.view.homework.EnterAnswerFragment;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.viewhelper.ClassPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Intent extra key written by jumpToMe and read in getBasicData; when it is absent the flag is
     * false and the info dialog is shown.
     */
    private static final String HAS_PERMISSION = "HAS_PERMISSION";

    /**
     * Intent extra key for the starting tab, written by jumpToMe and read in getBasicData.
     */
    private static final String HOMEWORK_INDEX = "HOMEWORK_INDEX";

    public static final int ENTER_ANSWER_FRAGMENT_INDEX = 0; // 作答fragment

    public static final int APPRAISE_FRAGMENT_INDEX = 1;// 测评fragment

    private Context mContext;//上下文

    private boolean mHasPermission;

    /**
     * The initial value is replaced in getBasicData by the intent extra. An index other than the
     * two constants makes every switch in this class fall through, so no fragment is built or
     * reached.
     */
    private int mCurIndex = ENTER_ANSWER_FRAGMENT_INDEX;

    private FragmentManager fragmentManager;

    private LinearLayout llMainPageTop;

    private Button btnSubject;//学科

    private RadioGroup myFavoriteFrag;//切换frag的标签容器

    private EnterAnswerFragment enterAnswerFragment;//作答frag

    private AppraiseFragment appraiseFragment;//测评frag

    /**
     * Starts from the value saved under CURRENT_SUBJECT_ID and is updated, then saved again,
     * whenever a subject is chosen.
     */
    private int subjectId;//学科id

    /**
     * Stays null until a load returns a non-empty list, so the subject button ignores taps until
     * then.
     */
    private List<GetSubjectRequest.DataEntity> subjectList;

    /**
     * Links the camera permission request in skipToCaptureActivity to its result in
     * onRequestPermissionsResult.
     */
    private final int CAMERA_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page_frag);
        mContext = this;
        // getBasicData must run first because findViewsAndSetListener reads mHasPermission.
        // loadSubjects runs last because its callback writes to btnSubject.
        getBasicData();
        findViewsAndSetListener();
        loadSubjects();
    }

    /**
     * Only reloads the answer fragment that already exists; when the appraisal tab is showing, or
     * no fragment has been built yet, the event does nothing.
     */
    public void onEvent(ProgressBean bean) {
        // 收到事件时刷新作答列表
        if (enterAnswerFragment != null) {
            enterAnswerFragment.reloadHwList();
        }
    }

    /**
     * 查找视图和设置监听
     */
    private void findViewsAndSetListener() {
        ImageButton ibScan = findViewById(R.id.ib_scan);
        ibScan.setOnClickListener(this);
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        llMainPageTop = findViewById(R.id.ll_main_page_top);
        myFavoriteFrag = findViewById(R.id.rg_select_tag);
        RadioButton rbTagEnterAnswer = findViewById(R.id.rb_enter_answer);
        rbTagEnterAnswer.setOnClickListener(this);
        RadioButton rbTagAppraise = findViewById(R.id.rb_tag_appraise);
        rbTagAppraise.setOnClickListener(this);
        btnSubject = findViewById(R.id.btn_grade);
        btnSubject.setOnClickListener(this);

        // Runs only when the intent did not carry a true HAS_PERMISSION extra.
        if (!mHasPermission) {
            showHomeworkInfoDialog();
        }
    }

    private void showHomeworkInfoDialog() {
        // The dialog cannot be cancelled. Only the OK button has a listener, and it opens the
        // homework pay page in a web view; the cancel button has no listener here.
        MessageDialog.show(this,
                getString(R.string.dialog_header),
                getString(R.string.dialog_content),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel))
                .setCancelable(false)
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.homeworkPayUrl, getString(R.string.order_h5_homework_pay_tag));
                    return false;
                });
    }

    /**
     * 获取基础数据
     */
    private void getBasicData() {
        fragmentManager = getSupportFragmentManager();
        subjectId = SharedPrefs.getInt("CURRENT_SUBJECT_ID");
        // Both extras fall back to safe defaults: the answer tab and no permission.
        mCurIndex = getIntent().getIntExtra(HOMEWORK_INDEX, ENTER_ANSWER_FRAGMENT_INDEX);
        mHasPermission = getIntent().getBooleanExtra(HAS_PERMISSION, false);
    }

    /**
     * 加载学科列表数据
     */
    private void loadSubjects() {
        // When offline only a toast is shown, so no fragment is created here; a tab tap is then
        // the only way to build one.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.tips_net), Toast.LENGTH_SHORT);
            return;
        }
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder builder = new SignedUrlBuilder();

        Map<String, String> params = new HashMap<>();
        params.put("studentid", userId);
        // The student id from preferences is the only query parameter signed into the subject-list
        // URL.
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.hasHomeworkSubjectListUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                GetSubjectRequest getSubjectRequest = JsonUtil.parseJsonObject(response, GetSubjectRequest.class);
                if (getSubjectRequest != null) {
                    if (getSubjectRequest.getData() != null && !getSubjectRequest.getData().isEmpty()) {
                        subjectList = getSubjectRequest.getData();
                        // Finds the saved subject, or falls back to the first one. With saved id 5
                        // and ids [3, 5, 8], the match is at i=1 and the loop breaks. With saved
                        // id 9 nothing matches, so at i=2, the last index, entry 0 (id 3) is
                        // chosen. A one-item list with no match takes that item at i=0.
                        for (int i = 0; i < subjectList.size(); i++) {
                            GetSubjectRequest.DataEntity subject = subjectList.get(i);
                            if (subject.getSubjectId() == subjectId) {
                                setSubject(subject);
                                break;
                            }
                            if (i == subjectList.size() - 1) {
                                GetSubjectRequest.DataEntity subject1 = subjectList.get(0);
                                setSubject(subject1);
                            }
                        }
                    } else {
                        // An empty or missing data list means no subject and no fragment, so only
                        // the loading view of any existing fragment is hidden.
                        String tips = getString(R.string.tips_no_subjects);
                        ToastUtil.showToast(mContext, tips, Toast.LENGTH_SHORT);
                        hideLoadingShow();
                    }
                } else {
                    // A null parse result is reported as a network error.
                    ToastUtil.showToast(mContext, getString(R.string.tips_net_error), Toast.LENGTH_SHORT);
                    hideLoadingShow();
                }
            }

            @Override
            public void onError(String error) {
                // A failed request only hides loading and shows no message.
                hideLoadingShow();
            }

        }, "get_subject_list_request");
    }

    /**
     * Sends the hide call to whichever fragment the current tab points at; when that fragment is
     * still null, nothing happens.
     */
    private void hideLoadingShow() {
        switch (mCurIndex) {
            case ENTER_ANSWER_FRAGMENT_INDEX:
                if (enterAnswerFragment != null) {
                    enterAnswerFragment.hideLoadingShow();
                }
                break;
            case APPRAISE_FRAGMENT_INDEX:
                if (appraiseFragment != null) {
                    appraiseFragment.hideLoadingShow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // The cancel key is the same tag string passed to HttpClient.get in loadSubjects, so a
        // pending subject request is dropped when the screen stops.
        XyApplication.getInstance().cancelRequests((Object) "get_subject_list_request");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                finish();
                break;
            //扫描
            case R.id.ib_scan:
                skipToCaptureActivity();
                break;
            //切换作答
            case R.id.rb_enter_answer:
                viewEnterAnswerFragment();
                break;
            //切换测评
            case R.id.rb_tag_appraise:
                viewAppraiseFragment();
                break;
            //切换学科
            case R.id.btn_grade:
                // Taps before a subject list has loaded are ignored.
                if (subjectList != null && !subjectList.isEmpty()) {
                    showSubjectListWindow();
                }
                break;
            default:
                break;
        }
    }

    private void skipToCaptureActivity() {
        // The camera hardware is checked before any permission is asked for. When checkPermissions
        // returns true the scanner opens at once; the other way to the scanner is
        // onRequestPermissionsResult with CAMERA_REQUEST_CODE.
        if (!DeviceUtils.isCameraAvailable(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.tips_no_camera));
            return;
        }
        if (PermissionUtils.checkPermissions((Activity) mContext, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CAMERA_REQUEST_CODE)) {
            CaptureActivity.jumpToMe(mContext, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denied entry sends all requested permissions to the denied notice, whatever the
        // request code.
        if (PermissionUtils.isAllGranted(grantResults)) {
            //有权限就直接执行
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    CaptureActivity.jumpToMe(mContext, true);
                    break;
                default:
                    break;
            }
        } else {
            PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
        }
    }

    /**
     * 显示学科列表的PopupWindow
     */
    private void showSubjectListWindow() {
        // The popup gets the same list object, and the listener below finds the new choice by
        // reading each entry's chosen flag.
        ClassPopupWindow classPopupWindow = new ClassPopupWindow(mContext, subjectList);
        classPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        classPopupWindow.setOutsideTouchable(true);
        classPopupWindow.setFocusable(true);
        classPopupWindow.setOnClassChangedListener(new ClassPopupWindow.OnClassChangedListener() {
            @Override
            public void onSubjectChanged() {
                setSubject();
            }
        });
        classPopupWindow.toggleCentered(llMainPageTop);
    }

    /**
     * 设置学科
     */
    private void setSubject() {
        // No break here: every flagged entry updates the button, the id and the preference and
        // triggers a reload, so with more than one flagged entry the last one in list order wins.
        for (GetSubjectRequest.DataEntity subject : subjectList) {
            if (subject.isChoosed()) {
                btnSubject.setText(subject.getSubjectName());
                subjectId = subject.getSubjectId();
                SharedPrefs.putInt("CURRENT_SUBJECT_ID", subject.getSubjectId());
                // Changes the subject inside the fragment already shown instead of replacing it.
                reloadHomeworkList();
            }
        }
    }

    /**
     * 刷新作业列表
     */
    private void reloadHomeworkList() {
        switch (mCurIndex) {
            case ENTER_ANSWER_FRAGMENT_INDEX:
                if (enterAnswerFragment != null) {
                    enterAnswerFragment.changeSubject(subjectId);
                }
                break;
            case APPRAISE_FRAGMENT_INDEX:
                if (appraiseFragment != null) {
                    appraiseFragment.changeSubject(subjectId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置学科
     *
     * @param subject 学科
     */
    private void setSubject(GetSubjectRequest.DataEntity subject) {
        // Marks the entry as chosen and saves its id, so the next launch and the popup start from
        // this subject.
        subject.setChoosed(true);
        SharedPrefs.putInt("CURRENT_SUBJECT_ID", subject.getSubjectId());
        btnSubject.setText(subject.getSubjectName());
        subjectId = subject.getSubjectId();
        // Unlike the popup path, this builds a new fragment for the current tab.
        setHomeworkList();
    }

    /**
     * 设置作业列表
     */
    private void setHomeworkList() {
        switch (mCurIndex) {
            case ENTER_ANSWER_FRAGMENT_INDEX:
                viewEnterAnswerFragment();
                break;
            case APPRAISE_FRAGMENT_INDEX:
                viewAppraiseFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 设置切换标签
     *
     * @param index 标签索引
     */
    private void setChangeTag(int index) {
        // Besides checking the radio group, it sets the selected state of both buttons so that
        // exactly one of them is selected.
        switch (index) {
            case ENTER_ANSWER_FRAGMENT_INDEX:
                myFavoriteFrag.check(R.id.rb_enter_answer);
                findViewById(R.id.rb_enter_answer).setSelected(true);
                findViewById(R.id.rb_tag_appraise).setSelected(false);
                break;
            case APPRAISE_FRAGMENT_INDEX:
                myFavoriteFrag.check(R.id.rb_tag_appraise);
                findViewById(R.id.rb_enter_answer).setSelected(false);
                findViewById(R.id.rb_tag_appraise).setSelected(true);
                break;
            default:
                break;
        }
    }


    /**
     * 查看作答fragment
     */
    private void viewEnterAnswerFragment() {
        // Each call builds a new fragment that replaces whatever is in the container, so tab state
        // is not kept. Reassigning the field keeps later reload, hide and subject-change calls
        // aimed at the visible fragment.
        mCurIndex = ENTER_ANSWER_FRAGMENT_INDEX;
        setChangeTag(ENTER_ANSWER_FRAGMENT_INDEX);
        // The permission flag goes only to the answer fragment; the appraisal fragment is built
        // from the subject id alone.
        enterAnswerFragment = EnterAnswerFragment.newInstance(subjectId, mHasPermission);
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.fl_main_page_container, enterAnswerFragment);
        mFragmentTransaction.commit();
    }

    /**
     * 查看测评fragment
     */
    private void viewAppraiseFragment() {

        mCurIndex = APPRAISE_FRAGMENT_INDEX;
        setChangeTag(APPRAISE_FRAGMENT_INDEX);
        appraiseFragment = AppraiseFragment.newInstance(subjectId);
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.fl_main_page_container, appraiseFragment);
        mFragmentTransaction.commit();
    }

    /**
     * 跳转到MainFragActivity
     *
     * @param mContext 上下文
     */
    public static void jumpToMe(Context mContext, int index, boolean hasPermission) {
        // The index should be ENTER_ANSWER_FRAGMENT_INDEX or APPRAISE_FRAGMENT_INDEX. It and the
        // flag are read back in getBasicData.
        Intent doubleIntent = new Intent(mContext, MainFragActivity.class);
        doubleIntent.putExtra(HOMEWORK_INDEX, index);
        doubleIntent.putExtra(HAS_PERMISSION, hasPermission);
        mContext.startActivity(doubleIntent);
    }
}
