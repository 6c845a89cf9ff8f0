/*
 * Hosts a ViewPager with one tab per subject for the given video type, titled by a MagicIndicator
 * bar. onCreate reads the extras and the subject list for the stored grade, finds the views, then
 * calls loadData. loadData asks for a one-item page of purchases. Its success callback adds a "已购"
 * tab with id -1 when the type is 1 and something was bought, then sets up the pager adapter and
 * indicator and selects the starting subject. MyPagerAdapter maps id -1 to BuyVideoListFragment
 * and every other id to FullVideoListFragment.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.SubjectBean;
import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.famousvideo.api.FamousVideoApi;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.tools.SubjectProvider;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.jetbrains.annotations.NotNull;

public class FullVideoListActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by jumpToMe and read in initData.
     */
    public static final String TYPE_NAME = "TYPE_NAME";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String SUBJECT_ID = "SUBJECT_ID";

    private String mTypeName;
    private Context mContext;
    private ViewPager vpVideoList;
    private int mTypeId;
    private List<SubjectBean> mSubjectList = new ArrayList<>();
    /**
     * Index of the tab whose subject id matches the SUBJECT_ID extra; stays 0 when no subject
     * matches.
     */
    private int mCurIndex = 0;

    public void initData() {
        mTypeName = getIntent().getStringExtra(TYPE_NAME);
        mTypeId = getIntent().getIntExtra(TYPE_ID, 0);
        // Defaults to subject id 1 when the extra is absent.
        int subjectId = getIntent().getIntExtra(SUBJECT_ID, 1);
        int gradeId = SharedPrefs.getInt("GRADE_ID");
        mSubjectList.addAll(SubjectProvider.getSubjects(mContext, gradeId));
        // The loop does not break, so if two subjects share the id the later index wins.
        for (int i = 0; i < mSubjectList.size(); i++) {
            if (mSubjectList.get(i).getSubjectId() == subjectId)
                mCurIndex = i;
        }
    }

    public void initViews() {
        LinearLayout reviewBack = findViewById(R.id.ll_review_back);
        reviewBack.setOnClickListener(this);
        TextView tvTypeName = findViewById(R.id.tv_work_title);
        tvTypeName.setText(mTypeName);
        vpVideoList = findViewById(R.id.viewpager);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read from mSubjectList, so the "已购" tab must be added before this
                // navigator is built, which loadData does.
                return mSubjectList == null ? 0 : mSubjectList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mSubjectList.get(index).getSubjectName());
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.gray5));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.blue2));
                // A title tap moves the pager; ViewPagerHelper.bind below keeps the titles in step
                // when the user swipes.
                colorTransitionPagerTitleView.setOnClickListener(view -> vpVideoList.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so selection is shown only by the title colours.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vpVideoList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video_list);
        // mContext must be set before initData, which passes it to SubjectProvider.
        this.mContext = FullVideoListActivity.this;

        initData();
        initViews();
        loadData();
    }

    public static void jumpToMe(Context context, String typeName, int typeId, int subjectId) {
        Intent intent = new Intent(context, FullVideoListActivity.class);
        intent.putExtra(TYPE_NAME, typeName);
        intent.putExtra(TYPE_ID, typeId);
        intent.putExtra(SUBJECT_ID, subjectId);
        context.startActivity(intent);
    }

    private void loadData() {
        // The dialog cannot be cancelled; pressing back closes the activity instead.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(1));
        // A page size of 1 is enough here: the reply is used only to tell whether any purchase
        // exists.
        map.put("pageSize", String.valueOf(1));
        map.put("sign", SignUtil.generateSign(map));
        FamousVideoApi apiService = RetrofitClient.getInstance().create(FamousVideoApi.class);
        apiService.getPageListPurchase(map).enqueue(new BaseCallback<YourOwnerBean>() {
            @Override
            public void onSuccess(YourOwnerBean model) {
                dismissWaitDialog();
                if (model != null && model.getData() != null) {
                    if (!model.getData().isEmpty()) {
                        if (mTypeId == 1) {
                            // The tab is appended at the end, so mCurIndex, computed on the list
                            // before this, still points to the same subject.
                            mSubjectList.add(new SubjectBean(-1, "已购"));
                        }
                    }
                }
                // The adapter is created only after the list is final, so getCount matches the
                // tabs built by initMagicIndicator.
                vpVideoList.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                initMagicIndicator();
                // Selecting the page needs the adapter set first. E.g. a SUBJECT_ID matching the
                // third subject opens on index 2.
                vpVideoList.setCurrentItem(mCurIndex);


            }

        });

    }

    private void showProgressDialog() {
        showWaitDialog()
                .setCancelable(false)
                .setOnBackClickListener(() -> {
                    finish();
                    return false;
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_review_back: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // Behaviour 1 is FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only
            // the visible page is resumed.
            super(fm, 1);
        }

        @Override
        public int getCount() {
            return mSubjectList.size();
        }

        @NotNull
        @Override
        public Fragment getItem(int i) {
            SubjectBean subjectBean = mSubjectList.get(i);
            // Id -1 is the marker given to the "已购" tab in loadData.
            if (subjectBean.getSubjectId() == -1)
                return BuyVideoListFragment.newInstance();
            else return FullVideoListFragment.newInstance(mTypeId, subjectBean.getSubjectId());

        }

        @Override
        public int getItemPosition(@NotNull Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt when the adapter is
            // notified of a change.
            return -2;
        }
    }
}
