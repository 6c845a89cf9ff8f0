/*
 * Shows one audio album's episode list, with sorting, page-by-page loading and a header that fades
 * in as the user scrolls. onCreate reads the album from the intent, restores the last sort key
 * from BehaviorPrefs and binds an AudioListAdapter to shownAudios before loadSpecialData sends the
 * album request. parseSpecialData turns the returned JSON into AudioItems in allAudios, sorts them
 * and copies the first ten into shownAudios. Later pages of ten are appended from allAudios by
 * loadNextPage, reached from the load-more text or by scrolling to the bottom. sortKey is shared
 * state read by the sort popup, the comparator and sortCount, so its index order in sortKeys must
 * stay fixed.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.StyleIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.helper.StackBlur;
import com.callalio.gkbb.helper.listener.ScrollViewListener;
import com.callalio.gkbb.network.AuthImageRequest;
import com.callalio.gkbb.ui.audio.adapter.AudioListAdapter;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DateParser;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.ScreenUtils;
import com.nineoldandroids.view.ViewHelper;
import com.callalio.gkbb.view.YScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, scroll and checked-change listener, so every button, including
 * the rows of the sort popup, goes through the single onClick switch below.
 */
public class SpecialAlbumAty extends BaseActivity implements View.OnClickListener, ScrollViewListener, CompoundButton.OnCheckedChangeListener {
	private TextView titleText;
	private RelativeLayout topLayout;
	private LinearLayout returnButton;
	private ImageView returnIcon;
	private ListView listView;
	private TextView subtitleText;
	LinearLayout bgLayout;
	private RelativeLayout contentBgLayout;
	private View greyBgView;// 灰色背景
	private FrameLayout firstBgLayout;
	private FrameLayout rootLayout;
	ImageView coverImage;
	private RelativeLayout bottomLayout; // 加载更多布局
	TextView loadMoreText; // 加载更多文字
	private LinearLayout loadingLayout; // 加载更多时loading布局
	private ImageView loadingIcon; // 加载更多时loading图标
	/**
	 * Starts fully transparent in initView; onScrollChanged raises its alpha with the scroll
	 * offset, and both popups are shown anchored to it.
	 */
	private View titleBgView;
	private LinearLayout blurBgLayout; // 高斯模糊背景布局
	/**
	 * A spacer as tall as the status bar on API 19 and up, removed on older versions; its alpha
	 * follows titleBgView.
	 */
	private ImageView topBlankView;
	private YScrollView scrollView;

	/**
	 * Shown only while hasPaging is true and the list has been scrolled at least 115 dp; it
	 * repeats the controls of episodeBar.
	 */
	private RelativeLayout stickyEpisodeBar; // 置顶分集栏
	private RelativeLayout episodeBar; // 普通分集栏
	private LinearLayout sortLayout; // 排序按钮布局
	private TextView sortText; // 排序文字
	private ImageView sortIcon; // 排序箭头图标
	private LinearLayout episodeLayout; // 分集排序按钮布局
	private ImageView episodeIcon; // 分集排序箭头图标
	private TextView episodeText; // 分集文字
	private TextView totalCountText; // 普通状态条全部集数文字

	private LinearLayout sortLayout2; // 置顶状态下排序按钮布局
	private TextView sortText2; // 置顶状态下排序文字
	private ImageView sortIcon2; // 置顶状态下排序箭头图标
	private LinearLayout episodeLayout2; // 置顶状态下分集排序按钮布局
	private ImageView episodeIcon2; // 置顶状态下分集排序箭头图标
	private TextView episodeText2; // 置顶状态下分集文字
	private TextView totalCountText2; // 置顶状态下条全部集数文字

	/**
	 * Hidden again by exitSelectMode together with cancelDownloadText.
	 */
	private View bottomChooseView; // 批量下载的底部布局
	CheckBox chooseAllCheckBox; // 全选
	private Button confirmButton; // 确定

	// 弹框
	private PopupWindow sortPopup;
	// 弹框的view
	private View sortPopupView;
	private TextView sortDefaultText;// 默认
	private TextView sortTimeText;// 最近
	private TextView sortFlowerText;// 点赞
	private TextView sortReplayText;// 评论
	private TextView sortHitText;// 热门
	private TextView sortCancelText;// 取消

	private TextView cancelDownloadText;

	Dialog loadingDialog;// 界面加载的dialog
	ImageView loadingImage;// 界面加载的logo
	private RotateAnimation dialogRotateAnimation;// 界面加载logo的动画
	private RotateAnimation loadMoreRotateAnimation;// 加载更多的动画

	String audioId;// 专辑id
	private String title;// 标题
	private String subtitle;// 副标题
	private String iconPath;// 图片
	AudioListAdapter audioAdapter;
	/**
	 * Cleared in loadSpecialData before the request is sent, refilled by parseSpecialData and
	 * sorted in place by sortEpisodes; the paging code reads from it by index.
	 */
	ArrayList<AudioItem> allAudios = new ArrayList<AudioItem>();// 存放所有列表数据
	/**
	 * The same list instance is handed to AudioListAdapter in onCreate; the code only clears and
	 * appends to it and then calls notifyDataSetChanged. It always holds the first min(currentPage
	 * × 10, allAudios.size()) items of allAudios, which loadNextPage relies on when it appends.
	 */
	ArrayList<AudioItem> shownAudios = new ArrayList<AudioItem>(); // 当前已显示的数据
	/**
	 * One-based; loadNextPage increments it, onSortSelected resets it to 1, and
	 * highlightPageButton uses it to mark the current page.
	 */
	int currentPage = 1; // 当前页数
	/**
	 * Set by parseSpecialData to the page count rounded up, e.g. 23 episodes give 3.
	 */
	private int pageCount; // 总页数
	private int totalCount; // 总集数
	int pageSize = 1000; // 页大小
	private RequestQueue requestQueue = AudioApplication.requestQueue;

	private int albumChildCount, audioFileCount;

	/**
	 * Keeps "F" when the intent has no value; it is passed on to the adapter.
	 */
	String isSpecial = "F";
	// 0代表默认排序 1根据时间排序 2根据点赞排序 3根据评论排序 4根据热度排序
	private String[] sortKeys = { "Sorting", "AddTime", "Flowers", "ReplayNumber", "Hit" };
	/**
	 * These strings are what BehaviorPrefs stores under "keyword" and what onCreate restores, and
	 * their indexes are hard-wired into onClick, createSortPopup, sortEpisodes and sortCount.
	 */
	private String sortKey = sortKeys[0]; // 当前排序方式

	/**
	 * True only when the album has more than ten episodes; it gates the sticky bar and the
	 * load-on-scroll check.
	 */
	private Boolean hasPaging = false;
	/**
	 * While true, taps on either episode button do nothing.
	 */
	private boolean isEpisodePopupBlocked = false;
	/**
	 * Built on the first tap and reused afterwards, so its page buttons keep the episode count
	 * they were built with.
	 */
	PopupWindow episodePopup; // 分页弹框

	/**
	 * Holds one row per four page buttons in the episode popup; highlightPageButton walks it, so
	 * it must be set by createEpisodePopup before that call.
	 */
	private LinearLayout sortContainer;

	/**
	 * Once set by loadNextPage, tryLoadMore stops paging; only onSortSelected clears it.
	 */
	boolean isLastPage;
	/**
	 * While true, the back key leaves select mode instead of closing the screen.
	 */
	boolean isSelectMode;
	/**
	 * Recomputed after every change to shownAudios so loadNextPage can compare it with the checked
	 * count.
	 */
	int selectedCount; // 可选的未付费个数
	/**
	 * Time of the last accepted load-more attempt, used by tryLoadMore to ignore calls within 500
	 * ms.
	 */
	private long lastLoadMillis = 0;

	/**
	 * The views must exist (initView) before the adapter and the request are set up, and the saved
	 * sort key must be read before loadSpecialData so the first parse sorts by it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.specialshow_lay);
		title = getIntent().getStringExtra("title");
		subtitle = getIntent().getStringExtra("title2");
		iconPath = getIntent().getStringExtra("IconPath");
		audioId = getIntent().getStringExtra("AudioID");
		// TextUtils.isEmpty is true for both a missing and an empty extra, so either case leaves
		// the default.
		if (TextUtils.isEmpty(getIntent().getStringExtra("isSpecial"))) {
			isSpecial = "F";
		} else {
			isSpecial = getIntent().getStringExtra("isSpecial");
		}
		Logger.debug("isSpecial:" + isSpecial);
		initView();
		scrollView.smoothScrollTo(0, 20);
		listView.setFocusable(false);

		// A sort key saved earlier by onClick replaces the default, so the first page after
		// loading appears in the last chosen order.
		if (!BehaviorPrefs.getString(this, "keyword").equals("")) {
			sortKey = BehaviorPrefs.getString(this, "keyword");
		}

		// The adapter is given shownAudios itself, which is why the list is mutated in place
		// everywhere below.
		audioAdapter = new AudioListAdapter(this, shownAudios, isSpecial);

		listView.setAdapter(audioAdapter);
		listView.setOnItemClickListener(new SpecialAlbumItemClickListener(this));
		// Shows the loading dialog and queues the album request; the list stays empty until the
		// response is parsed.
		loadSpecialData();
	}

	/**
	 * Looks up every view, registers this activity as listener, builds the loading dialog with its
	 * spinning logo, and on API 19 and up stretches the header views to make room for the status
	 * bar.
	 */
	private void initView() {
		rootLayout = findViewById(ResourceIds.specialshow_all);
		firstBgLayout = findViewById(ResourceIds.fl_first_bg);
		topLayout = findViewById(ResourceIds.specialshow_top_rela);
		
		titleText = findViewById(ResourceIds.specialshow_title);
		returnButton = findViewById(ResourceIds.specialshow_return);
		blurBgLayout = findViewById(ResourceIds.ll_blur_bg);
		contentBgLayout = findViewById(ResourceIds.ll_content_bg);

		returnIcon = findViewById(ResourceIds.iv_specialshow_return);

		listView = findViewById(ResourceIds.specialshow_lv);
		subtitleText = findViewById(ResourceIds.specialshow_title2);
		greyBgView = findViewById(ResourceIds.view_bg_grey);
		coverImage = findViewById(ResourceIds.iv_specialshow);
		bgLayout = findViewById(ResourceIds.specialshow_bg);
		titleBgView = findViewById(ResourceIds.specialshow_titlebg);// 设置顶部透明度需要

		cancelDownloadText = findViewById(ResourceIds.specialshow_tv_cancel_download);
		cancelDownloadText.setOnClickListener(this);

		// The title background stays invisible until the user scrolls; onScrollChanged fades it
		// in.
		ViewHelper.setAlpha(titleBgView, 0);

		scrollView = findViewById(ResourceIds.sv_specialshow);
		stickyEpisodeBar = findViewById(ResourceIds.re_specialshow_xj2);
		episodeBar = findViewById(ResourceIds.re_specialshow_xj);
		totalCountText = findViewById(ResourceIds.tv_specialshow_total);
		sortLayout = findViewById(ResourceIds.li_specialshow_px);
		sortText = findViewById(ResourceIds.tv_specialshow_px);
		sortIcon = findViewById(ResourceIds.img_specialshow_px);
		episodeLayout = findViewById(ResourceIds.li_specialshow_xj);
		episodeText = findViewById(ResourceIds.tv_specialshow_xj);
		episodeIcon = findViewById(ResourceIds.img_specialshow_xj);
		topBlankView = findViewById(ResourceIds.iv_topblankline);
		ViewHelper.setAlpha(topBlankView, 0);

		totalCountText2 = findViewById(ResourceIds.tv_specialshow_total2);
		sortLayout2 = findViewById(ResourceIds.li_specialshow_px2);
		sortText2 = findViewById(ResourceIds.tv_specialshow_px2);
		sortIcon2 = findViewById(ResourceIds.img_specialshow_px2);
		episodeLayout2 = findViewById(ResourceIds.li_specialshow_xj2);
		episodeText2 = findViewById(ResourceIds.tv_specialshow_xj2);
		episodeIcon2 = findViewById(ResourceIds.img_specialshow_xj2);

		bottomChooseView = findViewById(ResourceIds.bottom_choose_include);
		chooseAllCheckBox = bottomChooseView.findViewById(ResourceIds.universal_cb_chooseall);
		confirmButton = bottomChooseView.findViewById(ResourceIds.universal_btn_confirm);

		sortLayout.setOnClickListener(this);
		sortLayout2.setOnClickListener(this);
		episodeLayout.setOnClickListener(this);
		episodeLayout2.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		chooseAllCheckBox.setOnCheckedChangeListener(this);

		scrollView.setScrollViewListener(this);
		returnButton.setOnClickListener(this);

		loadingDialog = new Dialog(this, StyleIds.lodingdialog);
		// The user can dismiss the loading dialog with back; onPause and parseSpecialData also
		// dismiss it.
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(LayoutRes.dialog_loding);

		loadingImage = loadingDialog.findViewById(ResourceIds.iv_dialog_loding);
		loadingImage.setImageResource(DrawableIds.loading_img_day);

		coverImage.setColorFilter(null);

		titleText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_3));
		subtitleText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_3));

		// 新建加载dialog动画
		dialogRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// One full turn per second at constant speed, repeating forever; loadSpecialData starts it
		// and it is cleared whenever the dialog is dismissed.
		LinearInterpolator interpolator = new LinearInterpolator();
		dialogRotateAnimation.setInterpolator(interpolator);
		dialogRotateAnimation.setRepeatCount(Animation.INFINITE);
		dialogRotateAnimation.setFillAfter(true);
		dialogRotateAnimation.setDuration(1000);

		bottomLayout = findViewById(ResourceIds.re_below);
		loadMoreText = findViewById(ResourceIds.tv_more);
		loadingLayout = findViewById(ResourceIds.li_loading);
		loadingIcon = findViewById(ResourceIds.img_loading);
		loadMoreText.setOnClickListener(this);

		createLoadingAnimations();
		// JELLY_BEAN_MR2 is API 18, so this branch runs on API 19 and up; older versions drop the
		// spacer and keep the layout heights.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			LayoutParams blankViewLp = topBlankView.getLayoutParams();
			LayoutParams fstBgLapm = firstBgLayout.getLayoutParams();
			LayoutParams bgLapm = bgLayout.getLayoutParams();
			LayoutParams greyViewLapm = greyBgView.getLayoutParams();
			LayoutParams blurLapm = blurBgLayout.getLayoutParams();
			topBlankView.setVisibility(View.VISIBLE);
			int statusHeight = ScreenUtils.getStatusBarHeight(this);
			// Each of the four header layers gets the same height, status bar plus 163 dp, so they
			// stay stacked exactly on top of one another.
			int dpValue = 163; // 此处为firstBgLayout中包含的子元素高度

			blankViewLp.height = statusHeight;
			Logger.error("blankViewLp.height =" + blankViewLp.height);
			topBlankView.setLayoutParams(blankViewLp);

			fstBgLapm.height = statusHeight + DensityUtils.dp2px(getApplicationContext(), dpValue);
			firstBgLayout.setLayoutParams(fstBgLapm);

			bgLapm.height = statusHeight + DensityUtils.dp2px(getApplicationContext(), dpValue);
			bgLayout.setLayoutParams(bgLapm);

			greyViewLapm.height = statusHeight + DensityUtils.dp2px(getApplicationContext(), dpValue);
			greyBgView.setLayoutParams(greyViewLapm);

			blurLapm.height = statusHeight + DensityUtils.dp2px(getApplicationContext(), dpValue);
			blurBgLayout.setLayoutParams(blurLapm);

			// 内容背景容器margin
			LinearLayout.LayoutParams contentBgLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getApplicationContext(), 115f));
			// The 115 dp content block starts 48 dp below the status bar, inside the 163 dp header
			// area.
			contentBgLp.setMargins(0, statusHeight + DensityUtils.dp2px(getApplicationContext(), 48f), 0, 0);
			contentBgLayout.setLayoutParams(contentBgLp);
		} else {
			topBlankView.setVisibility(View.GONE);
		}
	}

	// 按钮监听器
	@Override
	public void onClick(View v) {
		// Handles both the screen's own buttons and the sort popup rows, since createSortPopup
		// registers this activity on each row.
		switch (v.getId()) {
		case ResourceIds.specialshow_return:
			finish();
			break;
		case ResourceIds.li_specialshow_px:
		case ResourceIds.li_specialshow_px2:
			// A second tap on either sort button closes an open popup; otherwise a new popup is
			// built every time so its highlighted row matches the current sortKey.
			if (sortPopup != null && sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				setWindowAlpha(0.5f);
				createSortPopup();
				sortPopup.showAtLocation(titleBgView, Gravity.BOTTOM, 0, 0);
			}
			break;
		case ResourceIds.li_specialshow_xj:
		case ResourceIds.li_specialshow_xj2:
			if (!isEpisodePopupBlocked) {
				if (episodePopup == null) {
					// One button per ten episodes, rounded up: 23 episodes give ceil(2.3) = 3
					// buttons labelled 1-10, 11-20 and 21-23.
					int pages = (int) Math.ceil(totalCount * 1.0 / 10);
					createEpisodePopup(totalCount, pages);
					episodePopup.showAtLocation(titleBgView, Gravity.BOTTOM, 0, 0);
					// Run after showing so the button for currentPage is marked, also when the
					// popup is reused.
					highlightPageButton(currentPage);
				} else {
					episodePopup.showAtLocation(titleBgView, Gravity.BOTTOM, 0, 0);
					highlightPageButton(currentPage);
				}
				setWindowAlpha(0.5f);
			}
			break;
		// Each sort row sets sortKey, saves it for the next visit, closes the popup and only then
		// calls onSortSelected, which reads the new key.
		case ResourceIds.tv_px_mr:
			sortKey = sortKeys[0];// 0代表默认排序
			BehaviorPrefs.putString(this, "keyword", sortKeys[0]);
			sortPopup.dismiss();
			onSortSelected();
			break;
		case ResourceIds.tv_px_zj:
			sortKey = sortKeys[1];// 1根据时间排序
			BehaviorPrefs.putString(this, "keyword", sortKeys[1]);
			sortPopup.dismiss();
			onSortSelected();
			break;
		case ResourceIds.tv_px_dz:
			sortKey = sortKeys[2];// 2根据点赞排序
			BehaviorPrefs.putString(this, "keyword", sortKeys[2]);
			sortPopup.dismiss();
			onSortSelected();
			break;
		case ResourceIds.tv_px_pl:
			sortKey = sortKeys[3];// 3根据评论排序
			BehaviorPrefs.putString(this, "keyword", sortKeys[3]);
			sortPopup.dismiss();
			onSortSelected();
			break;
		case ResourceIds.tv_px_rm:
			sortKey = sortKeys[4];// 4根据热度排序
			BehaviorPrefs.putString(this, "keyword", sortKeys[4]);
			sortPopup.dismiss();
			onSortSelected();
			break;
		case ResourceIds.tv_px_qx: // 点击“取消”来隐藏弹出框
			// Only closes the popup; sortKey and the list stay as they were.
			sortPopup.dismiss();
			break;
		case ResourceIds.specialshow_tv_cancel_download: // 点击'取消下载',退出选择模式
			exitSelectMode();
			break;
		case ResourceIds.tv_more: // 点击“加载更多”
			tryLoadMore();
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter is released before the activity's own teardown.
	 */
	@Override
	protected void onDestroy() {
		if (audioAdapter != null) {
			audioAdapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: first it leaves select mode, and only when not selecting
		// does it close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (isSelectMode) {
				exitSelectMode();
			} else {
				finish();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here and stopping the spin keeps the loading dialog from staying up after the
		// activity leaves the foreground.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingImage.clearAnimation();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// loadSpecialData tags its request with this same simple class name.
		AudioApplication.cancelRequests(SpecialAlbumAty.class.getSimpleName());
	}

	/**
	 * 请求电台专辑的收藏状态
	 */
	private void requestCollectState(String audioFileId) {
		// Sent as a POST on the application's queue without a tag.
		String serviceUrl = AppConfig.audioUserCollectionUrl;
		Logger.debug("获取电台专辑的收藏状态:" + serviceUrl);
		AlbumCollectStatusRequest stringRequest = new AlbumCollectStatusRequest(this, Request.Method.POST, serviceUrl,
				new CollectStatusResponseListener(this), new LogErrorListener(this), audioFileId);
		AudioApplication.requestQueue.add(stringRequest);
	}

	/**
	 * 根据集数，动态调整分集弹窗
	 */
	private void createEpisodePopup(int audioItemsCount, int pageCount) {
		// Builds a grid of page buttons, four to a row, each labelled with its episode range,
		// inside a popup sized to the screen.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
		final View view = getLayoutInflater().inflate(LayoutRes.pop_xj, null, false);
		sortContainer = view.findViewById(ResourceIds.li_pop_xj);

		// Counts buttons across the whole loop; a new row starts before every fourth one, so 9
		// pages give rows of 4, 4 and 1.
		int col = 0;
		LinearLayout linearLayout_outter = null, linearLayout_inner = null;
		TextView textView_item;

		// Rows are 50 dp tall and each cell is a quarter of the screen width, so four cells fill a
		// row.
		LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50f));
		LinearLayoutCompat.LayoutParams inner_lp = new LinearLayoutCompat.LayoutParams(screenWidth / 4, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin_h = DensityUtils.dp2px(this, 5f);
		params_item.setMargins(margin_h, margin_h, margin_h, margin_h);

		// 每行4个分页按钮
		for (int i = 1; i <= pageCount; i++) {
			if (col % 4 == 0) {
				linearLayout_outter = new LinearLayout(SpecialAlbumAty.this);
				linearLayout_outter.setLayoutParams(lp);
				sortContainer.addView(linearLayout_outter);
			}
			linearLayout_inner = new LinearLayout(this);
			linearLayout_inner.setLayoutParams(inner_lp);
			linearLayout_outter.addView(linearLayout_inner);

			textView_item = new TextView(this);
			textView_item.setLayoutParams(params_item);
			textView_item.setGravity(Gravity.CENTER);
			// The page number is stored as an Integer tag, which highlightPageButton reads back to
			// find the current page.
			textView_item.setTag(i);
			int startIndex = (i - 1) * 10 + 1;
			// The last range is capped at the episode count: with 23 episodes page 3 reads 21-23,
			// not 21-30.
			int endIndex = i * 10 > audioItemsCount ? audioItemsCount : i * 10;
			textView_item.setText(startIndex + "-" + endIndex);
			linearLayout_inner.addView(textView_item);
			textView_item.setOnClickListener(new AlbumPageClickListener(this, i));
			col++;
		}
		// The popup fills the screen below a 203 dp band and the status bar.
		int popupHeight = screenHeight - DensityUtils.dp2px(this, 203f) - statusBarHeight;
		// Passed as focusable, so the popup takes key events such as back while it is open.
		episodePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, popupHeight, true);
		if (CommonUtil.isNightMode()) {
			episodePopup.setBackgroundDrawable(CommonUtil.createRoundedDrawable(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_8_night),
					0));
		} else {
			episodePopup.setBackgroundDrawable(CommonUtil.createRoundedDrawable(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_8),
					0));
		}
		episodePopup.setAnimationStyle(StyleIds.PopupAnimation);

		episodePopup.setOnDismissListener(new AlbumFilterDismissListener(this));
	}

	/**
	 * 点击分集，更新分页按钮
	 */
	private void highlightPageButton(int pageNo) {
		// Relies on the structure built by createEpisodePopup: each row's cells are LinearLayouts
		// whose first child is a TextView tagged with its page number.
		int rowCount = sortContainer.getChildCount();
		for (int emptyRowCount = 0; emptyRowCount < rowCount; emptyRowCount++) {
			LinearLayout linearLayout_outter = (LinearLayout) sortContainer.getChildAt(emptyRowCount);
			int columnCount = linearLayout_outter.getChildCount();
			for (int emptyColCount = 0; emptyColCount < columnCount; emptyColCount++) {
				LinearLayout linearLayout_inner = (LinearLayout) linearLayout_outter.getChildAt(emptyColCount);
				TextView textView_item = (TextView) linearLayout_inner.getChildAt(0);
				int number = (Integer) textView_item.getTag();
				GradientDrawable gradientDrawable = new GradientDrawable();
				// The matching page gets the bgcolor_0 and txtcolor_3 pair, every other page
				// bgcolor_3 and txtcolor_1, each with a night variant and a 10 px corner radius.
				if (number == pageNo) {
					if (CommonUtil.isNightMode()) {
						gradientDrawable.setColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0_night));
						gradientDrawable.setCornerRadius(10);
						textView_item.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_3_night));
					} else {
						gradientDrawable.setColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0));
						gradientDrawable.setCornerRadius(10);
						textView_item.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_3));
					}
				} else {
					if (CommonUtil.isNightMode()) {
						gradientDrawable.setColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3_night));
						gradientDrawable.setCornerRadius(10);
						textView_item.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1_night));
					} else {
						gradientDrawable.setColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
						gradientDrawable.setCornerRadius(10);
						textView_item.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
					}

				}
				// A new GradientDrawable is made for every button on every call, so earlier
				// highlights are fully replaced.
				textView_item.setBackgroundDrawable(gradientDrawable);
			}
		}
	}

	/**
	 * 创建排序弹窗
	 */
	private void createSortPopup() {
		// 弹框的view
		sortPopupView = getLayoutInflater().inflate(LayoutRes.popview_px, null, false);

		// The view is inflated again on each call, so these fields always point at the popup that
		// is about to be shown.
		sortDefaultText = sortPopupView.findViewById(ResourceIds.tv_px_mr);// 默认
		sortTimeText = sortPopupView.findViewById(ResourceIds.tv_px_zj);// 最近
		sortFlowerText = sortPopupView.findViewById(ResourceIds.tv_px_dz);// 点赞
		sortReplayText = sortPopupView.findViewById(ResourceIds.tv_px_pl);// 评论
		sortHitText = sortPopupView.findViewById(ResourceIds.tv_px_rm);// 热门
		sortCancelText = sortPopupView.findViewById(ResourceIds.tv_px_qx);// 取消

		sortDefaultText.setOnClickListener(this);
		sortTimeText.setOnClickListener(this);
		sortFlowerText.setOnClickListener(this);
		sortReplayText.setOnClickListener(this);
		sortHitText.setOnClickListener(this);
		sortCancelText.setOnClickListener(this);

		// Only the row matching sortKey gets the accent colour; the others keep the colours from
		// the layout. The night branch differs from the day branch only in the colours it uses.
		if (CommonUtil.isNightMode()) {
			int bgColor = AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0_night);
			int txtColor = AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1_night);
			sortCancelText.setTextColor(CommonUtil.createTextColorStateList(txtColor, bgColor, bgColor));
			if (sortKey.equals(sortKeys[0])) {
				sortDefaultText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[1])) {
				sortTimeText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[2])) {
				sortFlowerText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[3])) {
				sortReplayText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[4])) {
				sortHitText.setTextColor(bgColor);
			}
		} else {
			int bgColor = AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0);
			int txtColor = AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1);
			sortCancelText.setTextColor(CommonUtil.createTextColorStateList(txtColor, bgColor, bgColor));

			if (sortKey.equals(sortKeys[0])) {
				sortDefaultText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[1])) {
				sortTimeText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[2])) {
				sortFlowerText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[3])) {
				sortReplayText.setTextColor(bgColor);
			}
			if (sortKey.equals(sortKeys[4])) {
				sortHitText.setTextColor(bgColor);
			}
		}

		// Full width, as tall as its rows, and focusable like the episode popup.
		sortPopup = new PopupWindow(sortPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		if (CommonUtil.isNightMode()) {
			sortPopup.setBackgroundDrawable(CommonUtil.createRoundedDrawable(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_8_night), 0));
		} else {
			sortPopup.setBackgroundDrawable(CommonUtil.createRoundedDrawable(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_8), 0));
		}
		sortPopup.setAnimationStyle(StyleIds.PopupAnimation);
		sortPopup.setOnDismissListener(new AlbumPopupDismissListener(this));

	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {

	}

	/**
	 * A second rotation, one turn per second and endless, kept separate from the dialog's so the
	 * load-more icon can be started and cleared on its own.
	 */
	private void createLoadingAnimations() {
		loadMoreRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator interpolator = new LinearInterpolator();
		loadMoreRotateAnimation.setInterpolator(interpolator);
		loadMoreRotateAnimation.setRepeatCount(Animation.INFINITE);
		loadMoreRotateAnimation.setFillAfter(true);
		loadMoreRotateAnimation.setDuration(1000);
	}

	// 加载专辑封面
	private void loadCoverImage() {
		// iconPath by now holds the value from the last parse, which replaces the one from the
		// intent.
		AuthImageRequest imgRequest = new AuthImageRequest(AppConfig.audioIconUrl + iconPath, // imgUrl
				new AlbumCoverBitmapListener(this), // Listener
				0, // maxWidth
				0, // maxHeight
				Bitmap.Config.RGB_565, // decodeConfig
				new AlbumCoverErrorListener(this)); // errorListener
		// Queued without a tag.
		requestQueue.add(imgRequest);
	}

	/**
	 * Shows the dialog only if it is not already up, so calls from onSortSelected do not stack
	 * spinners.
	 */
	private void loadSpecialData() {
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
			loadingImage.startAnimation(dialogRotateAnimation);
		}
		// allAudios is emptied before the request because parseSpecialData only appends to it;
		// shownAudios keeps the old items on screen until the new parse replaces them.
		allAudios.clear();// 先清空
		String serviceUrl = AppConfig.audioAlbumListByIdUrl;// 获取专辑内容的url地址
		Logger.debug(SpecialAlbumAty.class.getSimpleName() + " 音频专辑数据url:" + serviceUrl);
		AlbumRequest request = new AlbumRequest(this, Request.Method.POST, serviceUrl, new AlbumInfoResponseListener(this), new AlbumInfoErrorListener(this));
		// This tag lets onStop cancel the request if the user leaves first.
		request.setTag(SpecialAlbumAty.class.getSimpleName());
		requestQueue.add(request);
	}

	private void tryLoadMore() {
		// Calls within 500 ms of the last accepted one are ignored, so a burst of bottom-reached
		// scroll events loads only one page. The timestamp is taken even when isLastPage is
		// already set.
		if (System.currentTimeMillis() - lastLoadMillis > 500) {
			lastLoadMillis = System.currentTimeMillis();
			if (!isLastPage) {
				// 如果不是最后一页就执行分页加载
				loadNextPage();
			}
		}
	}

	/**
	 * Appends the next ten episodes from allAudios to shownAudios; no network call is made,
	 * because parseSpecialData already loaded the whole album.
	 */
	private void loadNextPage() {
		loadMoreText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingIcon.startAnimation(loadMoreRotateAnimation);
		loadMoreText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingIcon.startAnimation(loadMoreRotateAnimation);
		// currentPage never passes pageCount; when they are equal the else branch marks the last
		// page instead.
		if (currentPage < pageCount) {
			// 如果未到最后一页就执行分页加载
			currentPage++;
			// With 23 episodes, page 2 appends indexes 10 to 19 and page 3 appends 20 to 22, since
			// the end is capped at allAudios.size().
			int endIndex = currentPage * 10 > allAudios.size() ? allAudios.size() : currentPage * 10;
			int i = (currentPage - 1) * 10;
			for (; i < endIndex; i++) {
				shownAudios.add(allAudios.get(i));// 追加下一页的数据
			}
			// Recounted after the append so the select-all check below compares against the new
			// list.
			selectedCount = countUnpaidAudios();
			audioAdapter.notifyDataSetChanged();
			loadMoreText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadingIcon.clearAnimation();
			// 如果两个个数不相等，就把全选去掉
			if (selectedCount != countCheckedUnpaidAudios()) {
				chooseAllCheckBox.setChecked(false);
			}
		} else {
			// Reached when all pages are already shown; from then on tryLoadMore does nothing
			// until a new sort resets the flag.
			isLastPage = true;
			loadMoreText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadingIcon.clearAnimation();
			loadMoreText.setText("已经是最后一页了");
		}
	}

	/**
	 * Finds the badge through fixed child positions (child 0, then child 2, then child 2) of a
	 * list row, so it depends on the row layout. It only acts while the badge is visible, marking
	 * the item at position in shownAudios as clicked before hiding the badge.
	 */
	private void hideNewBadge(LinearLayout item_linear, int position) {
		LinearLayout linear1 = (LinearLayout) item_linear.getChildAt(0);
		RelativeLayout relative = (RelativeLayout) linear1.getChildAt(2);
		ImageView tv_new = (ImageView) relative.getChildAt(2);
		if (tv_new.getVisibility() == View.VISIBLE) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("isClicked", 1);
			shownAudios.get(position).clicked = 1;
			tv_new.setVisibility(View.GONE);
		}
	}

	/**
	 * A malformed body makes the JSONObject constructor throw before the try, so the caller gets
	 * that exception; a missing "audioFiles" array is caught below and shows a toast.
	 */
	void parseSpecialData(String tagSpecialData, int whichRowFlag) throws JSONException {
		Logger.error("tagSpecialData=" + tagSpecialData);
		JSONObject obj = new JSONObject(tagSpecialData);
		try {
			// 加载专辑信息
			title = obj.optString("title");
			// optString and optInt return an empty string or 0 for missing keys, so absent fields
			// never throw.
			subtitle = obj.optString("title2");
			iconPath = obj.optString("iconPath");
			albumChildCount = obj.optInt("childCount");
			titleText.setText(title);
			subtitleText.setText(subtitle);
			// 加载音频列表
			JSONArray jsonArray = obj.getJSONArray("audioFiles");
			audioFileCount = jsonArray.length();
			// Each array entry becomes one AudioItem; several values are also copied under a
			// second field name (title1, picId, state, fileId, favFlag).
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json_subobj = (JSONObject) jsonArray.get(i);
				AudioItem item = new AudioItem();
				item.audioId = json_subobj.optString("audioID");
				item.title = json_subobj.optString("title");
				item.title1 = item.title;
				item.title2 = json_subobj.optString("title2");
				item.iconPath = json_subobj.optString("iconPath");
				item.picId = item.iconPath;
				// Kept as text; countUnpaidAudios and countCheckedUnpaidAudios parse it later.
				item.childCount = String.valueOf(json_subobj.optString("childCount"));
				item.state = item.childCount;
				// These counts are stored as the text form of optInt, so sortCount can parse them
				// back: a missing count becomes "0".
				item.flowers = String.valueOf(json_subobj.optInt("flowers"));// 点赞
				item.hit = String.valueOf(json_subobj.optInt("hit"));// 热度
				item.replayNumber = String.valueOf(json_subobj.optInt("replayNumber"));// 评论
				item.audioSortId = String.valueOf(json_subobj.optInt("audioSortID"));// 默认排序
				item.audioFileId = json_subobj.optString("audioFileID");// id
				item.fileId = item.audioFileId;
				item.newPrice = json_subobj.optString("newPrice");
				item.isSpecial = json_subobj.optString("isSpecial");
				item.favFlag = item.isSpecial;
				item.filePath = json_subobj.optString("filePath");
				
				item.userCollectionId = json_subobj.optString("UserCollectionID");
				String collectionStates = json_subobj.optString("collectionStates");
				// Any non-empty value other than "0" counts as collected, e.g. "2" gives "1" and
				// "" gives "0".
				if (!TextUtils.isEmpty(collectionStates) && !TextUtils.equals(collectionStates, "0")) {
					item.collected = "1";
				} else {
					item.collected = "0";
				}
				
				
				// sortEpisodes treats a null updateTime as time 0.
				item.updateTime = DateParser.parse(json_subobj.optString("updateTime")); 
				allAudios.add(item);
			}
			requestCollectState(audioId);
			// The counts come from the parsed list, e.g. 23 episodes give pageCount 3.
			totalCount = allAudios.size();
			pageCount = (int) Math.ceil(totalCount * 1.0 / 10);// 计算页数
			// Exactly ten episodes still hides the episode bar and the load-more footer, since the
			// whole list fits on the first page.
			if (totalCount > 10) {// 大于10集才显示分集等
				episodeBar.setVisibility(View.VISIBLE);
				totalCountText.setText("共" + totalCount + "集");
				totalCountText2.setText("共" + totalCount + "集");

				// Both bars get the same day colours here.
				episodeBar.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
				totalCountText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
				sortText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
				episodeText.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));

				sortIcon.setBackgroundResource(DrawableIds.btn_audio_sorting);
				episodeIcon.setBackgroundResource(DrawableIds.btn_audio_paging);

				stickyEpisodeBar.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
				totalCountText2.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
				sortText2.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
				episodeText2.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));

				sortIcon2.setBackgroundResource(DrawableIds.btn_audio_sorting);
				episodeIcon2.setBackgroundResource(DrawableIds.btn_audio_paging);

				hasPaging = true;
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				episodeBar.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				hasPaging = false;
			}
			// The first page is the first ten items, or all of them when there are ten or fewer,
			// in the order last chosen (onCreate restores it).
			sortEpisodes();
			// The page shown always starts again at the first ten after a parse.
			shownAudios.clear();
			if (allAudios.size() <= 10) {
				for (int i = 0; i < allAudios.size(); i++) {
					shownAudios.add(allAudios.get(i));
				}
			} else {
				for (int i = 0; i < 10; i++) {
					shownAudios.add(allAudios.get(i));
				}
			}
			
			// Recounted so later select-all comparisons use the new page.
			selectedCount = countUnpaidAudios();
			audioAdapter.notifyDataSetChanged();
			
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingImage.clearAnimation();
			}
			new ListRefreshThread(this).start();
			// The cover is requested only after parsing because iconPath has just been taken from
			// the response.
			loadCoverImage();
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "解析数据失败", Toast.LENGTH_SHORT).show();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingImage.clearAnimation();
			}
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 模糊专辑封面背景图
	 * 
	 * @param srcBitamp
	 *            封面图
	 * @param view
	 *            设置模糊背景的view
	 */
	void blurBackground(Bitmap srcBitamp, View view) {
		// The crop height matches the 163 dp header plus the status bar, mapped from screen pixels
		// to bitmap pixels by the width ratio.
		System.currentTimeMillis();
		// 调整图片的大小
		Bitmap mWinMask = srcBitamp;
		int bmWidth = mWinMask.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer arithmetic, e.g. a 720 px wide cover on a 1080 px screen with 163 dp = 489 px
		// gives 720 × 489 / 1080 = 326, plus a 72 px status bar = 398.
		int bmHeight = (int) (bmWidth * DensityUtils.dp2px(getApplicationContext(), 163f) / dm.widthPixels + ScreenUtils.getStatusBarHeight((Context) this));
		// Capped so the crop never runs past the bottom of the source bitmap.
		if (bmHeight > mWinMask.getHeight()) {
			bmHeight = mWinMask.getHeight();
		}
		Bitmap temBitmap = Bitmap.createBitmap(srcBitamp, 0, 0, bmWidth, bmHeight);
		// 先缩小到四分之一再模糊
		int w = (int) (temBitmap.getWidth() / 4f);
		// Quartered in both directions, so 720 × 398 becomes 180 × 99; a crop under 4 px on a side
		// gives a zero size, which Bitmap.createBitmap rejects.
		int h = (int) (temBitmap.getHeight() / 4f);
		Bitmap outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);
		// The canvas is shifted by the view's position, divided by four to match the scale, before
		// the bitmap is drawn.
		canvas.translate(-view.getLeft() / 4f, -view.getTop() / 4f);
		canvas.scale(1 / 4f, 1 / 4f);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(temBitmap, 0, 0, paint);
		// Blurring the small bitmap keeps the work to a sixteenth of the full crop; filtering was
		// applied when drawing it down.
		Bitmap blurBitmap = StackBlur.blur(outBitmap, 8, true);

		view.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
	}

	/**
	 * 监听滚动事件，动态设置上下两栏分集隐藏显示和改变顶部的透明度，滚动到底部时加载更多。
	 */
	@Override
	public void onScrollChanged(YScrollView scrollView, int x, int y, int oldx, int oldy) {
		int scrollHeight = y;
		// 设置透明度需要用y
		if (scrollHeight > 0) { // 向上滚动
			// Alpha grows with the offset and reaches 1 at 115 dp: with 115 dp = 345 px, a scroll
			// of 172 px gives about 0.5.
			ViewHelper.setAlpha(titleBgView, (float) (scrollHeight * 1.0 / DensityUtils.dp2px(SpecialAlbumAty.this, 115))); // 当上滑距离大于等于115dp时，标题栏为实色
			ViewHelper.setAlpha(topBlankView, (float) (scrollHeight * 1.0 / DensityUtils.dp2px(SpecialAlbumAty.this, 115)));

			// 滚动到显示分集栏的高度，显示置顶分集栏
			if (hasPaging) {
				// The sticky bar appears at the same 115 dp offset at which the title bar becomes
				// opaque.
				if (scrollHeight < DensityUtils.dp2px(SpecialAlbumAty.this, 115f)) {
					stickyEpisodeBar.setVisibility(View.GONE);
				} else {
					stickyEpisodeBar.setVisibility(View.VISIBLE);
				}

				View view = this.scrollView.getChildAt(0);
				// The bottom counts as reached only when viewport height plus scroll offset equals
				// the content height exactly; albums of ten or fewer never get here because
				// hasPaging is false.
				if (this.scrollView.getHeight() + scrollHeight == view.getMeasuredHeight()) {
					tryLoadMore();
				}

			}

		} else { // 回到顶部时标题栏完全透明
			// At zero or negative offsets both header views go fully transparent again.
			ViewHelper.setAlpha(titleBgView, 0);
			ViewHelper.setAlpha(topBlankView, 0);
		}
	}

	/**
	 * The default order is the album's own: it is loaded again. Any other key orders the loaded
	 * episodes. Either way the first page shows again.
	 */
	private void onSortSelected() {
		// Paging restarts, so load-more continues after the first page again and isLastPage no
		// longer blocks it.
		currentPage = 1;
		isLastPage = false;
		loadMoreText.setText("加载更多");
		if (sortKey.equals(sortKeys[0])) {
			// The reload repaints the first page when parseSpecialData runs, so this branch does
			// not touch shownAudios now.
			loadSpecialData();
			return;
		}
		sortEpisodes();
		shownAudios.clear();
		// addAll copies the elements, so shownAudios does not stay a view onto allAudios.
		shownAudios.addAll(allAudios.subList(0, Math.min(10, allAudios.size())));
		selectedCount = countUnpaidAudios();
		audioAdapter.notifyDataSetChanged();
	}

	/** Newest, or most liked, commented or heard first; the default key keeps the loaded order. */
	private void sortEpisodes() {
		// Leaving the list as loaded is what makes the default key mean the album's own order.
		if (sortKey.equals(sortKeys[0])) {
			return;
		}
		// Collections.sort is stable, so items with equal values keep their loaded order;
		// comparing b before a puts the largest values first.
		Collections.sort(allAudios, new Comparator<AudioItem>() {
			@Override
			public int compare(AudioItem a, AudioItem b) {
				if (sortKey.equals(sortKeys[1])) {
					// A null date counts as 0, so undated episodes fall to the end.
					return Long.compare(b.updateTime == null ? 0 : b.updateTime.getTime(), a.updateTime == null ? 0 : a.updateTime.getTime());
				}
				return Integer.compare(sortCount(b), sortCount(a));
			}
		});
	}

	/** The item's likes, comments or heat, as sortKey asks (parseSpecialData keeps them as numbers). */
	private int sortCount(AudioItem item) {
		// Index 2 picks likes, index 3 comments, and any other key falls through to hit; only
		// index 4 reaches it, since sortEpisodes handles the first two.
		return Integer.parseInt(sortKey.equals(sortKeys[2]) ? item.flowers : sortKey.equals(sortKeys[3]) ? item.replayNumber : item.hit);
	}

	/**
	 * 取得还没付费的有多少个
	 */
	private int countUnpaidAudios() {
		// Counts shown items whose childCount is 0 or less and whose payType is not 1; a
		// childCount that is not a number, such as "", is caught and counts as 0.
		int number = 0;
		for (int i = 0; i < shownAudios.size(); i++) {
			AudioItem item = (AudioItem) shownAudios.get(i);
			int multiAlbumOrder = 0;
			try {
				multiAlbumOrder = Integer.parseInt(item.childCount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (multiAlbumOrder <= 0 && item.payType != 1) {
				number++;
			}
		}
		return number;
	}

	/**
	 * 计算被选中的还没付费的有多少个
	 */
	final int countCheckedUnpaidAudios() {
		// The same test as countUnpaidAudios plus the item's selected flag, so it is never more
		// than that count for the same list.
		int result = 0;
		int totalAudioInList = shownAudios.size();
		for (int i = 0; i < totalAudioInList; i++) {
			AudioItem item = (AudioItem) shownAudios.get(i);
			int multiAlbumOrder = 0;
			try {
				multiAlbumOrder = Integer.parseInt(item.childCount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (item.selected && multiAlbumOrder <= 0 && item.payType != 1) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Restores the normal list: the bottom bar and cancel text are hidden, the adapter leaves
	 * check mode, and select-all is unchecked and relabelled.
	 */
	private void exitSelectMode() {
		isSelectMode = false;
		bottomChooseView.setVisibility(View.GONE);
		audioAdapter.setCheckMode(false);
		chooseAllCheckBox.setChecked(false);
		chooseAllCheckBox.setText("全选");
		cancelDownloadText.setVisibility(View.GONE);
	}
}
