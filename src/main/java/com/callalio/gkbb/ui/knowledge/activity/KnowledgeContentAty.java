/*
 * Shows one knowledge article. onCreate reads the "newsid", "path" and "title" extras, the stored
 * font size and the optional math typeface, then posts a Volley POST whose error callback starts
 * ContentThread. showArticle turns a JSON object's "remark" text into expandable parent/child
 * items for KnowledgeAdapter and schedules RestoreExpandTask to expand the open groups. A
 * RecyclerView scroll listener records scrollDelta, scrollPosition and scrollOffset and slides the
 * title bar away or back. onResume and onDestroy write those values to BehaviorPrefs under keys
 * prefixed by newsId, and EventBus events of type 103 open an image viewer or route a URL.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.AnimResources;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DimenResources;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.knowledge.list.adapter.KnowledgeAdapter;
import com.callalio.gkbb.list.model.ExpandableParentItem;
import com.callalio.gkbb.list.model.SimpleItem;
import com.callalio.gkbb.list.model.TextItem;
import com.callalio.gkbb.list.model.TypedItem;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.helper.UrlRouter;
import com.callalio.gkbb.helper.formula.PaintManager;
import com.callalio.gkbb.ui.audio.activity.BaseActivity;
import com.callalio.gkbb.utils.BitmapCache;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.LoadAnimationUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PermissionUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;
import com.callalio.gkbb.utils.ToastUtil;
import com.callalio.gkbb.view.formula.HtmlTextCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 知识详情目录
 *
 */
public class KnowledgeContentAty extends BaseActivity {

    /**
     * These values match the mode branches in applyStatusBarColor: 2 selects the black colors and
     * 3 selects the bgcolor_0 colors.
     */
    private final int modeDark = 2;
    private final int modeLight = 3;
    private String title;
    /**
     * Used only when the stored "articlefontsize" preference reads -1.
     */
    private int defaultFontSize = 17;
    /**
     * 显示的知识的内容
     */
    RecyclerView contentView;
    /**
     * 知识了列表adapter
     */
    KnowledgeAdapter contentAdapter;
    /**
     * The application-wide Volley queue, shared with other screens; initData adds the article
     * request to it.
     */
    RequestQueue requestQueue = AudioApplication.requestQueue;
    /**
     * 点进来的新闻id
     */
    int newsId;

    private TextView titleView;

    /**
     * 字体显示的属性配置文件
     */
    private TextItem contentFormatter = new TextItem();

    /**
     * 字体大小
     */
    private int fontSize;
    /**
     * 是否为理科模式
     */
    private boolean mathMode = false;

    private final String scrollDeltaKey = "knowledgeContentScroll";
    private final String scrollPositionKey = "knowledgeContentScroll";
    /**
     * Each key is appended to newsId, so article 42 stores its offset under
     * "42knowledgeContentScrollOffset" and keeps a separate saved position per article.
     */
    private final String scrollOffsetKey = "knowledgeContentScrollOffset";
    /**
     * Holds the last dy seen by onScrolled. The value -1 means no scroll has happened yet, and in
     * that case the value is not persisted.
     */
    private int scrollDelta = -1;
    /**
     * scrollPosition and scrollOffset are filled by saveScrollPosition from the first attached
     * child and are read back by restoreScrollPosition.
     */
    int scrollPosition;
    int scrollOffset;

    private Handler contentHandler = new ContentHandler(this);
    private RelativeLayout titleBar;

    private LoadAnimationUtil loadAnimation;
    boolean hasScrolled = false;
    /**
     * 整个页面来源
     */
    int pathType;

    /**
     * pendingImagePath and pendingImageType hold the image picked while storage permission was
     * missing, so onRequestPermissionsResult can open it once request 2048 is granted. The default
     * of 16 is the type used for plain file paths.
     */
    private String pendingImagePath = "";

    private int pendingImageType = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window over the soft keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(LayoutRes.konwledgecontent);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first, because initData writes to titleView and initData/showArticle
        // use contentView.
        initView();
        // getIntExtra returns 0 when the extra is missing, and initData treats 0 as "no article".
        newsId = getIntent().getIntExtra("newsid", 0);
        Logger.error("newsId === " + newsId);
        pathType = getIntent().getIntExtra("path", 0);
        // Runs before initData so that mathMode is already set when showArticle calls
        // setSelectable.
        loadMathFont();
        initData();
        checkLoginState();
        titleBar.setOnTouchListener(new DoubleTapScrollTopListener(KnowledgeContentAty.this));
    }

    /**
     * 获取数据
     */
    private void initData() {
        titleView.setText(getIntent().getStringExtra("title"));

        int fontSize2 = BehaviorPrefs.getInt(this, "articlefontsize");
        // A stored value of -1 falls back to the default of 17.
        fontSize = fontSize2 == -1 ? defaultFontSize : fontSize2;

        if (newsId == 0) {
            // No request is sent in this case, so the loading animation is never shown.
            Toast.makeText(getApplicationContext(), "传入数据失败", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            KnowledgeContentRequest request = new KnowledgeContentRequest(KnowledgeContentAty.this,
                    Request.Method.POST, AppConfig.studyInfoByIdUrl,
                    new KnowledgeContentResponseListener(this),
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // When the request fails, ContentThread is started with this activity.
                            new ContentThread(KnowledgeContentAty.this).start();
                        }
                    });
            requestQueue.add(request);
        }

    }

    private void initView() {
        contentView = findViewById(ResourceIds.rv_know_content);
        titleView = findViewById(ResourceIds.knoledge_title);
        titleBar = findViewById(ResourceIds.knoledge_top_rela);
        loadAnimation = new LoadAnimationUtil(this);
    }

    /**
     * Animates the title bar back to translationY 0 over 250 ms with a decelerating curve. Below
     * API 15 (ICE_CREAM_SANDWICH_MR1) it returns without doing anything.
     */
    final void showTitleBar() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                return;
            }
            try {
                titleBar.getHeight();

                // Create animators
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(ObjectAnimator.ofFloat(titleBar, "translationY", 0));
                animSet.setInterpolator(AnimationUtils.loadInterpolator(KnowledgeContentAty.this, android.R.interpolator.decelerate_cubic));
                animSet.setDuration(250);
                animSet.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        if (loadAnimation != null) loadAnimation.show();
    }

    final void hideLoading() {
        if (loadAnimation != null) loadAnimation.hide();
    }

    @Override
    protected void onDestroy() {
        // Saves the scroll state before unregistering. The same keys are also written in onResume.
        if (scrollDelta != -1) {
            BehaviorPrefs.putInt(KnowledgeContentAty.this, newsId + scrollDeltaKey, scrollDelta);
        }
        BehaviorPrefs.putInt(KnowledgeContentAty.this, newsId + scrollPositionKey, scrollPosition);
        BehaviorPrefs.putInt(KnowledgeContentAty.this, newsId + scrollOffsetKey, scrollOffset);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // These caches are global, so leaving this screen clears the bitmaps and HTML text for
        // every user of them.
        BitmapCache.getInstance().clearCache();
        HtmlTextCache.clear();
    }
    @SuppressWarnings("unchecked")
    public void onEventMainThread(ValueHolder h) {
        if (h.type == 103) {
            int type = h.index;
            String str = h.text;
            String path = (String) h.extra;
            if (type == 0) {
                File imgFile;
                int contentType;
                // Formula images ("JLaTeXMath" prefix) and table images ("Table" prefix) become
                // content type 18. Any other image uses the path in extra and becomes type 16. For
                // example, the text "TableA.png" resolves to getImageLoaderDir()/A.png. Note that
                // replace removes every occurrence of the prefix, not only the leading one.
                if (str.startsWith("JLaTeXMath")) {
                    String fileName = str.replace("JLaTeXMath", "");
                    fileName = StringUtil.toFileName(fileName);
                    imgFile = new File(StoragePaths.getImgDir()
                            + fileName);
                    contentType = 18;
                } else if (str.startsWith("Table")) {
                    String fileName = str.replace("Table", "");
                    imgFile = new File(StoragePaths.getImageLoaderDir()
                            + File.separator + fileName);
                    contentType = 18;
                } else {
                    imgFile = new File(path);
                    contentType = 16;
                }
                boolean hasPermission = PermissionUtil.checkPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2048
                );
                // With permission, the image opens only if the file exists. Without permission,
                // the path is parked so that the 2048 result can open it later.
                if (hasPermission) {
                    if (imgFile.exists()) {
                        SimpleItem item = new SimpleItem();
                        item.label = imgFile.getPath();
                        item.value = contentType;
                        ImageBrowseActivity.start(this, item);
                    }
                } else {
                    pendingImagePath = imgFile.getPath();
                    pendingImageType = contentType;
                }
            } else {
                Logger.debug(KnowledgeContentAty.class.getSimpleName(), "url:" + path);
                UrlRouter.route(path);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2048 opens the parked image, and only when every permission was
        // granted.
        if (PermissionUtil.allGranted(grantResults)) {
            if (requestCode == 2048) {
                SimpleItem item = new SimpleItem();
                item.label = pendingImagePath;
                item.value = pendingImageType;
                ImageBrowseActivity.start(this, item);
            }
        }
    }

    public void onNotLoggedIn() {
    }

    /**
     * Shows or hides the title bar after about 20 px of travel in one direction. Subclasses decide
     * what onScrolledUp and onScrolledDown do.
     */
    abstract class ScrollListener extends RecyclerView.OnScrollListener {
        private int scrollDistance = 0;
        private boolean barVisible = true;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollDelta = dy;
            // The threshold is tested before dy is added, so the switch happens on the callback
            // after the threshold is passed. For example, with the bar visible, dy values 8, 8, 8
            // give 24, and the next callback hides the bar and resets the count to 0.
            if (scrollDistance > 20 && barVisible) {
                onScrolledDown();
                barVisible = false;
                scrollDistance = 0;
            } else if (scrollDistance < -20 && !barVisible) {
                onScrolledUp();
                barVisible = true;
                scrollDistance = 0;
            }
            // Only movement toward the opposite bar state is counted. Scrolling back does not
            // reduce the total.
            if ((barVisible && dy > 0) || (!barVisible && dy < 0)) {
                scrollDistance += dy;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Image loading is paused while the user drags and resumed when scrolling
                    // stops. Settling leaves the loader as it was.
                    imageLoader.resume();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    //拖动状态
                    imageLoader.pause();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
            // The position is saved on every state change, so the last idle position is the one
            // that gets persisted.
            if (recyclerView.getLayoutManager() != null) saveScrollPosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isNearBottom(recyclerView);
            }
        }

        public abstract void onScrolledUp();

        public abstract void onScrolledDown();
    }

    @Override
    protected void onResume() {
        // The scroll state is written here only when the float-window guide flag is false and the
        // app is in the foreground.
        if (!AppConfig.isFloatWindowGuideShown) {
            if (isAppInForeground(this)) {
                if (scrollDelta != -1) {
                    BehaviorPrefs.putInt(KnowledgeContentAty.this, newsId + scrollDeltaKey, scrollDelta);
                }
                BehaviorPrefs.putInt(KnowledgeContentAty.this, newsId + scrollPositionKey, scrollPosition);
                BehaviorPrefs.putInt(KnowledgeContentAty.this, newsId + scrollOffsetKey, scrollOffset);
            }
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued requests tagged with this class's simple name when the screen stops.
        AudioApplication.getInstance().cancelRequests(KnowledgeContentAty.class.getSimpleName());
    }

    /**
     * 检查登录情况
     */
    private void checkLoginState() {
        // When CommonUtil.hasStoragePermission is false, this calls onNotLoggedIn, which has an
        // empty body.
        if (!CommonUtil.hasStoragePermission()) {
            onNotLoggedIn();
        }
    }

    private void saveScrollPosition() {
        // The cast assumes the LinearLayoutManager set in showArticle. getTop is negative when the
        // first child is partly scrolled off, and the position counts the header as 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) contentView.getLayoutManager();
        View view = layoutManager.getChildAt(0);
        if (view != null) {
            scrollOffset = view.getTop();
            scrollPosition = layoutManager.getPosition(view);
        }
    }

    Animator.AnimatorListener titleHideListener = new TitleBarHideListener(this);

    /**
     * Moves the bar up by its own height over 250 ms; for example, a 144 px bar goes to
     * translationY -144. It is skipped below API 15, and titleHideListener is notified when the
     * animation ends.
     */
    final void hideTitleBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) return;
        try {
            int titleBarHeight = titleBar.getHeight();

            // Create animators
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(ObjectAnimator.ofFloat(titleBar, "translationY", -titleBarHeight));
            animSet.setInterpolator(AnimationUtils.loadInterpolator(KnowledgeContentAty.this, AnimResources.accelerate_cubic));
            animSet.setDuration(250);
            animSet.addListener(titleHideListener);
            animSet.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 理科模式加载字体
     */
    private void loadMathFont() {
        // The typeface is set on the PaintManager singleton, so every formula it paints uses it
        // afterwards.
        mathMode = BehaviorPrefs.getBoolean(this, "isMath");
        if (mathMode) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/TimesNewRomanPS ItalicMT.ttf");
            PaintManager.getInstance().setCustomTypeface(tf);
        }
    }

    /**
     * 滚动到想要的位置
     */
    final void restoreScrollPosition() {
        // Has an effect only after showArticle has installed the layout manager.
        if (contentView.getLayoutManager() != null && scrollPosition >= 0) {
            ((LinearLayoutManager) contentView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    public boolean isNearBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // This returns true within 1500 px of the end. For example, offset 3000 plus extent 1800
        // gives 4800, which is at least range 6000 minus 1500 (4500), so the result is true.
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();

        int threshold = 1500;
        return offset + extent >= range - threshold;
    }

    private String trimLeadingBlankLines(String text) {
        // Trims surrounding whitespace, then removes one leading line break per call and recurses
        // while another break remains.
        String result = text.trim();

        if (result.startsWith("\r\n")) {
            int position = result.indexOf("\r\n");
            if (position != -1) {
                result = result.substring(position + "\r\n".length());
            }
        } else if (result.startsWith("\n")) {
            int position = result.indexOf("\n");
            if (position != -1) {
                result = result.substring(position + "\n".length());
            }
        }

        if (result.startsWith("\r\n") || result.startsWith("\n")) {
            result = trimLeadingBlankLines(result);
        }

        return result;
    }

    private String trimTrailingBlankLines(String text) {
        // Does not trim whitespace. It removes one trailing "\r\n" or "\n" per call and recurses,
        // so "a\n\r\n" becomes "a\n" and then "a".
        String result = text;

        if (result.endsWith("\r\n")) {
            int position = result.lastIndexOf("\r\n");
            if (position != -1) {
                result = result.substring(0, position);
            }
        } else if (result.endsWith("\n")) {
            int position = result.lastIndexOf("\n");
            if (position != -1) {
                result = result.substring(0, position);
            }
        }

        if (result.endsWith("\r\n") || result.endsWith("\n")) {
            result = trimTrailingBlankLines(result);
        }

        return result;
    }

    void applyStatusBarColor(int mode) {
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which
        // needs API 21. Modes 1 to 5 each pick a day or night color, and any other mode leaves the
        // status bar color unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                if (mode == 2) {
                    if (CommonUtil.isNightMode()) {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.black_night));
                    } else {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.black));
                    }
                } else if (mode == 1) {
                    if (CommonUtil.isNightMode()) {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.white_night));
                    } else {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.white));
                    }
                } else if (mode == 3) {
                    if (CommonUtil.isNightMode()) {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.bgcolor_0_night));
                    } else {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.bgcolor_0));
                    }
                } else if (mode == 4) {
                    if (CommonUtil.isNightMode()) {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.icon_show_color_night));
                    } else {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.icon_show_color_day));
                    }
                } else if (mode == 5) {
                    if (CommonUtil.isNightMode()) {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.bgcolor_8_night));
                    } else {
                        window.setStatusBarColor(getResources().getColor(ColorResourceIds.bgcolor_8));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分析解析详描述
     */
    @SuppressWarnings("unchecked")
    void showArticle(JSONObject data) {
        Logger.error("newPrice==" + data);

        title = data.optString("title");
        titleView.setText(title);
        String id = data.optString("newPrice");
        String text = data.optString("remark");
        // The text split below is whatever TextItem returns after setText, not the raw "remark"
        // string.
        contentFormatter.setText(text);
        text = contentFormatter.getText();
        List<com.chad.library.adapter.base.entity.MultiItemEntity> groupItems = new ArrayList<>();

        // The expected format is "title<GKSep>body</GKSep>" repeated, and any text after the last
        // block becomes a final parent with an empty child. For example,
        // "A<GKSep><GKOpen>x</GKSep>B" gives an expanded "A" with child "x", then "B".
        if (text.indexOf("<GKSep>") != -1) {
            int startIndexOfStartToken = 0;
            while (startIndexOfStartToken < text.length()) {
                int indexOfStartToken = text.indexOf("<GKSep>", startIndexOfStartToken);
                // The end token is searched from the same start position, so each block pairs with
                // the first "</GKSep>" after the previous block.
                int indexOfEndToken = text.indexOf("</GKSep>", startIndexOfStartToken);
                if (indexOfStartToken != -1) {
                    // Extract text between previous end token and next start token as a root item
                    String groupTitle = "";
                    try {
                        groupTitle = text.substring(startIndexOfStartToken, indexOfStartToken);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // Only one leading line break is removed from the title, while all trailing
                    // breaks are removed.
                    if (groupTitle.startsWith("\r\n")) {
                        int index = groupTitle.indexOf("\r\n");
                        groupTitle = groupTitle.substring(index + "\r\n".length());
                    } else if (groupTitle.startsWith("\n")) {
                        int index = groupTitle.indexOf("\n");
                        groupTitle = groupTitle.substring(index + "\n".length());
                    }
                    groupTitle = trimTrailingBlankLines(groupTitle);

                    // Extract text between start and end token as child item
                    String groupBody = "";
                    try {
                        // If "</GKSep>" is missing (-1) or comes before the start token, substring
                        // throws. The user then sees a toast, the failure is reported with the
                        // screen width and the article id, and no adapter is installed.
                        groupBody = text.substring(indexOfStartToken + "<GKSep>".length(), indexOfEndToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("数据异常，请联系管理员！");
                        CommonUtil.reportMobileType(DeviceUtil.getScreenWidth() + "解析文章内容失败，文章ID:" + newsId);
                        hideLoading();
                        return;
                    }

                    // Check if body contains collapse/expand token
                    boolean isCollapsed;
                    // "<GKClose>" is checked first, so a body with both markers stays collapsed. A
                    // body with neither marker is collapsed by default.
                    if (groupBody.contains("<GKClose>")) {
                        groupBody = groupBody.replace("<GKClose>", "");
                        isCollapsed = true;
                    } else if (groupBody.contains("<GKOpen>")) {
                        groupBody = groupBody.replace("<GKOpen>", "");
                        isCollapsed = false;
                    } else {
                        isCollapsed = true;
                    }

                    groupBody = trimLeadingBlankLines(groupBody).trim();

                    // Create parent item
                    ExpandableParentItem groupParent = new ExpandableParentItem();
                    // Parents use item type 10 and children use item type 20, both here and in the
                    // single-item branches below.
                    groupParent.setItemType(10);
                    groupParent.text = groupTitle;
                    groupParent.expanded = !isCollapsed;

                    // Create child item
                    TypedItem groupChild = new TypedItem();
                    groupChild.setItemType(20);
                    groupChild.text = groupBody;

                    // Add child item into parent item
                    groupParent.addSubItem(groupChild);
                    // Add parent item into group
                    groupItems.add(groupParent);
                    // The scan moves past the end token. The loop ends when the text is used up or
                    // through the break in the else branch.
                    startIndexOfStartToken = indexOfEndToken + "</GKSep>".length();
                } else {
                    String title = text.substring(startIndexOfStartToken);

                    ExpandableParentItem groupParent = new ExpandableParentItem();
                    groupParent.setItemType(10);
                    groupParent.text = title;
                    groupParent.selected = true;

                    TypedItem groupChild = new TypedItem();
                    groupChild.text = "";
                    groupChild.setItemType(20);

                    groupParent.addSubItem(groupChild);
                    groupItems.add(groupParent);
                    break;
                }
            }
        } else {

            // Without any separator, the whole text becomes one selected parent with an empty
            // child.
            ExpandableParentItem groupParent = new ExpandableParentItem();
            groupParent.setItemType(10);
            groupParent.text = text;
            groupParent.selected = true;

            TypedItem groupChild = new TypedItem();
            groupChild.text = "";
            groupChild.setItemType(20);

            groupParent.addSubItem(groupChild);
            groupItems.add(groupParent);
        }

        hideLoading();

        contentAdapter = new KnowledgeAdapter(groupItems);

        // Header spacer as tall as the title bar
        LinearLayout header = new LinearLayout(this);
        header.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(DimenResources.app_titlebar_height)));
        contentAdapter.addHeaderView(header);
        View footer = getLayoutInflater().inflate(LayoutRes.know_footer, null);
        contentAdapter.addFooterView(footer);
        contentAdapter.setSelectable(mathMode);
        contentAdapter.setSelectedPosition(newsId);
        contentAdapter.setTextSize(fontSize);
        contentView.setLayoutManager(new LinearLayoutManager(this));
        // ContentTouchListener replaces any earlier scroll listener, because setOnScrollListener
        // holds only one.
        contentView.setOnScrollListener(new ContentTouchListener(KnowledgeContentAty.this));
        contentView.setAdapter(contentAdapter);

        Logger.debug("xsc", "结束处理数据的时间:" + System.currentTimeMillis());
        // Expand items
        List<Integer> positionList = new ArrayList<>();
        // Adapter positions are shifted by one for the header. For example, expanded groups 0 and
        // 2 become positions 1 and 3.
        for (int i = 0; i < groupItems.size(); i++) {
            ExpandableParentItem parent = (ExpandableParentItem) groupItems.get(i);
            if (parent.expanded) positionList.add(i + 1);
        }
        //延时展开Item
        contentView.postDelayed(new RestoreExpandTask(this, positionList), 500);

    }

}
