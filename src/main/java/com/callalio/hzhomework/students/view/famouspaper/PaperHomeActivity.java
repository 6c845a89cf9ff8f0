/*
 * Builds the paper home from three fragments in one container, showing one at a time by its tab.
 * onCreate reads the grade from SharedPrefs, derives the school stage and channel list from it,
 * then starts two requests: one clears and then sets VIP_PERMISSION, the other fetches the paper
 * notice whose counts seed the multi-paper fragment. The fragments are created only once the
 * notice request answers, so tab taps before then change only the selection and mPageIndex, which
 * initFragments then honours. A channel reorder result reaches the multi-paper fragment as a
 * ReportSummary event.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.PaperNoticeBean;
import com.callalio.hzhomework.students.bean.PaperTypeBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.ReportSummary;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ResourceOptions;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.SubjectProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 名师试卷首页: hosts the paper fragments in three tabs (综合卷 {@link MultiPaperFragment}, 同步卷
 * {@link SyncPaperFragment}, 我的试卷 {@link MyPaperFragment}) and leads to search, the paper-channel
 * order and the purchase history. The paper counts, school system and grade for the multi papers
 * come from GetPaperNotices; the VIP flag the paper screens read (VIP_PERMISSION) is refreshed here.
 */
public class PaperHomeActivity extends BaseFragActivity implements View.OnClickListener {
    public static final String PAGE_INDEX = "PAGE_INDEX";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    /**
     * Matched in onActivityResult to tell the channel-order result apart.
     */
    private static final int REQUEST_CHANNEL_ORDER = 101;

    private Context mContext;
    private int mPageIndex;
    private int mSubjectId;
    private int mGradeId;
    private ServerUrls.GradeLevel mSchoolLevel;
    /**
     * Index matches the tabs and PAGE_INDEX: 0 multi, 1 sync, 2 mine. It stays empty until
     * initFragments runs, and a null mFragments[0] is how the other methods tell.
     */
    private final Fragment[] mFragments = new Fragment[3];
    private TextView[] mTabs;
    /**
     * Starts as the stage's default channels and is replaced by the order returned from
     * PaperChannelOrderActivity, so the next reorder starts from the last returned order.
     */
    private List<PaperTypeBean> mPaperChannels;

    public static void jumpToMe(Context context) {
        jumpToMe(context, 0);
    }

    /**
     * @param index 0 综合卷, 1 同步卷, 2 我的试卷
     */
    public static void jumpToMe(Context context, int index) {
        jumpToMe(context, index, 0);
    }

    public static void jumpToMe(Context context, int index, int subjectId) {
        Intent intent = new Intent(context, PaperHomeActivity.class);
        intent.putExtra(PAGE_INDEX, index);
        intent.putExtra(SUBJECT_ID, subjectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_home);
        mContext = this;
        mPageIndex = getIntent().getIntExtra(PAGE_INDEX, 0);
        mSubjectId = getIntent().getIntExtra(SUBJECT_ID, 0);
        // The grade is read once; the stage, the channel list and every request of this screen use
        // this value.
        mGradeId = SharedPrefs.getInt("GRADE_ID");
        mSchoolLevel = SubjectProvider.getStageByGrade(mGradeId);
        mPaperChannels = ResourceOptions.getPaperTypesByStage(mContext, mSchoolLevel);
        findViews();
        checkUserPermission();
        loadPaperNotices();
    }

    private void findViews() {
        findViewById(R.id.iv_paper_home_back).setOnClickListener(this);
        findViewById(R.id.iv_paper_home_search).setOnClickListener(this);
        findViewById(R.id.iv_paper_home_channel).setOnClickListener(this);
        findViewById(R.id.tv_paper_home_purchase).setOnClickListener(this);
        mTabs = new TextView[]{findViewById(R.id.tv_paper_tab_multi), findViewById(R.id.tv_paper_tab_sync),
                findViewById(R.id.tv_paper_tab_mine)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * 查询用户权限: VIP_PERMISSION is true only with an entry of product type 2 and flag "1".
     */
    private void checkUserPermission() {
        // Cleared before the request so that while it runs, or if it fails or returns no data, the
        // paper screens read false.
        SharedPrefs.putBoolean("VIP_PERMISSION", false);
        Map<String, String> params = new HashMap<>();
        // The timestamp goes into the map before the sign is generated, so the sign covers it; the
        // sign itself is added afterwards.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.generateSign(params));
        RetrofitClient.getInstance().create(PermissionApi.class).getPermissionByUser(params)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        boolean hasPermission = false;
                        for (GetPermissionResult.DataBean bean : result.getData()) {
                            // Only product type 2 with flag "1" counts, and the loop stops at the
                            // first such entry.
                            if (bean.getProductType() == 2 && "1".equals(bean.getFlag())) {
                                hasPermission = true;
                                break;
                            }
                        }
                        SharedPrefs.putBoolean("VIP_PERMISSION", hasPermission);
                    }
                });
    }

    /**
     * 获取试卷概况 (total and today's paper count, school system); the tabs are built whatever the
     * answer, with zero counts when it fails.
     */
    private void loadPaperNotices() {
        Map<String, String> params = new HashMap<>();
        params.put("gradeid", String.valueOf(mGradeId));
        String url = new SignedUrlBuilder().buildSignedUrl(ServerUrls.ApiUrls.paperNoticesUrl, params, null);
        // The wait dialog covers the time until the tabs can be built; both callbacks dismiss it
        // before building.
        showWaitDialog();
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissWaitDialog();
                PaperNoticeBean bean = JsonUtil.parseJsonObject(response, PaperNoticeBean.class);
                // Only code 1200 counts as a usable notice; any other code or a failed parse goes
                // the same way as an error, with zero counts.
                initFragments(bean != null && bean.getCode() == 1200 ? bean.getData() : null);
            }

            @Override
            public void onError(String error) {
                dismissWaitDialog();
                initFragments(null);
            }
        }, "GET_PAPER_NOTICES_REQUEST");
    }

    private void initFragments(@Nullable PaperNoticeBean.DataBean notice) {
        // The guard makes the build happen at most once, and not at all when the screen is already
        // finishing.
        if (isFinishing() || mFragments[0] != null) {
            return;
        }
        int count = notice == null ? 0 : notice.getCount();
        int todayCount = notice == null ? 0 : notice.getToDayCount();
        int schoolSystem = notice == null ? 0 : notice.getSchoolSystem();
        // The listener keeps mSubjectId in step with the subject the multi papers switch to, so a
        // later channel-reorder event carries that subject.
        mFragments[0] = MultiPaperFragment.newInstance(mSubjectId, schoolSystem, mGradeId, count, todayCount,
                mSchoolLevel, 0, 0, 0, "0").setOnSwitchPaperListListener(subjectId -> mSubjectId = subjectId);
        mFragments[1] = SyncPaperFragment.newInstance(mSchoolLevel);
        mFragments[2] = MyPaperFragment.newInstance(mSchoolLevel);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments already in the container, such as ones the fragment manager restored after the
        // activity was recreated, are removed in the same transaction so they do not lie under the
        // new ones.
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            if (old != null && old.getId() == R.id.fl_paper_home_content) {
                transaction.remove(old);
            }
        }
        for (Fragment fragment : mFragments) {
            // Each new fragment is added hidden; showPage then shows exactly one.
            transaction.add(R.id.fl_paper_home_content, fragment).hide(fragment);
        }
        // commitAllowingStateLoss lets a response that arrives after the state was saved still
        // commit instead of throwing.
        transaction.commitAllowingStateLoss();
        // An out-of-range index falls back to 0: PAGE_INDEX 5 shows the multi papers.
        showPage(mPageIndex >= 0 && mPageIndex < mFragments.length ? mPageIndex : 0);
    }

    private void showPage(int index) {
        mPageIndex = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        // Before initFragments only the tab state and mPageIndex change; the chosen page is shown
        // once the fragments are built.
        if (mFragments[0] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        // the channel order only applies to the multi papers
        findViewById(R.id.iv_paper_home_channel).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every button and tab.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_paper_home_back:
                finish();
                break;
            case R.id.iv_paper_home_search:
                startActivity(new Intent(mContext, PaperSearchActivity.class));
                break;
            case R.id.tv_paper_home_purchase:
                startActivity(new Intent(mContext, PurchaseHistoryActivity.class));
                break;
            case R.id.iv_paper_home_channel: {
                Intent intent = new Intent(mContext, PaperChannelOrderActivity.class);
                // The current order is sent, and the reordered list comes back under
                // SORTED_CHANNEL_LIST.
                intent.putExtra(PaperChannelOrderActivity.PAPER_CHANNEL_LIST, (Serializable) mPaperChannels);
                startActivityForResult(intent, REQUEST_CHANNEL_ORDER);
                break;
            }
            case R.id.tv_paper_tab_multi:
                showPage(0);
                break;
            case R.id.tv_paper_tab_sync:
                showPage(1);
                break;
            case R.id.tv_paper_tab_mine:
                showPage(2);
                break;
        }
    }

    /**
     * The ordered channels come back from PaperChannelOrderActivity; the first chosen one becomes
     * the paper type of the multi papers (ReportSummary is what MultiPaperFragment listens to).
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data is handled; backing out leaves mPaperChannels as it
        // was.
        if (requestCode != REQUEST_CHANNEL_ORDER || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<PaperTypeBean> sorted = (List<PaperTypeBean>) data.getSerializableExtra(PaperChannelOrderActivity.SORTED_CHANNEL_LIST);
        if (sorted == null) {
            return;
        }
        mPaperChannels = new ArrayList<>(sorted);
        // The first checked channel with a nonzero id wins, else 0. E.g. checked ids 0, 5, 8 in
        // that order give 5.
        int paperTypeId = 0;
        for (PaperTypeBean bean : sorted) {
            if (bean.isChecked() && bean.getId() != 0) {
                paperTypeId = bean.getId();
                break;
            }
        }
        // mSubjectId here is the launch extra or the subject last set by the multi papers' switch
        // listener.
        EventBus.getDefault().post(new ReportSummary(mGradeId, mSubjectId, paperTypeId, 0, 0, "0", mSchoolLevel));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the notice request by the tag given in loadPaperNotices.
        com.callalio.hzhomework.students.constant.XyApplication.getInstance().cancelRequests((Object) "GET_PAPER_NOTICES_REQUEST");
    }
}
