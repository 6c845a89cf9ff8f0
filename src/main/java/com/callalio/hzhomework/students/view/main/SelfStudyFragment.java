/*
 * Self-study home tab with a banner fed by EventBus and two fixed tiles that open the
 * personal-learning report with type 0 or 1. It also holds a two-column grid of study modules
 * whose entries depend on feature switches stored as a bit mask in shared preferences. A CacheBean
 * event rebuilds the grid from the current mask. Each module launcher checks its switch again and
 * shows a toast instead of launching when the switch is closed. Banner clicks use the same link
 * rules as SchoolStudyFragment.
 */
package com.callalio.hzhomework.students.view.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ui.audio.activity.IntimateRadioAty;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil.SwitchFlag;
import com.callalio.hzhomework.photosearch.activity.PhotoSearchActivity;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.HomeModuleAdapter;
import com.callalio.hzhomework.students.bean.CommonBean.GetUnreadMsgCount;
import com.callalio.hzhomework.students.bean.HomeModuleBean;
import com.callalio.hzhomework.students.d.ResourceType;
import com.callalio.hzhomework.students.event.BannerListHolder;
import com.callalio.hzhomework.students.event.CacheBean;
import com.callalio.hzhomework.students.tools.BannerImageLoader;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.callalio.hzhomework.students.view.exam.ExamListActivity;
import com.callalio.hzhomework.students.view.famouspaper.PaperHomeActivity;
import com.callalio.hzhomework.students.view.famousvideo.VideoHomeActivity;
import com.callalio.hzhomework.students.view.personalearn.IndividualReportActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelfStudyFragment extends Fragment implements View.OnClickListener, OnBannerListener {
    private Banner banner;
    private List<GetUnreadMsgCount.DataBean.AppBannerBean> bannerList = new ArrayList<>();
    private Context mContext;
    private List<HomeModuleBean> mHomeModuleBeanList = new ArrayList<>();
    /**
     * The adapter holds the same list instance that setHomeModuleList clears and refills, so
     * notifyDataSetChanged is enough to refresh it.
     */
    private HomeModuleAdapter mModuleAdapter = new HomeModuleAdapter(mHomeModuleBeanList);

    private void findViewsAndSetListener(View rootView) {
        banner = rootView.findViewById(R.id.banner);

        banner.setDelayTime(6000);

        ConstraintLayout personalStudyLayout = rootView.findViewById(R.id.self_study_layout);
        personalStudyLayout.setOnClickListener(this);

        ConstraintLayout radioLayout = rootView.findViewById(R.id.radio_layout);
        radioLayout.setOnClickListener(this);

        RecyclerView mGridRecyclerView = rootView.findViewById(R.id.grid_module_recycler);
        mGridRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        // Maps the tapped bean's resource type to its launcher; any other type does nothing.
        mModuleAdapter.setOnItemClickListener((adapter, view1, position) -> {
            HomeModuleBean bean = mHomeModuleBeanList.get(position);
            switch (bean.getHomeModule()) {
                case PAPER:
                    skipToPaper();
                    break;
                case TEXTBOOK:
                    skipToSyncPaper();
                    break;
                case VIDEO:
                    skipToVideo();
                    break;
                default:
                    break;
            }
        });
        mGridRecyclerView.setAdapter(mModuleAdapter);
    }

    /**
     * 开关是否已关闭
     */
    private boolean isCloseSwitch(BuildConfigUtil.SwitchFlag flag) {
        // A switch is closed when every bit of its flag is set in the stored mask. For example,
        // flag 4 with mask 6 gives 4 & 6 = 4, so it is closed; with mask 3 it gives 0, so it is
        // open.
        int switchFlag = SharedPrefs.getInt("SWITCH_CODE");
        if ((flag.getValue() & switchFlag) == flag.getValue()) {
            return true;
        }
        return false;
    }

    public static SelfStudyFragment newInstance() {
        Bundle args = new Bundle();
        SelfStudyFragment fragment = new SelfStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setHomeModuleList() {
        // onEvent(CacheBean) is this method's only caller, so the grid stays empty until that
        // event arrives. Order: paper and sync paper, both under the paper switch, then video.
        mHomeModuleBeanList.clear();
        //试卷开关未关闭时，添加试卷和同步卷模块
        if (!isCloseSwitch(SwitchFlag.PAPER)) {
            mHomeModuleBeanList.add(new HomeModuleBean(ResourceType.PAPER, getString(R.string.module_paper_name),
                    getString(R.string.module_paper_message)));
            mHomeModuleBeanList.add(new HomeModuleBean(ResourceType.TEXTBOOK, getString(R.string.module_sync_paper_name),
                    getString(R.string.module_sync_paper_message)));
        }

        //视频开关未关闭时，添加视频课模块
        if (!isCloseSwitch(SwitchFlag.VIDEO)) {
            mHomeModuleBeanList.add(new HomeModuleBean(ResourceType.VIDEO, getString(R.string.module_video_name),
                    getString(R.string.module_video_message)));
        }
        mModuleAdapter.notifyDataSetChanged();
    }

    /**
     * 试卷首页
     */
    private void skipToPaper() {
        // The switch is read again at click time, so a mask stored after the grid was built still
        // blocks the launch.
        if (isCloseSwitch(SwitchFlag.PAPER)) {
            ToastUtil.showToast(mContext, getString(R.string.toast_teacher_paper_close));
        } else {
            // 0 opens the paper home; skipToSyncPaper passes 1 to the same activity.
            PaperHomeActivity.jumpToMe(mContext, 0);
        }
    }

    /**
     * 我的学习
     *
     * @param flag 传给页面的类型
     */
    private void skipToPersonalLearn(int flag) {
        Intent personalLearnIntent = new Intent(mContext, IndividualReportActivity.class);
        personalLearnIntent.putExtra("PERSONAL_LEARN_TYPE", flag);
        startActivity(personalLearnIntent);
    }

    private void skipToPhotoSearch() {
        // The stored user token is handed to the photo search screen unless the search switch is
        // closed.
        String userToken = SharedPrefs.getString("xueyistudent_userToken");
        if (isCloseSwitch(SwitchFlag.SEARCH_QUES)) {
            ToastUtil.showToast(mContext, getString(R.string.toast_photo_search_close));
        } else {
            PhotoSearchActivity.start(mContext, userToken);
        }
    }

    /**
     * 电台
     */
    private void skipToRadio() {
        if (isCloseSwitch(SwitchFlag.RADIO)) {
            ToastUtil.showToast(mContext, getString(R.string.toast_radio_close));
        } else {
            // The audio module receives the stored token before its radio screen opens.
            AudioApplication.setUserToken(SharedPrefs.getString("xueyistudent_userToken"));
            Intent intent = new Intent(mContext, IntimateRadioAty.class);
            startActivity(intent);
        }
    }

    /**
     * 同步卷
     */
    private void skipToSyncPaper() {
        if (isCloseSwitch(SwitchFlag.PAPER)) {
            ToastUtil.showToast(mContext, getString(R.string.toast_teacher_paper_close));
        } else {
            PaperHomeActivity.jumpToMe(mContext, 1);
        }
    }

    /**
     * 视频课
     */
    private void skipToVideo() {
        if (isCloseSwitch(SwitchFlag.VIDEO)) {
            ToastUtil.showToast(mContext, getString(R.string.toast_video_close));
        } else {
            VideoHomeActivity.jumpToMe(mContext);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        String userid = SharedPrefs.getString("xueyihzstudent_userId");
        // Same rules as SchoolStudyFragment: "local:daliankao" opens the exam list, other "local:"
        // links do nothing, and other non-empty links get "?userid=" or "&userid=" appended
        // depending on whether "?" is already present.
        if (bannerList != null && bannerList.size() > 0) {
            String link = bannerList.get(position).getUrl();
            if (link.startsWith("local:")){
                if(TextUtils.equals(link.split(":")[1], "daliankao")){
                    startActivity(new Intent(mContext,ExamListActivity.class));
                }
            }else {
                Intent intent = new Intent(mContext, WebRunningAty.class);
                if (link.isEmpty()) return;
                if (link.contains("?")) {
                    link += "&userid=" + userid;
                } else {
                    link += "?userid=" + userid;
                }
                intent.putExtra("URL", link);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two tiles differ only in the PERSONAL_LEARN_TYPE extra: 0 for the self-study
            // tile, 1 for the radio tile.
            case R.id.self_study_layout:
                skipToPersonalLearn(0);
                break;

            case R.id.radio_layout:
                skipToPersonalLearn(1);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the banner and CacheBean handlers receive
        // posts for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.self_study_frag, container, false);
        findViewsAndSetListener(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(BannerListHolder holder) {
        // Replaces and sorts the banner list. An empty post clears the list but does not restart
        // the banner.
        bannerList.clear();
        bannerList.addAll(holder.getBanners());
        if (bannerList != null && !bannerList.isEmpty()) {
            Collections.sort(bannerList);
            banner.setImageLoader(new BannerImageLoader())
                    .setImages(bannerList)
                    .setOnBannerListener(this)
                    .start();
        }
    }

    /**
     * 刷新首页模块列表
     */
    public void onEvent(CacheBean bean) {
        // Any CacheBean post rebuilds the module grid; the bean's contents are not read.
        setHomeModuleList();
    }
}
