/*
 * Runs the full-screen audio player: it reads audio IDs from the launching intent, posts a request
 * for the audio's details, fills the title, like count and comment count from the reply, loads and
 * blurs the cover, and then asks the playback side to play. This screen never plays audio itself;
 * it sends broadcasts carrying integer control codes and learns progress and play state back
 * through PlayStateReceiver and EventBus ValueHolder events. The fields audioId, audioFileId,
 * iconPath and playState are shared by all of these paths and are overwritten each time new
 * details or broadcasts arrive. Leaving with back either hands playback to a floating window or,
 * when overlay permission is missing and the guide flag is still on, shows a permission dialog
 * first.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.kongzue.dialog.v3.CustomDialog;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.R;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.dialog.CustomCountDownDialog;
import com.callalio.gkbb.dialog.GuideDialogFragment;
import com.callalio.gkbb.dialog.MyDialog;
import com.callalio.gkbb.dialog.PopAudioPause;
import com.callalio.gkbb.dialog.PopAudioSpeed;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.helper.StackBlur;
import com.callalio.gkbb.helper.permission.FloatWindowPermission;
import com.callalio.gkbb.network.AuthImageRequest;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.service.AudioService;
import com.callalio.gkbb.ui.audio.fragment.AudioFragmentListener;
import com.callalio.gkbb.ui.audio.fragment.AudioPlayHistoryFrag;
import com.callalio.gkbb.ui.audio.fragment.AudioPlayListFrag;
import com.callalio.gkbb.ui.audio.fragment.DetailFragment;
import com.callalio.gkbb.utils.AnimationFactory;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PlayPermissionChecker;
import com.callalio.gkbb.utils.PlaylistManager;
import com.callalio.gkbb.utils.PrefsHelper;
import com.callalio.gkbb.utils.ScreenUtils;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;
import com.callalio.gkbb.utils.ToastUtil;
import com.callalio.gkbb.view.CircleImageView;
import com.callalio.gkbb.view.floatview.FloatWindowManager;
import com.callalio.gkbb.view.floatview.FloatWindowSmallView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 音频播放页
 */
public class AudioPlayAty extends BaseActivity implements View.OnClickListener, AudioFragmentListener {

    /**
     * Log tag used by the broadcast receiver and the permission dialog's checkbox listener.
     */
    private static final String TAG = "AudioPlayAty";
    /* 播放模式 */
    private static final String playmode_key = "intimate_radio_playmode";
    // 点赞数
    private String flowerCount;
    /**
     * Frame that hosts DetailFragment; tapping the cover makes it visible and tapping it again
     * hides it, so it and coverContainer swap visibility.
     */
    private FrameLayout playerFrame;
    private RelativeLayout coverContainer;
    /**
     * Pager inside the playlist overlay; page 0 is the play list and page 1 the play history (see
     * initViewPager).
     */
    private ViewPager viewPager;
    /**
     * Transparent strip above the playlist overlay; a tap on it closes the overlay through
     * onClick.
     */
    private ImageView blankTopView;
    ImageView playListChoseIcon;
    ImageView historyChoseIcon;
    // 图片地址
    private String iconPath;
    TextView speedText;
    // 音频名字
    private String audioName;
    // 评论数
    private String commentTotal;
    private TextView countdownText, currentTimeText, totalTimeText;
    /**
     * playState is 1 until the receiver reports otherwise; it only ever takes the values 0 or 1
     * from the "state" extra. The pause button and updateFloatWindow both branch on playState ==
     * 1. maxProgress caches the last totalTime so that buffer percentages can be turned into seek
     * bar units.
     */
    private int playState = 1, maxProgress;
    /**
     * Computed in initView from the cover size. applyCoverBlur slices the blurred background by
     * these heights, so initView must run before the first blur or the slices get zero height.
     */
    private int totalHeight, tabPanelHeight, topPanelHeight;
    private LinearLayout backgroundPanel;
    private ImageView previousButton, pauseButton, nextButton, shareButton;
    /**
     * Play-mode layout is the only one of these whose listener is set separately in initView; all
     * of them end up routed to onClick.
     */
    private LinearLayout toPlaylistLayout, zanLayout, speedLayout, countdownLayout,
            playModeLayout;
    /**
     * Fragment currently shown in playerFrame; switchFragment hides it before showing another, so
     * it must never be null once initDetailFragment has run.
     */
    private Fragment currentFragment;
    private CircleImageView coverIcon;
    /**
     * Server audio ID. It starts from the intent, then is replaced by every parsed reply and by
     * need-update broadcasts, so it always names the audio most recently loaded.
     */
    String audioId;
    /**
     * File ID of the current audio. It keys the per-audio like flag in BehaviorPrefs ("zanaudio"
     * plus this ID) and is the anchor for previous/next lookups in PlaylistManager.
     */
    String audioFileId;
    // 频道的播放列表
    private List<AudioItem> playList = new ArrayList<AudioItem>();
    private LinearLayout playerPanel;
    private LinearLayout playerInnerPanel;

    /**
     * Prefix joined with iconPath to form the cover URL; the full URL is also hashed to name the
     * cached cover file.
     */
    private final String imageBaseUrl = AppConfig.audioIconUploadUrl;
    /**
     * Shared Volley queue from the application; like, unlike and cover requests go here without a
     * tag, so onStop does not cancel them.
     */
    private RequestQueue requestQueue = AudioApplication.requestQueue;
    private RelativeLayout rootLayout;
    // 播放界面的fragment
    DetailFragment detailFragment;
    private ImageView countdownIcon, speedIcon, toPlaylistIcon;
    private ImageButton zanButton;
    private TextView zanCountText, commentCountText;
    /**
     * remark is handed to DetailFragment and sent out by broadcastRemark. title, subtitle and
     * lastFilePath are only written by parseAudioInfo.
     */
    private String remark, title, subtitle, lastFilePath = "";
    private String userId, sortId, filePath, fileSize;
    /**
     * selectedTab becomes 1 when the detail tab is chosen; both tab fields start at -1, meaning no
     * choice yet.
     */
    private int sortType, savedTab = -1, selectedTab = -1;
    /**
     * Parsed from newPrice; if that text is not an integer the previous value is kept.
     */
    private int price;
    // 封面图片
    Bitmap coverBitmap;
    /**
     * Endless cover rotation, built in initRotateAnimator. It is started and cancelled by the
     * pause button, by prev/next and by state broadcasts.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Dismissed in onStop whenever it is non-null.
     */
    private MyDialog loadingDialog;
    private Boolean pendingFlag = false;
    /**
     * Created lazily by showCountDownDialog and reused afterwards.
     */
    CustomCountDownDialog countDownDialog;
    /**
     * Countdown popup, built on the first countdown click and anchored to titleText. Type 83
     * events push the selected time into it once it exists.
     */
    PopAudioPause pausePopup;
    /**
     * Speed popup, built on first use. Its callback and type 118 events keep speedText in step
     * with AudioApplication.playbackSpeed.
     */
    private PopAudioSpeed speedPopup;
    private LinearLayout detailLayout, commentLayout, listLayout, playListPage;
    private ImageView detailIcon, commentIcon, listIcon, playModeIcon;
    TextView titleText;
    /**
     * Last currentTime received from the playback broadcast; -1 means the extra was absent.
     */
    private int currentPosition = 0;
    /**
     * Pages for the playlist pager, in order list then history. The adapter copies this list, so
     * later changes here do not reach the pager until setFragments is called again.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * True when the intent's "special" int extra is non-zero; the default is 0.
     */
    private boolean isSpecial = false;
    /**
     * Taken from the launching intent's "isPaused" extra. While true, parseAudioInfo fills the UI
     * but never starts playback. onNewIntent does not re-read it.
     */
    private boolean isStartPaused = false;
    /**
     * Guide dialog created in initDetailFragment; showGuideOnce recreates it if it is still null.
     */
    private GuideDialogFragment guideDialog;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private PlayStateReceiver playStateReceiver;
    /**
     * Progress is in the same units as the "currentTime" and "totalTime" extras, because the
     * receiver copies them straight into progress and max.
     */
    private SeekBar seekBar;

    /**
     * Looks up every view, sizes the square cover from the screen width, computes the panel
     * heights used by the background blur, and routes all clicks to onClick. It must run right
     * after setContentView and before anything else touches these fields.
     */
    private void initView() {

        rootLayout = findViewById(R.id.li_audioplay_all);
        playListPage = findViewById(R.id.adudio_play_list_aty);
        titleText = findViewById(R.id.audioplay_title);
        coverIcon = findViewById(R.id.audioplay_icon);
        zanLayout = findViewById(R.id.li_audioplay_zan);
        toPlaylistLayout = findViewById(R.id.re_toplaylist);
        zanButton = findViewById(R.id.ibt_audioplay_zan);
        previousButton = findViewById(R.id.ibt_audioplay_previous);
        pauseButton = findViewById(R.id.ibt_audioplay_pause);
        nextButton = findViewById(R.id.ibt_audioplay_next);
        shareButton = findViewById(R.id.ibt_audioplay_share);
        zanCountText = findViewById(R.id.tv_audioplay_zan);
        commentCountText = findViewById(R.id.tv_audioplay_com);
        // 详情、选集、评论
        detailLayout = findViewById(R.id.ll_audioplay_detail);
        detailIcon = findViewById(R.id.img_audioplay_detail);
        commentLayout = findViewById(R.id.ll_audioplay_com);
        commentIcon = findViewById(R.id.img_audioplay_com);
        listLayout = findViewById(R.id.ll_audioplay_lb);
        listIcon = findViewById(R.id.img_audioplay_lb);

        countdownLayout = findViewById(R.id.re_countdown);
        speedLayout = findViewById(R.id.ll_play_speed);
        countdownText = findViewById(R.id.tv_countdown);
        speedText = findViewById(R.id.tv_playspeed);
        countdownIcon = findViewById(R.id.img_countdown);
        speedIcon = findViewById(R.id.img_playspeed);
        playModeLayout = findViewById(R.id.rl_playmode);
        playModeIcon = findViewById(R.id.iv_playmode);

        toPlaylistIcon = findViewById(R.id.img_to_playlist);
        seekBar = findViewById(R.id.audioplay_seekBar);

        playerFrame = findViewById(R.id.fl_audioplay);
        coverContainer = findViewById(R.id.rl_audioplay_icon);
        // Shows the current speed as "x" followed by the number; type 118 events refresh it later.
        speedText.setText("x" + AudioApplication.playbackSpeed);
        // 封面宽高为屏幕宽度减去两侧间距
        RelativeLayout.LayoutParams coverLayoutParams =
                (RelativeLayout.LayoutParams) coverIcon.getLayoutParams();
        // The cover is screen width minus 100dp on both axes. For example, a 1080px wide screen at
        // density 3 gives 1080 - 300 = 780px square.
        int coverWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(100);
        coverLayoutParams.width = coverWidth;
        coverLayoutParams.height = coverWidth;
        coverIcon.setLayoutParams(coverLayoutParams);
        int coverHeight = coverWidth;
        // Continuing the example: the top panel is 780 + 336 = 1116px, the tab panel 546px and the
        // total 1662px. These are the rows the blurred background is cut into.
        topPanelHeight = coverHeight + DensityUtils.dp2px(112);
        tabPanelHeight = DensityUtils.dp2px(182);
        totalHeight = topPanelHeight + tabPanelHeight;
        playerPanel = findViewById(R.id.li_audioplay_xfs);
        // These layout params are only logged; playerPanel's size is not changed here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerPanel.getLayoutParams();
        Logger.error("lp.height =" + lp.height);
        playerInnerPanel = findViewById(R.id.li_audioplay_xf);

        backgroundPanel = findViewById(R.id.li_audioplay_bg2);
        currentTimeText = findViewById(R.id.audioplay_current_time);
        totalTimeText = findViewById(R.id.audioplay_total_time);

        playModeLayout.setOnClickListener(this);

        currentTimeText.setShadowLayer(3, 0, 3, Color.parseColor("#464646"));// 设置阴影
        totalTimeText.setShadowLayer(3, 0, 3, Color.parseColor("#464646"));// 设置阴影

        ImageView blankViewLine = findViewById(R.id.personal_top_line1);
        ViewGroup.LayoutParams blankViewLp = blankViewLine.getLayoutParams();
        // On SDK levels above 18 the spacer line takes the status bar height, otherwise a fixed
        // 10dp.
        if (Build.VERSION.SDK_INT > 18) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            blankViewLp.height = statusBarHeight;
            Logger.error("blankViewLp.height =" + blankViewLp.height);
        } else {
            blankViewLp.height = DensityUtils.dp2px(this, 10);
        }
        blankViewLine.setLayoutParams(blankViewLp);

        detailLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        zanButton.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        toPlaylistLayout.setOnClickListener(this);
        countdownLayout.setOnClickListener(this);
        speedLayout.setOnClickListener(this);

        coverIcon.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        coverContainer.setOnClickListener(this);

        detailIcon.setBackgroundResource(R.drawable.btn_audio_detail);
        commentIcon.setBackgroundResource(R.drawable.btn_audio_ratting3);
        listIcon.setBackgroundResource(R.drawable.btn_audio_list);


        GradientDrawable CheckGd = new GradientDrawable();
        CheckGd.setCornerRadius(5);
        CheckGd.setStroke(2, AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0));
        CheckGd.setColor(AudioApplication.appContext.getResources().getColor(R.color.bgcolor_8));
        GradientDrawable UnCheckGd = new GradientDrawable();
        UnCheckGd.setCornerRadius(5);
        UnCheckGd.setColor(AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0));
        // 背景
        GradientDrawable PressGd = new GradientDrawable();
        PressGd.setCornerRadius(5);
        PressGd.setStroke(2, AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0));
        PressGd.setColor(AudioApplication.appContext.getResources().getColor(R.color.bgcolor_8));
        GradientDrawable UnPressGd = new GradientDrawable();
        UnPressGd.setCornerRadius(5);
        UnPressGd.setColor(AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0));
        GradientDrawable DisGd = new GradientDrawable();
        DisGd.setColor(AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0));
        // 字体颜色
        ArrayList<Button> alnumText = new ArrayList<Button>();
        for (int i = 0; i < alnumText.size(); i++) {
            GradientDrawable shortGd = new GradientDrawable();
            shortGd.setStroke(2, AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0));
            shortGd.setColor(AudioApplication.appContext.getResources().getColor(R.color.bgcolor_8));

            GradientDrawable shortGd2 = new GradientDrawable();
            shortGd2.setColor(AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0));

            alnumText.get(i).setBackgroundDrawable(CommonUtil.createStateListDrawable(this, shortGd,
                    shortGd2, shortGd2));
            // 调用封装好的方法
            int alnumcCor = AudioApplication.appContext.getResources().getColor(R.color.bgcolor_0);
            int alnumStateCor = AudioApplication.appContext.getResources().getColor(R.color.txtcolor_3);
            int alnumUnPressCor = AudioApplication.appContext.getResources().getColor(R.color.txtcolor_3);
            alnumText.get(i).setTextColor(
                    CommonUtil.createTextColorStateList(alnumcCor, alnumStateCor, alnumUnPressCor));
        }
        // Fixed icons for the speed and countdown buttons, set in code instead of in the layout.
        speedIcon.setImageDrawable(getResources().getDrawable(R.drawable.audio_play_speed));
        countdownIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_audio_close3));

    }

    /**
     * Builds the countdown dialog once with its title and reuses it on later calls. The cancel and
     * ensure listeners are attached again on every call, so each call leaves fresh listener
     * objects bound to this activity.
     */
    private void showCountDownDialog() {
        if (null == countDownDialog) {
            countDownDialog = new CustomCountDownDialog(this);
            countDownDialog.setTitle("自定义");
        } else {
            countDownDialog.show();
        }
        countDownDialog.setCancelButton("取消", new PlayClickListener(this));
        countDownDialog.setEnsureButton("确定", new TimerClickListener(this));
    }

    /**
     * Asks FloatWindowManager to show the floating window and, if an instance exists, binds it to
     * the current audio looked up by audioFileId and tells it whether playback is running
     * (playState == 1). It returns the result of show.
     */
    private boolean updateFloatWindow() {
        boolean showFloatWindow = FloatWindowManager.show(AudioApplication.appContext);
        FloatWindowSmallView floatWindow = FloatWindowManager.instance;

        if (null != floatWindow) {
            floatWindow.bindAudio(PlaylistManager.getInstance().findAudioById(audioFileId),
                    playState == 1);
        }
        return showFloatWindow;
    }

    /**
     * Opens FloatLandingPageAty while the "isFloatLandingPage" flag is false. This method never
     * sets the flag, so the page opens on every back-out until some other code does.
     */
    private void launchFloatLandingPageIfNeeded() {
        boolean isFloatLandingPage =
                BehaviorPrefs.getBoolean(getApplicationContext(), "isFloatLandingPage");
        if (!isFloatLandingPage) {
            Intent intent = new Intent(this, FloatLandingPageAty.class);
            startActivity(intent);
        }
    }

    // 取消点赞
    private void cancelZan() {
        // Sends the unlike request: the URL is the unlike base plus audioId plus the phone-model
        // suffix. toggleZan has already changed the count, icon and stored flag before this call,
        // so the UI does not wait for the response.
        userId = PrefsHelper.getDefaultUserId();
        String url = AppConfig.diffFlowerAudioUrl + audioId + CommonUtil.buildPhoneModelUrl();
        FlowerLogListener flowerLogListener = new FlowerLogListener(AudioPlayAty.this);
        CancelErrorListener cancelErrorListener = new CancelErrorListener(AudioPlayAty.this);
        AuthStringRequest request = new AuthStringRequest(url, flowerLogListener, cancelErrorListener);
        requestQueue.add(request);
    }

    // 用户点赞
    private void addZan() {
        // Sends the like request, built the same way as cancelZan but on the like URL. The local
        // count and flag are updated optimistically in toggleZan beforehand.
        userId = PrefsHelper.getDefaultUserId();

        final String FLOWER_AUDIO_URL =
                AppConfig.flowerAudioUrl + audioId + CommonUtil.buildPhoneModelUrl();
        FlowerResponseListener flowerResponseListener = new FlowerResponseListener(AudioPlayAty.this);
        FlowerErrorListener flowerErrorListener = new FlowerErrorListener(AudioPlayAty.this);
        AuthStringRequest request =
                new AuthStringRequest(FLOWER_AUDIO_URL, flowerResponseListener, flowerErrorListener);
        requestQueue.add(request);
    }

    /**
     * A true result from shouldFinishOnBack means the permission dialog is now showing, so the
     * base finish is skipped and the dialog's buttons decide what happens. Otherwise
     * shouldFinishOnBack has already called finish before super.clickFinish runs.
     */
    @Override
    public void clickFinish(View v) {
        if (shouldFinishOnBack()) {
            return;
        }
        super.clickFinish(v);
    }

    /**
     * Single click dispatcher for every view that has this activity as its listener, matched by
     * view ID.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.li_audioplay_zan || id == R.id.ibt_audioplay_zan) {
            toggleZan();
        } else if (id == R.id.img_top_blank) {
            playListPage.setVisibility(View.GONE);
            setWindowAlpha(1.0f);
        } else if (id == R.id.ll_audioplay_detail) {
            highlightTab(R.id.ll_audioplay_detail);
            switchFragment(detailFragment);
            selectedTab = 1;
        } else if (id == R.id.ll_audioplay_com || id == R.id.ll_audioplay_lb) {
            // 评论、列表选项卡无操作
        } else if (id == R.id.re_toplaylist) {
            AppConfig.currentPlayAudioId = audioId;
            setWindowAlpha(0.7f);
            playListPage.setVisibility(View.VISIBLE);

            showGuideOnce("new_play_list_detail_guide", R.drawable.new_play_list_detail_guide);
            EventBus.getDefault().post(new ValueHolder(84));
        } else if (id == R.id.ibt_audioplay_previous) {
            // PlaylistManager picks the item before the current file ID. A null result means there
            // is nothing to move to, and no broadcast is sent.
            AudioItem audioItem =
                    PlaylistManager.getInstance().previousAudio(audioFileId);
            if (audioItem == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(AppConfig.audioPlayControlAction);
            // Control 294 goes with the target item's path and IDs; the cover stops rotating until
            // the receiver reports state 1 again.
            intent.putExtra("control", 294);
            intent.putExtra("FilePath", audioItem.filePath);
            intent.putExtra("AudioFileID", audioItem.audioFileId);
            intent.putExtra("AudioID", audioItem.audioId);
            sendBroadcast(intent);
            if (objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
        } else if (id == R.id.ibt_audioplay_next) {
            // The local playList is filled from PlaylistManager only when it is empty; the next
            // item itself always comes from PlaylistManager.nextAudio.
            if (playList.size() == 0) {
                playList = PlaylistManager.getInstance().getPlaylist(true);
                Logger.error("改变播放列表的数据啦----------------------------------------------0");
            }
            AudioItem audioItem =
                    PlaylistManager.getInstance().nextAudio(audioFileId);
            if (audioItem == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(AppConfig.audioPlayControlAction);
            // Same shape as the previous-track broadcast, but uses control 295 and also carries
            // the item's name.
            intent.putExtra("control", 295);
            intent.putExtra("FilePath", audioItem.filePath);
            intent.putExtra("AudioFileID", audioItem.audioFileId);
            intent.putExtra("AudioID", audioItem.audioId);
            intent.putExtra("Name", audioItem.name);
            sendBroadcast(intent);
            if (objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
        } else if (id == R.id.ibt_audioplay_pause) {
            // Toggles based on the last reported state: while playState is 1 it sends 292, stops
            // the rotation and marks AppConfig.isPausedByUser; otherwise it sends 291, restarts
            // the rotation and clears the mark. The icon itself only changes when the receiver
            // reports the new state.
            if (playState == 1) {
                sendControl(292);
                if (objectAnimator.isRunning()) {
                    objectAnimator.cancel();
                }
                AppConfig.isPausedByUser = true;
            } else {
                sendControl(291);
                if (!objectAnimator.isRunning()) {
                    objectAnimator.start();
                }
                AppConfig.isPausedByUser = false;
            }
        } else if (id == R.id.rl_playmode) {
            // Flips the stored play mode between 0 and 1 and updates the icon. For example, stored
            // 0 becomes 1 with the single-cycle icon. Any other stored value matches neither
            // branch and is written back unchanged. The night-mode tint is reapplied, and
            // ValueHolder 64 is posted.
            int playmode = PrefsHelper.getIntOrZero(playmode_key);
            if (playmode == 0) {
                // 单曲循环
                ToastUtil.showToast("单曲循环");
                playmode = 1;
                playModeIcon.setImageResource(R.drawable.btn_single_cycle);
            } else if (playmode == 1) {
                // 列表循环
                ToastUtil.showToast("列表循环");
                playmode = 0;
                playModeIcon.setImageResource(R.drawable.btn_list_cycle);
            }
            PrefsHelper.putInt(playmode_key, playmode);
            if (CommonUtil.isNightMode()) {
                playModeIcon
                        .setColorFilter(AudioApplication.appContext.getResources().getColor(R.color.night_mask));
            } else {
                playModeIcon.setColorFilter(null);
            }
            EventBus.getDefault().post(new ValueHolder(64));
        } else if (id == R.id.re_countdown) {
            // The popup is built on first tap, with a PlayerStateCallback bound to this activity,
            // and is shown anchored to the title text.
            if (pausePopup == null) {
                pausePopup = new PopAudioPause(this);
                pausePopup.setListener(new PlayerStateCallback(this));
            }
            pausePopup.show(titleText);
        } else if (id == R.id.ll_play_speed) {
            if (speedPopup == null) {
                speedPopup = new PopAudioSpeed(this);
                speedPopup.setListener(new SpeedTextCallback(this));
            }
            speedPopup.show(titleText);
        } else if (id == R.id.audioplay_icon || id == R.id.rl_audioplay_icon) {
            // Cover and detail frame swap visibility; the cover becomes INVISIBLE rather than
            // GONE, so its space in the layout is kept.
            playerFrame.setVisibility(View.VISIBLE);
            coverContainer.setVisibility(View.INVISIBLE);
        } else if (id == R.id.fl_audioplay) {
            playerFrame.setVisibility(View.GONE);
            coverContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView must come first, because refreshCountDownText,
        // initPlayMode, initRotateAnimator and applyCoverBlur all use its views or heights.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audioplay_lay);
        EventBus.getDefault().register(this);
        initView();
        refreshCountDownText();
        // IDs are read before initViewPager, which passes audioId to the list fragment.
        audioId = getIntent().getStringExtra("AudioID");
        audioFileId = getIntent().getStringExtra("AudioFileID");
        int special = getIntent().getIntExtra("special", 0);
        isSpecial = special != 0;
        isStartPaused = getIntent().getBooleanExtra("isPaused", false);
        Logger.debug(AudioPlayAty.class.getSimpleName(),
                "接收Intent数据->audioID:" + audioId + "|audioFileID:" + audioFileId + "|isSpecial"
                        + isSpecial);
        initPlayMode();
        // Starts AudioService before any control broadcasts are sent.
        startService(new Intent(this, AudioService.class));
        initRotateAnimator();
        initDetailFragment();
        userId = PrefsHelper.getDefaultUserId();
        // 加载语音播放
        loadAudioInfo(true);
        PlaylistManager.getInstance().refreshPlaylist();
        Logger.debug("PLAYLIST", "playlist size:" + playList.size());
        // coverBitmap is still null here, so this paints the background from the default square
        // icon until the real cover arrives.
        applyCoverBlur();
        // 默认打开详情选项卡
        highlightTab(R.id.ll_audioplay_detail);
        playStateReceiver = new PlayStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.audioPlayAction);
        filter.addAction(AppConfig.audioPlayNeedUpdateAction);
        // On API 33 and later the flag overload is used, and RECEIVER_NOT_EXPORTED stops other
        // apps' broadcasts from reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(playStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playStateReceiver, filter);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        // findPagerViews must run before bindPageListener, which sets listeners on the views it
        // finds.
        findPagerViews();
        initViewPager();
        bindPageListener();

        Logger.error("oncreate-------------------------------------------------------------");
    }

    /**
     * 播放列表页的点击和翻页监听
     */
    private void bindPageListener() {
        // Sets the click listener for the blank strip above the playlist overlay and the
        // page-change listener for the pager.
        blankTopView.setOnClickListener(this);
        // 设置ViewPager滑动监听事件
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Page 0 is the play list for the launching audioId and page 1 the history. The list is
        // handed to the adapter after setAdapter, and setFragments triggers the refresh.
        mFragments.add(AudioPlayListFrag.newInstance(audioId));
        // 播放历史
        mFragments.add(new AudioPlayHistoryFrag());

        PlayPagerAdapter mAdapter = new PlayPagerAdapter(getSupportFragmentManager());
        // 设置ViewPager使用数据
        viewPager.setAdapter(mAdapter);
        mAdapter.setFragments(mFragments);
    }

    /**
     * Finds the playlist overlay's pager, its blank top strip and its two tab markers;
     * bindPageListener depends on these lookups.
     */
    private void findPagerViews() {
        viewPager = findViewById(R.id.vp_playlist);
        blankTopView = findViewById(R.id.img_top_blank);
        playListChoseIcon = findViewById(R.id.iv_plist_chose);
        historyChoseIcon = findViewById(R.id.iv_plhistory_chose);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(playStateReceiver);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (detailFragment != null) {
            transaction.remove(detailFragment);
        }
        // Stops event delivery, so onEventMainThread no longer touches views after destruction.
        EventBus.getDefault().unregister(this);
        // 结束旋转
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers ValueHolder events here on the main thread, which makes the direct view
     * updates safe to do. Each branch handles one type code, and codes with no branch are ignored.
     */
    public void onEventMainThread(ValueHolder valueHolder) {
        int type = valueHolder.type;
        if (type == 40) {
            // Type 40 closes this screen.
            finish();
        } else if (type == 51) {
            // Type 51 carries a cover Bitmap in extra; it replaces coverBitmap and rebuilds the
            // blurred background.
            coverBitmap = (Bitmap) valueHolder.extra;
            applyCoverBlur();
        } else if (type == 53) {
            try {
                // Type 53 carries an AudioItem. The screen switches to it only when
                // PlayPermissionChecker allows its file path, and then reloads the details with
                // playback. A wrong extra type or a null item ends in the catch and is only
                // logged.
                AudioItem audioItem = (AudioItem) valueHolder.extra;
                boolean renderOffline = PlayPermissionChecker.canPlay(audioItem.filePath);
                if (renderOffline) {
                    audioId = audioItem.audioId;
                    audioFileId = audioItem.audioFileId;
                    Logger.error("::audioId==" + audioId);
                    loadAudioInfo(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 63) {
            // Type 63 only refreshes the play-mode icon and tint from the stored mode; it does not
            // change the mode.
            int playmode = PrefsHelper.getIntOrZero(playmode_key);
            if (playmode == 0) {
                // 列表循环
                playModeIcon.setImageResource(R.drawable.btn_list_cycle);
            } else if (playmode == 1) {
                // 单曲循环
                playModeIcon.setImageResource(R.drawable.btn_single_cycle);
            }
            if (CommonUtil.isNightMode()) {
                playModeIcon
                        .setColorFilter(AudioApplication.appContext.getResources().getColor(R.color.night_mask));
            } else {
                playModeIcon.setColorFilter(null);
            }
        } else if (type == 83) { // 刷新倒计时
            // Type 83: when text is "1" the index value is formatted as the countdown, otherwise
            // the idle label is shown. The popup, if it exists, gets the same value either way.
            int msg = valueHolder.index;
            if (TextUtils.equals(valueHolder.text, "1")) {
                countdownText.setText(CommonUtil.formatDuration(msg));
            } else {
                countdownText.setText("定时");
            }

            if (pausePopup != null) {
                pausePopup.setSelectedTime(msg);
            }

        } else if (type == 118) {// 倍速
            // Type 118 re-reads the global playback speed into the label.
            speedText.setText("x" + AudioApplication.playbackSpeed);

        } else if (type == 120) {// 显示倒计时对话框
            // Type 120 opens the custom countdown dialog.
            showCountDownDialog();
        } else if (type == 1) {// 隐藏详情，显示封面
            // Type 1 hides the detail frame and shows the cover again, the same as tapping the
            // frame.
            playerFrame.setVisibility(View.GONE);
            coverContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is handled here. An open playlist overlay is closed
        // first and the key is consumed. Otherwise the result of shouldFinishOnBack is returned,
        // which is true only while the permission dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (playListPage.getVisibility() == View.VISIBLE) {
                playListPage.setVisibility(View.GONE);
                setWindowAlpha(1.0f);
            } else {
                return shouldFinishOnBack();
            }
            return true;
        } else {
            // All other keys and actions keep the default handling.
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. Unlike onCreate, this also
        // takes IconPath, but it does not re-read "special" or "isPaused".
        setIntent(intent);
        // 更新播放器
        audioId = intent.getStringExtra("AudioID");
        iconPath = intent.getStringExtra("IconPath");
        audioFileId = intent.getStringExtra("AudioFileID");
        // Reloads with playback requested; the reply overwrites the IDs and iconPath again from
        // the server data.
        loadAudioInfo(true);
        Logger.error("onNewIntent-------------------------------------------------------------");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 with a first result of 0, which is PackageManager.PERMISSION_GRANTED,
        // retries showing the floating window.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            updateFloatWindow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets any dimming left by the playlist overlay.
        setWindowAlpha(1.0f);
        Intent intent = new Intent();
        intent.setAction(AppConfig.audioPlayerServiceAction);
        // Tells the service action command 259 with isPlay 1 each time the screen returns to the
        // foreground.
        intent.putExtra("command", 259);
        intent.putExtra("isPlay", 1);
        sendBroadcast(intent);
        // Removes the floating window that the back-out path may have shown, since the full player
        // is visible again.
        FloatWindowManager.dismiss(AudioApplication.appContext);
    }

    @Override
    protected void onStop() {
        // Requests tagged with this class's simple name, the tag set in loadAudioInfo, are
        // cancelled here, so a details reply never lands while the screen is stopped.
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AudioApplication.cancelRequests(AudioPlayAty.class.getSimpleName());
    }

    /* 封面旋转动画 */
    private void initRotateAnimator() {
        // One full turn takes 20000 ms. A repeat count of -1 is ValueAnimator.INFINITE, and the
        // linear interpolator keeps the speed constant. It is only built here; starting is left to
        // play state.
        objectAnimator = ObjectAnimator.ofFloat(coverIcon, "rotation", 0f, 360f);
        objectAnimator.setDuration(20000);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Loads the cover only when iconPath is non-null and non-empty; otherwise the current
     * background stays.
     */
    private void loadCoverIfNeeded() {
        // 获取封面图片
        if (!TextUtils.isEmpty(iconPath)) {
            loadCoverImage();
        }
    }

    private void loadCoverImage() {
        // The cached file name is the image directory plus a hash of the full URL; saveCoverToFile
        // writes under the same name.
        String imagUrl = imageBaseUrl + iconPath;
        Logger.error("imagUrl===" + imagUrl);
        String baseImgDirPath = StoragePaths.getImgDir();
        String imageName = baseImgDirPath + StringUtil.hashKey(imagUrl);
        Logger.error("imageName=44=" + imageName);
        File imageFile = new File(imageName);
        // The network is used when there is no cached file or when storage permission is missing,
        // so without permission the cover is always downloaded.
        if (!imageFile.exists() || !CommonUtil.hasStoragePermission()) {

            AudioCoverBitmapListener coverBitmapListener =
                    new AudioCoverBitmapListener(AudioPlayAty.this, imagUrl);
            AudioCoverErrorListener coverErrorListener =
                    new AudioCoverErrorListener(AudioPlayAty.this, imagUrl);
            AuthImageRequest imgRequest = new AuthImageRequest(imagUrl, coverBitmapListener, 0, 0,
                    Bitmap.Config.RGB_565, coverErrorListener);
            requestQueue.add(imgRequest);
        } else {
            // A cached file that cannot be decoded gives null and shows a failure toast instead of
            // a blur.
            coverBitmap = BitmapFactory.decodeFile(imageName);
            if (coverBitmap != null) {
                applyCoverBlur();
            } else {
                ToastUtil.showToast("获取封面图片失败");
            }
        }

    }

    /**
     * Returns true only when the permission dialog was shown, which tells the caller not to
     * finish. With overlay permission it shows the floating window, maybe opens the landing page,
     * and finishes. Without it, it finishes directly if the guide flag is off; the flag defaults
     * to true.
     */
    private boolean shouldFinishOnBack() {
        boolean canDrawOverlays =
                FloatWindowPermission.getInstance().checkPermission(AudioApplication.appContext);
        if (canDrawOverlays) {
            updateFloatWindow();
            launchFloatLandingPageIfNeeded();
            finish();
            return false;
        } else {
            boolean showGuide = BehaviorPrefs.getBoolean(AppConfig.floatWindowGuideKey, true);
            if (!showGuide) {
                finish();
                return false;
            } else {
                showFloatPermissionDialog();
                return true;
            }
        }
    }

    // 点赞
    private void toggleZan() {
        // The stored flag decides direction: 1 means already liked. Example: flowerCount "12"
        // liked becomes "11" on unlike, "0" stays "0", and unparsable text counts as 0, so a like
        // turns it into "1". The flag is removed or set before the request is sent.
        int isZan = BehaviorPrefs.getInt(this, "zanaudio" + audioFileId);
        if (isZan == 1) {
            // 取消点赞
            zanButton.setBackgroundResource(R.drawable.btn_article_flower);

            zanButton.startAnimation(AnimationFactory.likePopAnimation());

            int flowers = 0;
            try {
                flowers = Integer.valueOf(flowerCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (flowers > 0) {
                flowerCount = String.valueOf(flowers - 1);
            } else {
                flowerCount = String.valueOf(0);
            }
            zanCountText.setText(flowerCount);
            ToastUtil.showToast("已取消");
            BehaviorPrefs.remove("zanaudio" + audioFileId);

            cancelZan();
        } else {
            zanButton.setBackgroundResource(R.drawable.btn_article_flower2);
            zanButton.startAnimation(AnimationFactory.likePopAnimation());
            int flowers = 0;
            try {
                flowers = Integer.valueOf(flowerCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            flowerCount = String.valueOf(flowers + 1);
            zanCountText.setText(flowerCount);
            ToastUtil.showToast("点赞成功");
            BehaviorPrefs.putInt(this, "zanaudio" + audioFileId, 1);

            addZan();
        }
    }

    private void initPlayMode() {
        // Shows the icon for the stored mode, 0 for list cycle and 1 for single cycle, and applies
        // the night-mode tint or clears it.
        int playmode = PrefsHelper.getIntOrZero(playmode_key);
        if (playmode == 0) {
            // 列表循环
            playModeIcon.setImageResource(R.drawable.btn_list_cycle);
        } else if (playmode == 1) {
            // 单曲循环
            playModeIcon.setImageResource(R.drawable.btn_single_cycle);
        }
        if (CommonUtil.isNightMode()) {
            playModeIcon
                    .setColorFilter(AudioApplication.appContext.getResources().getColor(R.color.night_mask));
        } else {
            playModeIcon.setColorFilter(null);
        }

    }

    private void initDetailFragment() {
        // 初始化详情页
        detailFragment = new DetailFragment(remark);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_audioplay, detailFragment);
        transaction.show(detailFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, and
        // any state loss is accepted.
        transaction.commitAllowingStateLoss();
        currentFragment = detailFragment;
        // Pre-creates the guide dialog so showGuideOnce can reuse it.
        guideDialog = GuideDialogFragment.newInstance("", "");
    }

    private void refreshZanState() {
        // Picks the liked or unliked icon from the same per-file flag that toggleZan writes.
        int isZan = BehaviorPrefs.getInt(this, "zanaudio" + audioFileId);
        if (isZan == 1) {
            // 已点赞
            zanButton.setBackgroundResource(R.drawable.btn_article_flower2);
        } else {
            // 未点赞
            zanButton.setBackgroundResource(R.drawable.btn_article_flower0);
        }
    }

    /**
     * Pager adapter over a private copy of the fragment list; FragmentStatePagerAdapter may
     * destroy and restore page state as pages leave view.
     */
    protected class PlayPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

        void setFragments(final List<Fragment> fragments) {
            // Clears before copying, so repeated calls replace the pages rather than append to
            // them.
            this.mFragments.clear();
            this.mFragments.addAll(fragments);
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return mFragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return this.mFragments.get(position);
        }

        private PlayPagerAdapter(final androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are recreated after setFragments.
            return POSITION_NONE;
        }
    }

    /**
     * 对封面图片做高斯模糊，作为播放区背景
     */
    final void applyCoverBlur() {
        // Builds the blurred player background from the cover: it shrinks the image to one eighth,
        // blurs it, stretches it to screen width by totalHeight, and cuts the top topPanelHeight
        // rows as playerPanel's background with a dark tint. Resource and out-of-memory failures
        // are caught and leave the previous background.
        final Paint paint;
        try {
            // 没有封面图片使用默认的图片进行渲染
            if (coverBitmap == null) {
                // Without a cover, the default square icon is decoded and kept as coverBitmap, so
                // later calls reuse it.
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.square_default_icon);
            }
            // Example: an 800x800 cover gives a 100x100 ARGB_4444 bitmap. The small size keeps the
            // blur cheap, and ARGB_4444 halves memory compared with ARGB_8888.
            Bitmap bmp = Bitmap.createBitmap((int) (coverBitmap.getWidth() / 8F),
                    (int) (coverBitmap.getHeight() / 8F), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            paint = new Paint();
            // Scaling the canvas by 1/8 lets the full-size cover, drawn at 0,0, fill the small
            // bitmap exactly; the filter flag smooths the downsampling.
            canvas.scale(1F / 8F, 1F / 8F);
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            if (coverBitmap == null) {
                return;
            }
            canvas.drawBitmap(coverBitmap, 0, 0, paint);
            Bitmap bm = bmp;
            // 缩小后的图片做高斯模糊
            float radius = 8F;
            // Radius 8 on the shrunken image. The third argument is passed to StackBlur as-is; a
            // null result ends the method with no background change.
            bm = StackBlur.blur(bm, (int) radius, true);
            if (bm == null) {
                return;
            }

            int screenW = ScreenUtils.getScreenWidth();
            int screenH = totalHeight;
            // 缩放
            bm = scaleBitmap(bm, screenW, screenH);
            int fullWidth = bm.getWidth();
            int fullHeight = bm.getHeight();
            // Top slice of topPanelHeight rows, 1116 in the example; it must not exceed the scaled
            // height, which holds because totalHeight includes it.
            Bitmap coverImage = Bitmap.createBitmap(bm, 0, 0, fullWidth, topPanelHeight);

            // 切底部视图
            Bitmap btmImage = Bitmap.createBitmap(bm, 0, topPanelHeight, fullWidth, tabPanelHeight);
            // 前景图片
            coverIcon.setImageBitmap(coverBitmap);
            playerPanel.setBackgroundDrawable(new BitmapDrawable(getResources(), coverImage));
            // Color #b2222a2d has alpha 0xb2 (178 of 255); SRC_ATOP darkens only where the
            // background has pixels.
            playerPanel.getBackground().setColorFilter(Color.parseColor("#b2222a2d"),
                    PorterDuff.Mode.SRC_ATOP);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the current remark on detailAction, using the value parseAudioInfo just set.
     */
    private void broadcastRemark() {
        // 广播发送
        Intent intent1 = new Intent(AppConfig.detailAction);
        intent1.putExtra("Remark", remark);
        sendBroadcast(intent1);
    }

    protected void refreshCountDownText() {
        // Resets the countdown label only when no lock-screen countdown remains; a running
        // countdown is left for type 83 events to display.
        if (AudioApplication.lockScreenRemaining == 0) {
            countdownText.setText("定时");
        }
    }

    public void showFloatPermissionDialog() {
        // Shows the overlay-permission dialog with a "don't remind" checkbox. "OK" finishes the
        // activity. "Set now" dismisses the dialog and asks for permission but keeps the activity,
        // so a grant shows the floating window through onRequestPermissionsResult.
        CustomDialog.show(this, R.layout.normal_dialog_checkbox, (dialog, rootView) -> {
            TextView tv_title = rootView.findViewById(R.id.tv_title);
            tv_title.setText("开启悬浮播放功能");

            TextView cancel2 = rootView.findViewById(R.id.tv_content);
            cancel2.setText("需要您在系统设置中手动开通系统权限。选中不再提醒关闭悬浮播放功能。");
            cancel2.setGravity(Gravity.CENTER_VERTICAL);

            rootView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);

            CheckBox checkBox = rootView.findViewById(R.id.checkBoxTips);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.error(TAG, "check:" + isChecked);
                    // The stored guide flag is the inverse of the checkbox: checking it stores
                    // false, after which shouldFinishOnBack finishes without showing this dialog.
                    BehaviorPrefs.putBoolean(AppConfig.floatWindowGuideKey, !isChecked);
                }
            });

            TextView ok = rootView.findViewById(R.id.tv_ensure);
            ok.setText("我知道了");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog and closes the player.
                    dialog.doDismiss();
                    finish();
                }
            });

            TextView cancel = rootView.findViewById(R.id.tv_setnow);
            cancel.setVisibility(View.VISIBLE);
            cancel.setText("立即设置");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog and requests the permission; the player stays
                    // open.
                    dialog.doDismiss();
                    FloatWindowPermission.getInstance().applyPermission();
                }
            });
        });
    }

    /**
     * Resets all three tabs to fully transparent white, then tints the chosen one with #32ffffff
     * (alpha 0x32, about 20%). An unknown ID leaves all three clear.
     */
    private void highlightTab(int tabId) {
        // 重置所有背景色
        detailLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        commentLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        listLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        if (tabId == R.id.ll_audioplay_detail) {
            detailLayout.setBackgroundColor(Color.parseColor("#32ffffff"));
        } else if (tabId == R.id.ll_audioplay_com) {
            commentLayout.setBackgroundColor(Color.parseColor("#32ffffff"));
        } else if (tabId == R.id.ll_audioplay_lb) {
            listLayout.setBackgroundColor(Color.parseColor("#32ffffff"));
        }
    }

    /**
     * Shows a guide image at most once per guideName: the BehaviorPrefs flag is set to true right
     * after the first show, and later calls do nothing.
     */
    public void showGuideOnce(String guideName, int guideImg) {
        boolean isshow = BehaviorPrefs.getBoolean(guideName);
        if (!isshow) {
            if (null == guideDialog) {
                guideDialog = GuideDialogFragment.newInstance("", "");
            }
            androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
            guideDialog.show(fm, "guide");

            guideDialog.setGuideImage(guideImg);
            BehaviorPrefs.putBoolean(guideName, true);
        }
    }

    private void loadAudioInfo(final boolean isPlay) {
        // Posts the details request through AudioRequest, built with this activity; the response
        // listener carries isPlay so the reply decides whether to start playback.
        userId = PrefsHelper.getDefaultUserId();
        AudioFileErrorListener errorlistener = new AudioFileErrorListener(AudioPlayAty.this);

        AudioRequest AudioRequest =
                new AudioRequest(AudioPlayAty.this, Request.Method.POST, AppConfig.audioByIdUrl,
                        new AudioPlayResponseListener(AudioPlayAty.this, isPlay), errorlistener);
        // Tagged with the class's simple name so onStop's cancelRequests call with the same string
        // can drop it.
        AudioRequest.setTag(AudioPlayAty.class.getSimpleName());
        AudioApplication.requestQueue.add(AudioRequest);
    }

    /**
     * Broadcasts a bare control code with no file information; the pause button uses it, while
     * prev/next build their own intents with file extras.
     */
    public void sendControl(int control) {
        Intent intent = new Intent();
        intent.setAction(AppConfig.audioPlayControlAction);
        intent.putExtra("control", control);
        sendBroadcast(intent);
    }

    /**
     * Saves a downloaded cover as PNG under the same hashed name loadCoverImage looks for, so
     * later loads read from disk. It does nothing without storage permission, and I/O errors are
     * only logged.
     */
    void saveCoverToFile(Bitmap bmpImage, String url) {
        if (!CommonUtil.hasStoragePermission()) {
            return;
        }
        // 将封面图片保存到本地
        String baseImgDirPath = StoragePaths.getImgDir();
        String imageName = baseImgDirPath + StringUtil.hashKey(url);
        File imageFile = new File(imageName);
        Logger.error("imageName==" + imageName);
        FileOutputStream fos;
        try {
            // Creates the image directory if needed before creating the file.
            if (!imageFile.getParentFile().exists())
                imageFile.getParentFile().mkdirs();
            imageFile.createNewFile();
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect on the result.
            bmpImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Bitmap缩放到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap bm, float newWidth, float newHeight) {
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        // Scale factors are computed per axis, so the aspect ratio is not kept. Example: 100x100
        // to 1080x1662 gives factors of 10.8 and 16.62. The final true turns on filtering while
        // scaling.
        float scaleHeight = newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * With network it runs AudioPlayTask on the shared executor; without network it broadcasts the
     * play request directly to the service action.
     */
    private void playAudioAsync(String filePath, String audioFileId, String audioName) {
        if (CommonUtil.isNetworkAvailable()) {
            AudioPlayTask playTask = new AudioPlayTask(AudioPlayAty.this, filePath, audioFileId, audioName);
            AudioApplication.executor.execute(playTask);
        } else {
            // 发送广播
            sendPlayBroadcast(filePath, audioFileId, audioName);
        }
    }

    /**
     * Turns one audio JSON object into an AudioItem and copies its fields into this screen's
     * state, then refreshes the UI and may start playback. Missing keys become empty strings
     * through optString. A null object is ignored.
     */
    void parseAudioInfo(JSONObject jObject, int type, boolean isPlay) {
        if (jObject == null) {
            return;
        }
        try {
            AudioItem item = new AudioItem();
            item.audioId = jObject.optString("audioID"); // 音频
            item.title = jObject.optString("title");
            item.title2 = jObject.optString("title2");
            item.iconPath = jObject.optString("iconPath");
            item.childCount = jObject.optString("childCount");
            item.parentId = jObject.optString("parentID");
            item.remark = jObject.optString("remark");
            item.flowers = jObject.optString("flowers");
            item.eggs = jObject.optString("eggs");
            item.replayNumber = jObject.optString("replayNumber");
            item.audioSortId = jObject.optString("audioSortID"); // 音频分类
            item.audioFileId = jObject.optString("audioFileID"); // 文件ID
            item.name = jObject.optString("name");
            item.filePath = jObject.optString("filePath");
            // lastFilePath keeps the path from the most recent reply.
            lastFilePath = item.filePath;
            item.fileSize = jObject.optString("fileSize");
            item.downloadNumber = jObject.optString("downloadNumber");
            item.oldPrice = jObject.optString("oldprice");
            item.newPrice = jObject.optString("newPrice");
            item.isSpecial = jObject.optString("isSpecial");
            // Status is fixed to "1", and the timestamp records when this reply was parsed.
            item.status = "1";
            item.timestamp = System.currentTimeMillis();
            sortId = item.audioSortId;

            // ---------------------------------------------------------------
            audioId = item.audioId;
            audioFileId = item.audioFileId;
            filePath = item.filePath;
            audioName = item.name;
            iconPath = item.iconPath;
            flowerCount = item.flowers;
            remark = item.remark;
            // sortType is copied from the new item, whose field was never set from the JSON here.
            sortType = item.sortType;
            fileSize = item.fileSize;
            title = item.title;
            subtitle = item.title2;
            commentTotal = item.replayNumber;
            try {
                price = Integer.parseInt(item.newPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // ---------------------------------------------------------------
            AppConfig.currentPlayAudioId = item.audioId;
            // Type 1 saves the raw JSON on a separate thread so the main thread does not block on
            // it.
            if (type == 1) {
                AudioJsonSaveThread thread = new AudioJsonSaveThread(this, jObject);
                thread.start();
            }

            // Must follow the field copies: the cover uses the new iconPath, and the like icon
            // uses the new audioFileId flag.
            loadCoverIfNeeded();
            refreshZanState();
            zanCountText.setText(flowerCount);
            commentCountText.setText("评论(" + commentTotal + ")");
            titleText.setText(audioName);
            broadcastRemark();
            // Playback starts only when the caller asked for it and the screen was not opened
            // paused; need-update broadcasts pass false and so only refresh the UI.
            if (isPlay && !isStartPaused) {
                playAudioAsync(filePath, audioFileId, audioName);
                Logger.error("收藏的音频点击啦-------------------------2");
            }

        } catch (Exception e) {
            // Any failure during parsing is treated as a bad track: it shows a toast and simulates
            // a tap on the next button.
            ToastUtil.showToast("解析出错，将为您自动播放下一首");
            onClick(nextButton);
            e.printStackTrace();
        }

    }

    /**
     * Plays a track through the service action, including the current iconPath, which
     * parseAudioInfo has already updated by the time this runs.
     */
    void sendPlayBroadcast(String audioPath, String audioFileId, String name) {
        Intent intent2 = new Intent();
        intent2.setAction(AppConfig.audioPlayerServiceAction);
        intent2.putExtra("FilePath", audioPath);
        intent2.putExtra("AudioFileID", audioFileId);
        intent2.putExtra("name", name);
        intent2.putExtra("iconPath", iconPath);
        sendBroadcast(intent2);
    }

    private void switchFragment(Fragment fragment) {
        // Switching to the fragment already shown does nothing but reassign currentFragment.
        // Otherwise the current one is hidden and the target is added on first use or shown again
        // later.
        if (!currentFragment.equals(fragment)) {
            if (!fragment.isAdded()) {
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.hide(currentFragment);
                transaction.add(R.id.fl_audioplay, fragment);
                transaction.commitAllowingStateLoss();
            } else {
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                transaction.hide(currentFragment);
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
        currentFragment = fragment;
    }

    /**
     * Receives progress and state from the playback side on audioPlayAction, and reload requests
     * on audioPlayNeedUpdateAction. Each extra defaults to -1 or null, and only the extras present
     * change the UI.
     */
    class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.error(TAG, "receive action-" + action);
            if (action.equals(AppConfig.audioPlayAction)) {
                // currentTime goes to the field, the label and the seek bar progress; totalTime
                // sets max and maxProgress in the same units.
                currentPosition = intent.getIntExtra("currentTime", -1);
                int totalTime = intent.getIntExtra("totalTime", -1);
                int percent = intent.getIntExtra("percent", -1);
                intent.getIntExtra("AudioID", -1);
                String iconpath = intent.getStringExtra("IconPath");
                String name = intent.getStringExtra("Name");

                if (currentPosition != -1) {
                    currentTimeText.setText(CommonUtil.formatDuration(currentPosition));
                    seekBar.setProgress(currentPosition);
                }
                if (totalTime != -1) {
                    totalTimeText.setText(CommonUtil.formatDuration(totalTime));
                    seekBar.setMax(totalTime);
                    maxProgress = totalTime;
                }
                if (percent != -1) {
                    // Buffer percent is mapped onto the seek bar, with 99 rounded up so the buffer
                    // fills the bar. Example: percent 50 with maxProgress 300000 gives a secondary
                    // progress of 150000. Before any totalTime arrives, maxProgress is 0 and so is
                    // the result.
                    if (percent == 99) {
                        percent = 100;
                    }
                    float reindex = (percent / 100f);
                    int secondaryProgress = (int) (reindex * maxProgress);
                    seekBar.setSecondaryProgress(secondaryProgress);
                }
                // State 0 shows the play icon and stops the rotation; state 1 shows the pause icon
                // and starts it. Any other value leaves playState as it is.
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    playState = 0;
                    pauseButton.setImageResource(R.drawable.btn_audio_play2);
                    if (objectAnimator.isRunning()) {
                        objectAnimator.cancel();
                    }
                } else if (state == 1) {
                    playState = 1;
                    pauseButton.setImageResource(R.drawable.btn_audio_pause2);
                    if (!objectAnimator.isRunning()) {
                        objectAnimator.start();
                    }
                }

                // A non-null name replaces the title directly without a server reload.
                if (name != null) {
                    audioName = name;
                    titleText.setText(audioName);
                }
                // The cover reloads only when the icon path actually changes, so repeated progress
                // broadcasts do not refetch it.
                if (iconpath != null && !iconpath.equals(iconPath)) {
                    iconPath = iconpath;
                    loadCoverIfNeeded();
                }
                // An Exit extra of 1 closes the screen.
                int exit = intent.getIntExtra("Exit", -1);
                if (exit == 1) {
                    finish();
                }

            } else if (action.equals(AppConfig.audioPlayNeedUpdateAction)) {
                // The playback side moved to another audio: both IDs are replaced and the details
                // reloaded with isPlay false, so the UI follows without requesting playback again.
                audioFileId = intent.getStringExtra("AudioFileID");
                audioId = intent.getStringExtra("AudioID");

                Logger.error("AudioPlayReceiver:audioId::" + audioId);
                loadAudioInfo(false);
            }
        }
    }
}
