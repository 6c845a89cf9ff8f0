/*
 * Plays a video with a two-minute trial for users without the VIP flag, and shows its catalogue
 * and related videos beside it. onCreate reads the intent extras and wires the views, then
 * loadData asks the server for the catalogue, and in single-video mode for related videos too. The
 * catalogue response fills either a flat list or a header/row section list, then calls playVideo
 * on the item it names as current. playVideo sets up the player, fills the author, count and play
 * labels, arms the trial timer through setVideoView, starts playback and logs a view. A repeating
 * Timer pauses playback past the limit and shows the join-VIP overlay, while an ActivatedEvent
 * rechecks the permission, stores it and resumes playback.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.CatalogSectionAdapter;
import com.callalio.hzhomework.students.adapter.VideoBriefAdapter;
import com.callalio.hzhomework.students.adapter.VideoListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CatalogSection;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.GetVideoCatalog;
import com.callalio.hzhomework.students.bean.GetVideoResult;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.binding.VideoDetailBinding;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.FamousVideoApi;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.famousvideo.api.VideoCatalogApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * 视频播放
 */
public class PlayVideoActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by the jumpToMe launchers and initData; an absent VIDEO_ID reads as
     * 0, which initData treats as single-video mode.
     */
    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";
    public static final String OSS_KEY = "OSS_KEY";
    public static final String IS_FREE = "IS_FREE";
    // 试用的总时间
    private static final int LIMITED_TIME = 2 * 60 * 1000; // 2 分钟
    private VideoDetailBinding videoPlayerBinding;
    private Context mContext;
    private String mVideoPath;
    /**
     * Zero means no catalogue id was passed; it is sent as videoid on every catalogue request.
     */
    private int mVideoId;
    /**
     * Key of the video being played, used for related videos and watch records. In catalogue mode
     * it is emptied before the catalogue request, and playVideo then sets it from the current
     * item.
     */
    private String mOssKey;
    private String mVideoTitle;
    /**
     * Item now playing, set from the catalogue response or a list click and read by playVideo and
     * showCurPlayingVideo, so it must be non-null before either runs.
     */
    private VideoInfoBean mCatalogueBean;
    /**
     * True when the screen was opened by key or switched through a related video; it decides the
     * request type, which adapter is used and when related videos are fetched.
     */
    private boolean mIsSingleVideo = false;
    /**
     * Set only once a related video is picked; after that the label shows the item's own name
     * instead of the title passed in.
     */
    private boolean mShowVideoTitle = false;
    /**
     * Free items skip the trial timer; any catalogue or related click resets this to false.
     */
    private boolean mIsFree;
    // 试用定时器
    private Timer timer;

    private ConstraintLayout clJoinVip;
    private TextView tvCatalogCount;
    private ImageView ivVipExclusive;

    private VideoBriefAdapter mRelatedVideoAdapter;
    private VideoListAdapter mCatalogAdapter;
    private CatalogSectionAdapter mCatalogSectionAdapter;
    /**
     * Backing list for the related adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<VideoInfoBean> getRelatedVideoBeanList = new ArrayList<>();
    private TextView btnPayService;
    private LinearLayout llRelatedVideo;
    /**
     * Cached VIP flag, seeded from preferences and refreshed by checkUserPermission; while it is
     * true no trial timer is started.
     */
    private boolean mHasPermission = false;
    /**
     * Count of playable rows with headers excluded, shown in the catalogue count and the
     * video-number label.
     */
    private int mVideoCount;
    /**
     * Section-mode list mixing header entries with rows that wrap a VideoInfoBean; each response
     * fills only one of this list and mCatalogList.
     */
    private List<CatalogSection> mSectionCatalogList = new ArrayList<>();
    private RecyclerView rvCourseCatalog;
    private List<VideoInfoBean> mCatalogList = new ArrayList<>();

    /**
     * Opens catalogue mode by id; an id of 0 would be read as single-video mode, since initData
     * uses 0 for no id.
     */
    public static void jumpToMe(Context context, int id, String title) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(VIDEO_ID, id);
        intent.putExtra(VIDEO_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Opens single-video mode: no id is put, so initData reads 0.
     */
    public static void jumpToMe(Context context, String key, String title) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(OSS_KEY, key);
        intent.putExtra(VIDEO_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Like the key launcher, but lets the caller mark the video free, which skips the trial timer
     * and shows the enjoy-now button.
     */
    public static void jumpToMe(Context context, String key, String title, boolean isFree) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(OSS_KEY, key);
        intent.putExtra(VIDEO_TITLE, title);
        intent.putExtra(IS_FREE, isFree);
        context.startActivity(intent);
    }

    /**
     * Must run before initViews, which reads mIsFree and mHasPermission to set the badge and the
     * button.
     */
    public void initData() {
        mContext = this;
        mVideoId = getIntent().getIntExtra(VIDEO_ID, 0);
        mVideoTitle = getIntent().getStringExtra(VIDEO_TITLE);
        mIsSingleVideo = mVideoId == 0;
        mOssKey = getIntent().getStringExtra(OSS_KEY);
        mIsFree = getIntent().getBooleanExtra(IS_FREE, false);
        mHasPermission = SharedPrefs.getBooleanWithDefault("VIP_PERMISSION", false);
    }

    public void initViews() {
        // 相关视频
        mRelatedVideoAdapter = new VideoBriefAdapter(getRelatedVideoBeanList);
        // Picking a related video switches to single-video mode on that video's key and resets
        // state to paid. The timer and players are stopped before loadData so the old trial and
        // stream end first. loadData then fetches both the catalogue and the related list for the
        // new key.
        mRelatedVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Drops taps that arrive in quick succession, so one pick doesn't start two reloads.
            if (ClickGuard.isRapidClick()) {
                return;
            }
            mOssKey = getRelatedVideoBeanList.get(position).getNewOsskey();
            mIsSingleVideo = true;
            mIsFree = false;
            mShowVideoTitle = true;
            ivVipExclusive.setVisibility(View.VISIBLE);
            setFreeTypeButton();
            stopTimer();
            Jzvd.releaseAllVideos();
            loadData();
        });
        // Inflated without a parent; the adapter shows it when the related list is empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        TextView emptyText = view.findViewById(R.id.tv_empty_notice);
        emptyText.setText("没有相关视频");
        mRelatedVideoAdapter.setEmptyView(view);
        mRelatedVideoAdapter.bindToRecyclerView(videoPlayerBinding.recyclerRelated);
        WrapLinearLayoutManager relatedManager = new WrapLinearLayoutManager(mContext);
        videoPlayerBinding.recyclerRelated.setLayoutManager(relatedManager);

        videoPlayerBinding.videoPlayer.backButton.setImageResource(R.drawable.back_white);
        videoPlayerBinding.videoPlayer.backButton.setOnClickListener(v -> finish());
        // Gives the player an empty source until a catalogue response supplies a real path.
        videoPlayerBinding.videoPlayer.setUp("", null, 0);

        // 加入会员
        clJoinVip = findViewById(R.id.cl_join_vip);
        Button btnJoinVip = findViewById(R.id.btn_join_vip);
        btnJoinVip.setOnClickListener(this);

        ivVipExclusive = findViewById(R.id.iv_vip_exclusive);
        ivVipExclusive.setVisibility(mIsFree ? View.GONE : View.VISIBLE);

        // 目录
        tvCatalogCount = findViewById(R.id.tv_video_play_catalog_count);
        rvCourseCatalog = findViewById(R.id.rv_course_video_catalog);
        mCatalogAdapter = new VideoListAdapter(mCatalogList);
        // Flat-list clicks. Tapping the item already playing, matched by key, is ignored so
        // playback isn't restarted.
        mCatalogAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (mCatalogueBean != null
                    && mCatalogueBean.getNewOsskey().equals(mCatalogList.get(position).getNewOsskey())) {
                return;
            }
            mCatalogueBean = mCatalogList.get(position);
            // Catalogue picks are always treated as paid, so the trial applies unless the user
            // holds VIP.
            mIsFree = false;
            playVideo();
        });
        // (row layout, section head layout), the order the adapter takes them in
        mCatalogSectionAdapter = new CatalogSectionAdapter(R.layout.item_video_catalog,
                R.layout.item_course_catalog_head, mSectionCatalogList);
        // Section-list clicks. Header entries carry no video and are ignored; rows work like the
        // flat list.
        mCatalogSectionAdapter.setOnItemClickListener((adapter, view1, position) -> {
            CatalogSection catalogSection = mSectionCatalogList.get(position);
            if (!catalogSection.isHeader) {
                if (mCatalogueBean != null && mCatalogueBean.getNewOsskey()
                        .equals(((VideoInfoBean) catalogSection.t).getNewOsskey())) {
                    return;
                }
                mCatalogueBean = ((VideoInfoBean) catalogSection.t);
                mIsFree = false;
                playVideo();
            }
        });
        LinearLayoutManager catalogManager = new LinearLayoutManager(mContext);
        rvCourseCatalog.setLayoutManager(catalogManager);

        // 立即购买
        btnPayService = findViewById(R.id.btn_pay_service);
        btnPayService.setOnClickListener(this);

        // 相关视频
        llRelatedVideo = findViewById(R.id.ll_related_video);

        // Runs after btnPayService is found, because it sets that button's text.
        setFreeTypeButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join_vip:
                startBuyServicePage();
                break;
            case R.id.btn_pay_service:
                // Free or VIP users get a play action. The player's start button toggles, so it is
                // clicked only when the player isn't already playing, which keeps it from pausing.
                // Other users go to the purchase page.
                if (mIsFree || mHasPermission) {
                    // 未在播放时点击开始按钮
                    if (videoPlayerBinding.videoPlayer.currentState != Jzvd.CURRENT_STATE_PLAYING) {
                        videoPlayerBinding.videoPlayer.startButton.performClick();
                    }
                } else {
                    startBuyServicePage();
                }
                break;
        }
    }

    /**
     * The dialog stays up until the catalogue response arrives. Related videos are fetched here
     * only in single-video mode; catalogue mode fetches them in playVideo once the item's key is
     * known.
     */
    public void loadData() {
        showLoadDataDialog();
        if (mIsSingleVideo) {
            getRelatedVideoList();
        }
        getVideoCatalogue();
    }

    /**
     * 播放当前选中的目录视频
     */
    @SuppressLint("SetTextI18n")
    private void playVideo() {
        // The key is set first so the related-list request and watchRecord use this item's key.
        mOssKey = mCatalogueBean.getNewOsskey();
        if (!mIsSingleVideo) {
            getRelatedVideoList();
        }
        mVideoPath = mCatalogueBean.getVideoPath();
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        videoPlayerBinding.videoPlayer.setUp(mVideoPath, null, 0);
        // Thumbnail load errors are caught, so a bad image never stops playback setup.
        try {
            Glide.with(this).load(mCatalogueBean.getImgPath())
                    .into(videoPlayerBinding.videoPlayer.thumbImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mShowVideoTitle) {
            videoPlayerBinding.textAuthor.setText(mCatalogueBean.getName()); // 视频标题
        } else {
            videoPlayerBinding.textAuthor.setText(mVideoTitle); // 视频标题
        }
        // mVideoCount comes from the latest catalogue response, not from this item alone.
        videoPlayerBinding.textDate.setText(getString(R.string.video_numbers,
                mVideoCount)); // 视频数量

        // Collects distinct non-empty authors in list order and sums play counts over the whole
        // catalogue. It uses the flat list if that is filled, otherwise the section rows.
        List<String> authorList = new ArrayList<>(); // 所有作者列表
        int playCount = 0;
        if (mCatalogList != null && !mCatalogList.isEmpty()) {
            for (VideoInfoBean catalogInfo : mCatalogList) {
                String author = catalogInfo.getAuthor();
                if (author != null && !author.isEmpty() && !authorList.contains(author)) {
                    authorList.add(author);
                }
                playCount += catalogInfo.getPlay(); // 累计播放次数
            }
        } else if (mSectionCatalogList != null && !mSectionCatalogList.isEmpty()) {
            for (CatalogSection catalogSection : mSectionCatalogList) {
                if (catalogSection.isHeader) {
                    continue;
                }
                String author = ((VideoInfoBean) catalogSection.t).getAuthor();
                if (author != null && !author.isEmpty() && !authorList.contains(author)) {
                    authorList.add(author);
                }
                playCount += ((VideoInfoBean) catalogSection.t).getPlay();
            }
        }
        if (!authorList.isEmpty()) {
            videoPlayerBinding.textTitle.setVisibility(View.VISIBLE);
            String authorNames = "";
            // Shows at most two names and adds 等 when there are more: authors A, B, C give "A、B等",
            // A and B give "A、B", and A alone gives "A".
            for (int index = 0; index < authorList.size(); index++) {
                String author = authorList.get(index);
                if (index == 0) {
                    authorNames += author;
                } else if (index == 1) {
                    authorNames += "、" + author + (authorList.size() > 2 ? "等" : "");
                    break;
                }
            }
            videoPlayerBinding.textTitle.setText(getString(R.string.video_author,
                    authorNames));
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            videoPlayerBinding.textTitle.setVisibility(View.INVISIBLE);
        }
        videoPlayerBinding.textPlay.setText(getString(R.string.video_play_count,
                playCount));

        // setVideoView releases the player, sets it up again and arms the trial. The start-button
        // click then begins playback, and the highlight and the view record follow.
        setVideoView();
        videoPlayerBinding.videoPlayer.startButton.performClick();
        showCurPlayingVideo();
        watchRecord();
    }

    /**
     * 显示弹窗
     */
    private void showLoadDataDialog() {
        // Not cancelable; pressing back while loading closes the whole screen instead of leaving
        // it empty.
        showWaitDialog()
                .setCancelable(false)
                .setOnBackClickListener(() -> {
                    finish();
                    return false;
                });
    }

    /**
     * 根据视频ID/视频OssKey 获取视频列表
     */
    private void getVideoCatalogue() {
        // Type 0 asks for a single video by key. Type 1 asks by id and sends an empty key, which
        // also clears mOssKey until playVideo sets it from the chosen item.
        int videoType = 1;
        if (mIsSingleVideo) {
            videoType = 0;
        } else {
            mOssKey = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("videotype", String.valueOf(videoType));
        params.put("videoid", String.valueOf(mVideoId));
        params.put("osskey", mOssKey);
        // The sign is computed while the map holds only the other entries, then added to it.
        params.put("sign", SignUtil.generateSign(params));
        RetrofitClient.getInstance()
                .create(VideoCatalogApi.class)
                .searchVideoCatalog(params)
                .enqueue(new BaseCallback<GetVideoCatalog>() {
                    @Override
                    public void onSuccess(GetVideoCatalog data) {
                        dismissWaitDialog();
                        // Both lists are cleared before filling, so repeated loads replace the
                        // entries rather than append to them.
                        if (data != null && data.getData() != null) {
                            if (data.getData().getCatalogue() != null) {
                                mCatalogList.clear();
                                mSectionCatalogList.clear();
                                if (mIsSingleVideo) {
                                    mCatalogList.addAll(data.getData().getCatalogue());
                                    mVideoCount = mCatalogList.size(); // 视频数量
                                    tvCatalogCount.setText(getString(
                                            R.string.common_catalog_count, mVideoCount));
                                    rvCourseCatalog.setAdapter(mCatalogAdapter);
                                } else {
                                    List<VideoInfoBean> videoInfoList =
                                            data.getData().getCatalogue();
                                    // Each top-level entry becomes a header, plus its own row if
                                    // it has a key, then one row per child. Example: chapter one
                                    // with a key and three children and chapter two without a key
                                    // and two children give two headers and 1+3+2 = 6 counted
                                    // rows.
                                    mVideoCount = 0;
                                    for (VideoInfoBean videoInfoBean : videoInfoList) {
                                        mSectionCatalogList.add(new CatalogSection(true,
                                                videoInfoBean.getName()));
                                        if (videoInfoBean.getNewOsskey() != null &&
                                                !videoInfoBean.getNewOsskey().isEmpty()) {
                                            mSectionCatalogList.add(new CatalogSection(
                                                    videoInfoBean));
                                            mVideoCount++;
                                        }

                                        List<VideoInfoBean> childVideoInfoList
                                                = videoInfoBean.getChildCatalogue();
                                        for (VideoInfoBean childVideoInfo : childVideoInfoList) {
                                            mSectionCatalogList.add(new CatalogSection(
                                                    childVideoInfo));
                                            mVideoCount++;
                                        }
                                    }
                                    tvCatalogCount.setText(getString(
                                            R.string.common_catalog_count, mVideoCount));
                                    rvCourseCatalog.setAdapter(mCatalogSectionAdapter);
                                }
                            }
                            // Playback starts only when the response names a current item;
                            // otherwise the list shows but nothing plays.
                            if (data.getData().getContent() != null) {
                                mCatalogueBean = data.getData().getContent();
                                playVideo();
                            }
                        }
                    }
                });
    }

    /**
     * 根据视频标签 获取关联视频列表
     */
    private void getRelatedVideoList() {
        // Uses whatever mOssKey holds at call time, so callers set it first.
        Map<String, String> params = new HashMap<>();
        params.put("videokey", mOssKey);
        params.put("sign", SignUtil.generateSign(params));
        RetrofitClient.getInstance()
                .create(FamousVideoApi.class)
                .getRelatedVideos(params)
                .enqueue(new BaseCallback<GetVideoResult>() {
                    @Override
                    public void onSuccess(GetVideoResult data) {
                        // The list is cleared before the null check, so a response without data
                        // leaves it empty while the section keeps its previous visibility.
                        getRelatedVideoBeanList.clear();
                        if (data != null && data.getData() != null) {
                            getRelatedVideoBeanList.addAll(data.getData());
                            if (getRelatedVideoBeanList.isEmpty()) {
                                llRelatedVideo.setVisibility(View.GONE);
                            } else {
                                llRelatedVideo.setVisibility(View.VISIBLE);
                                mRelatedVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Hides the join-VIP overlay for the new video. With VIP the trial timer is stopped. Without
     * VIP a paid item starts the timer, and the player's buy action pauses playback and opens the
     * purchase page.
     */
    public void setVideoView() {
        clJoinVip.setVisibility(View.GONE);
        Jzvd.releaseAllVideos();
        videoPlayerBinding.videoPlayer.setUp(mVideoPath, null, 0);
        if (mHasPermission) {
            stopTimer();
        } else {
            if (!mIsFree) {
                startTimer();
            }
            videoPlayerBinding.videoPlayer.setBuyInterface(() -> {
                try {
                    JZMediaManager.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startBuyServicePage();
            });
        }
    }

    /**
     * Checks the playback position one second after starting and every 800 ms after that, on the
     * Timer thread. Once the position reaches LIMITED_TIME (120000 ms) without VIP, it pauses and
     * posts showPayDialog to the UI thread, where views must be changed. A failed position read
     * counts as 0, which is below the limit.
     */
    public void startTimer() {
        if (mHasPermission) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                long playDuration = 0;
                try {
                    playDuration = JZMediaManager.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mHasPermission is read again on each tick, so a later VIP activation ends the
                // pauses even though this timer keeps running.
                if (playDuration >= LIMITED_TIME && !mHasPermission) {
                    try {
                        JZMediaManager.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> showPayDialog());
                    return;
                }
            }
        };
        // 先停掉已有的试用定时器，避免重复计时
        stopTimer();
        timer = new Timer();
        timer.schedule(timerTask, 1000, 800);
    }

    /**
     * Cancelling ends the Timer thread; setting the field to null lets startTimer and repeated
     * calls see that no timer exists.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 当试用时间到了之后  显示支付弹窗
     */
    private void showPayDialog() {
        if (videoPlayerBinding.videoPlayer.currentState == Jzvd.CURRENT_STATE_NORMAL) {
            Jzvd.backPress();
        }
        clJoinVip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Lets the player consume the back press first, such as leaving full screen; the screen
        // closes only otherwise.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    // 设置免费类型按钮文字
    private void setFreeTypeButton() {
        // Free or VIP: enjoy-now text, with the player's buy prompt hidden. Otherwise: buy-now
        // text, with the prompt shown.
        if (mIsFree || mHasPermission) {
            btnPayService.setText(getString(R.string.common_enjoy_now));
            videoPlayerBinding.videoPlayer.setShowBuy(false);
        } else {
            btnPayService.setText(getString(R.string.common_buy_now));
            videoPlayerBinding.videoPlayer.setShowBuy(true);
        }
    }

    /**
     * 增加视频观看次数
     */
    private void watchRecord() {
        // Fire-and-forget view count for mOssKey; the result is ignored. The timestamp is part of
        // the signed map.
        Map<String, String> params = new HashMap<>();
        params.put("osskey", mOssKey);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.generateSign(params));
        RetrofitClient.getInstance()
                .create(FamousVideoApi.class)
                .recordWatch(params)
                .enqueue(new BaseCallback<BoolDataBean>() {
                    @Override
                    public void onSuccess(BoolDataBean data) {
                    }
                });
    }

    /**
     * 跳到购买服务页面
     */
    private void startBuyServicePage() {
        // The join-VIP button, the pay button without access and the player's buy action all lead
        // here.
        H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl,
                getString(R.string.dialog_title));
    }

    // 显示当前播放视频的状态
    private void showCurPlayingVideo() {
        // Marks each row whose tid matches the current item as playing and clears the rest. Both
        // lists are initialised at declaration, so the section adapter is refreshed every time,
        // even when its list is empty.
        if (mCatalogList != null && !mCatalogList.isEmpty()) {
            for (VideoInfoBean videoInfo : mCatalogList) {
                videoInfo.setPlaying(mCatalogueBean.getTid() == videoInfo.getTid());
            }
            mCatalogAdapter.notifyDataSetChanged();
        }
        if (mSectionCatalogList != null) {
            for (CatalogSection catalogSection : mSectionCatalogList) {
                if (catalogSection.isHeader) {
                    continue;
                }
                ((VideoInfoBean) catalogSection.t).setPlaying(mCatalogueBean.getTid()
                        == ((VideoInfoBean) catalogSection.t).getTid());
            }
            mCatalogSectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the activity from registering twice; EventBus then delivers each
        // ActivatedEvent to onEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        videoPlayerBinding = DataBindingUtil
                .setContentView(this, R.layout.video_detail);
        initData();
        initViews();
        // The player backend is set before loadData, whose response triggers playback.
        Jzvd.setMediaInterface(new JZMediaSystem());
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and the trial timer, whose thread would otherwise keep running after the
        // screen closes. It also unregisters from EventBus so events no longer reach a destroyed
        // activity.
        Jzvd.releaseAllVideos();
        stopTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by EventBus for each posted ActivatedEvent; rechecks VIP status with the server.
     */
    public void onEvent(ActivatedEvent event) {
        checkUserPermission();
    }

    /**
     * 查看用户视频 是否可以观看
     */
    private void checkUserPermission() {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.generateSign(params));
        RetrofitClient.getInstance()
                .create(PermissionApi.class)
                .getPermissionByUser(params)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult data) {
                        // The flag is reset, then set only if some entry has product type 2 and
                        // flag "1"; the first match resumes playback and ends the scan. The result
                        // is stored under the preference key initData reads, so later screens
                        // start with it.
                        if (data != null && data.getData() != null) {
                            mHasPermission = false;
                            for (GetPermissionResult.DataBean dataBean : data.getData()) {
                                // 0--当前不是vip，1--当前是vip
                                if (dataBean.getProductType() == 2 && dataBean.getFlag() != null
                                        && dataBean.getFlag().equals("1")) {
                                    mHasPermission = true;
                                    continuePlayVideo();
                                    break;
                                }
                            }
                            SharedPrefs.putBoolean("VIP_PERMISSION", mHasPermission);
                        }
                    }
                });
    }

    // 开通会员后 继续播放视频
    private void continuePlayVideo() {
        // Resumes the paused stream and removes the overlay the trial put up.
        JZMediaManager.start();
        clJoinVip.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the start button, which toggles, and only while playing, so a paused or
        // idle player isn't started when the screen is left.
        if (videoPlayerBinding.videoPlayer.currentState == Jzvd.CURRENT_STATE_PLAYING) {
            videoPlayerBinding.videoPlayer.startButton.performClick();
        }
    }
}
