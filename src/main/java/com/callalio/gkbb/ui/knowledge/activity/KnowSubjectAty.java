/*
 * Shows one level of a tree of study subjects as a list, fetched from a server, and opens either a
 * deeper level or a content screen when a row is tapped. onCreate reads the "path" and "parentID"
 * extras, builds the views in initView, then either asks for subject info first (path 0) or calls
 * initData, which posts the list request and fills the header. Screens with a nonzero parentId get
 * a header row holding an icon, a blurred copy of it as background, title2 and a child count, and
 * their title bar starts transparent and fades in as the list scrolls. Each deeper level is a new
 * instance of this activity, receiving a "/"-joined breadcrumb of ancestor titles in "parentName".
 */
package com.callalio.gkbb.ui.knowledge.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.ArrayResources;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.StringResources;
import com.callalio.gkbb.StyleIds;
import com.callalio.gkbb.knowledge.list.adapter.KnowSubjectAdapter;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.StackBlur;
import com.callalio.gkbb.network.AuthImageRequest;
import com.callalio.gkbb.ui.audio.activity.BaseActivity;
import com.callalio.gkbb.ui.audio.activity.GlobalSearchAty;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DateParser;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PrefsHelper;
import com.callalio.gkbb.utils.ScreenUtils;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;
import com.callalio.gkbb.utils.ToastUtil;

import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowSubjectAty extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Built anew on each successful list response, so the list has no adapter until the first
     * response arrives.
     */
    KnowSubjectAdapter adapter;

    private TextView titleView, title2View, childCountView;
    /**
     * Title text: the "subject" extra, or a fallback chosen in initData when that extra is empty.
     */
    String subject;
    /**
     * Category index from the "path" extra, default 0; it indexes the subject_name array, is
     * copied into every item and is passed on to child screens.
     */
    int path;
    /**
     * Zero marks the top level. Any other value adds the header row, hides the search button and
     * starts the title bar transparent.
     */
    int parentId;
    private View titleBackgroundView;
    private View headerBackgroundView;
    private RequestQueue requestQueue = AudioApplication.requestQueue;
    int limit = 256;
    /**
     * Parsed rows in response order; onItemClick reads it by list position minus the header count.
     */
    ArrayList<KnowledgeItem> items = new ArrayList<KnowledgeItem>();
    private boolean loading = false;
    Handler handler = new SubjectListHandler(this);
    ListView listView;
    private ImageView moreButton;
    private RelativeLayout titleBackgroundLayout;
    private FrameLayout headerFrame;
    private ImageView topBlankView;

    ImageView headerImage;
    private View headerView;
    LinearLayout headerLayout;
    String iconPath;
    /**
     * Breadcrumb of ancestor titles joined with "/"; empty or null at the top level.
     */
    private String parentName;

    String title2;


    /**
     * When no subject was passed, path 11 takes a fixed literal and any other path takes that
     * entry of subject_name, so path must lie inside that array. The list request is only queued
     * here; the response fills items and the adapter later.
     */
    final void initData() {
        if (TextUtils.isEmpty(subject)) {
            if (path == 11) {
                subject = "报刊精选";
            } else {
                TypedArray ta = getResources().obtainTypedArray(
                        ArrayResources.subject_name);
                subject = ta.getString(path);
            }
        }
        titleView.setText(subject);
        Request<String> request = new SubjectListRequest(this, Request.Method.POST,
                AppConfig.studyListUrl,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String result) {
                        

                        Logger.error("GKBBknowsubject", "KnowSubject list:" + result);

                        try {
                            // The whole body must be a JSON array; a JSONException anywhere skips
                            // the adapter and header updates, so the list stays empty apart from
                            // any rows already added.
                            JSONArray response = new JSONArray(result);
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);

                                KnowledgeItem item = new KnowledgeItem();
                                // optString yields an empty string for a missing key, so absent
                                // fields never leave these members null.
                                item.studySortId = jsonObject.optString("studySortID");
                                item.studyId = jsonObject.optString("studyID");
                                item.title = jsonObject.optString("title");
                                item.title2 = jsonObject.optString("title2");
                                item.keyWords = jsonObject.optString("keyWords");
                                item.iconPath = jsonObject.optString("iconPath");
                                item.hit = jsonObject.optString("hit");
                                item.important = jsonObject.optString("important");
                                item.flowers = jsonObject.optString("flowers");
                                item.eggs = jsonObject.optString("eggs");
                                item.childCount = jsonObject.optString("childCount");
                                item.sorting = jsonObject.optString("sorting");
                                item.replayNumber = jsonObject.optString("replayNumber");

                                item.oldPrice = jsonObject.optString("oldPrice");
                                item.newPrice = jsonObject.optString("newPrice");
                                item.schedule = jsonObject.optString("schedule");
                                item.zipPath = jsonObject.optString("zipPath");
                                item.updateTime = DateParser.parse(jsonObject.optString("updateTime"));
                                item.buy = jsonObject.optString("buy");

                                // Each row carries this screen's path and parentId, so the adapter
                                // and later taps know which level the row belongs to.
                                item.path = path;
                                item.parentId = String.valueOf(parentId);

                                items.add(item);

                            }

                            int s = items.size();
                            for (int i = 0; i < s; i++) {
                                try {
                                    int count =Integer.valueOf(items.get(i).childCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            adapter = new KnowSubjectAdapter(items, path);

                            listView.setAdapter(adapter);

                            // Deeper levels start with a transparent title bar so the header image
                            // shows through; updateHeaderAlpha raises it as the list scrolls. The
                            // top level keeps it opaque.
                            if (parentId != 0) {
                                ViewHelper.setAlpha(
                                        topBlankView, 0f);
                                ViewHelper.setAlpha(
                                        titleBackgroundView, 0f);
                            } else {
                                ViewHelper.setAlpha(
                                        topBlankView, 1f);
                                ViewHelper.setAlpha(
                                        titleBackgroundView, 1f);
                            }


                            showChildCount();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // With no data to show, the title bar is made opaque at every level so the title
                // stays readable.
                ViewHelper.setAlpha(
                        topBlankView, 1f);
                ViewHelper.setAlpha(
                        titleBackgroundView, 1f);
                ToastUtil.showToastWithDuration(KnowSubjectAty.this,getResources().getString(StringResources.app_havenointernet),Toast.LENGTH_SHORT);

            }
        });
        // The tag lets this instance's onStop cancel this request.
        request.setTag(this);
        requestQueue.add(request);
        // Runs right after queueing, without waiting for the response, because it uses only
        // iconPath and title2 taken from the intent.
        fillHeader();
    }

    /**
     * Needs headerView already inflated and parentId already read, which onCreate does before
     * calling it.
     */
    private void initView() {

        headerLayout = (LinearLayout) headerView
                .findViewById(ResourceIds.ll_header_lucency_view);
        titleBackgroundLayout = (RelativeLayout) headerView
                .findViewById(ResourceIds.ll_tiltle2bg);
        headerFrame = headerView.findViewById(ResourceIds.fl_header);
        headerImage = headerView.findViewById(ResourceIds.img_header_show);
        title2View = (TextView) headerView
                .findViewById(ResourceIds.text_header_title2);
        childCountView = (TextView) headerView
                .findViewById(ResourceIds.text_child_num);
        headerBackgroundView = headerView.findViewById(ResourceIds.view_bg_grey);

        topBlankView = findViewById(ResourceIds.iv_topblankline);
        titleView = findViewById(ResourceIds.knowsubject_tv_title);
        listView = findViewById(ResourceIds.knowsubject_lv_knowledge);
        titleBackgroundView = findViewById(ResourceIds.alphashow_titlebg);
        moreButton = findViewById(ResourceIds.img_know__more);
        // The header is added before any adapter is set, which ListView requires on older platform
        // versions.
        if (parentId != 0) {
            listView.addHeaderView(headerView);
            title2View.setTextColor(AudioApplication.appContext.getResources().getColor(
                    ColorResourceIds.txtcolor_3));
            moreButton.setVisibility(View.GONE);
        }else {
            moreButton.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(this);
        moreButton.setOnClickListener(this);
        moreButton.setImageResource(DrawableIds.search_home_day);

        // From API 19 on, a blank view sized to the status bar height sits at the top and every
        // offset below adds that height. For example, a 72px status bar plus 48dp at density 3
        // (144px) gives a 216px top margin.
        if (Build.VERSION.SDK_INT > 18) {
            ViewGroup.LayoutParams blankViewLp = topBlankView.getLayoutParams();
            topBlankView.setVisibility(View.VISIBLE);
            int a = ScreenUtils.getStatusBarHeight(this);

            blankViewLp.height = a;

            Logger.error("blankViewLp.height =" + blankViewLp.height);

            topBlankView.setLayoutParams(blankViewLp);
            // The top level only pushes the list below the title bar. Deeper levels instead place
            // the title2 block 48dp below the status bar and stretch the header frame, grey
            // background and header layout to status bar height plus 163dp.
            if (parentId == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, a + DensityUtils.dp2px(getApplicationContext(), 48f), 0, 0);
                listView.setLayoutParams(lp);
            } else {
                android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, a + DensityUtils.dp2px(getApplicationContext(), 48f), 0, 0);
                titleBackgroundLayout.setLayoutParams(lp);
                ViewGroup.LayoutParams lp1 = headerFrame.getLayoutParams();
                lp1.height = a + DensityUtils.dp2px(getApplicationContext(), 163f);
                headerFrame.setLayoutParams(lp1);
                ViewGroup.LayoutParams lp2 = headerBackgroundView.getLayoutParams();
                lp2.height = a + DensityUtils.dp2px(getApplicationContext(), 163f);
                headerBackgroundView.setLayoutParams(lp2);
                ViewGroup.LayoutParams lp3 = headerLayout.getLayoutParams();
                lp3.height = a + DensityUtils.dp2px(getApplicationContext(), 163f);
                headerLayout.setLayoutParams(lp3);
            }

        } else {
            // Below API 19 there is no status bar offset, and only the top-level list gets the
            // 48dp margin.
            topBlankView.setVisibility(View.GONE);
            if (parentId == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, DensityUtils.dp2px(getApplicationContext(), 48f), 0, 0);
                listView.setLayoutParams(lp);
            }
        }
        listView.setOnScrollListener(new ListScrollListener(this));

    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; it opens global search with the "seachType" extra set
        // to "1", key spelled as it stands.
        if (v.getId() == ResourceIds.img_know__more) {
            Intent intent = new Intent(this,
                    GlobalSearchAty.class);
            intent.putExtra("seachType", "1");


            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.know_subject_aty);
        headerView = View
                .inflate(this, LayoutRes.knowledge_header_lucency, null);

        // parentId has to be known before initView, which branches on it; subject and parentName
        // are read afterwards because only initData and onItemClick use them.
        path = this.getIntent().getIntExtra("path", 0);
        parentId = this.getIntent().getIntExtra("parentID", 0);
        initView();
        subject = this.getIntent().getStringExtra("subject");
        parentName = this.getIntent().getStringExtra("parentName");


        // With path 0 the screen first asks for subject info by user id, and title2 and iconPath
        // are not read from the intent in this branch.
        if (path == 0) {
            requestStudyInfo();
        } else {
            title2 = this.getIntent().getStringExtra("title2");
            iconPath = this.getIntent().getStringExtra("IconPath");
            initData();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions count header rows too, so they are subtracted: with the header present (count
        // 1), position 3 maps to items index 2.
        int headerViewsCount = listView.getHeaderViewsCount();
        
        
        
        
        try {
            // Integer.valueOf throws on an empty or non-numeric childCount; the catch below
            // swallows it, so such a tap does nothing.
            int childCount = Integer.valueOf(items.get(position - headerViewsCount).childCount);

            
            String subject = items.get(position - headerViewsCount).title;
            String iconPath = items.get(position - headerViewsCount).iconPath;
            String title2 = items.get(position - headerViewsCount).title2;
            int newsId = Integer.valueOf(items.get(position - headerViewsCount).studyId);
            // These casts assume the row layout: a RelativeLayout whose third child is a
            // RelativeLayout whose first child is a RelativeLayout. The second child of that last
            // one is hidden on tap. A different row layout throws here, is caught, and no screen
            // opens.
            RelativeLayout rl1 = (RelativeLayout) view;
            RelativeLayout rl2 = (RelativeLayout) rl1.getChildAt(2);
            
            RelativeLayout rl3 = (RelativeLayout) rl2.getChildAt(0);
            if (rl3.getChildAt(1).getVisibility() == View.VISIBLE) {
                rl3.getChildAt(1).setVisibility(View.GONE);
            }
            String parentName = "";
            // Rows with children open another instance of this screen one level down; others open
            // the content screen.
            if (childCount > 0) {
                Intent intent = new Intent(this, KnowSubjectAty.class);
                intent.putExtra("path", path);
                intent.putExtra("subject", subject);
                
                intent.putExtra("parentID", newsId);
                intent.putExtra("IconPath", iconPath);
                intent.putExtra("title2", title2);

                // Breadcrumb example: parentName "A" and title "B" give "A/B"; at the first nested
                // level parentName is empty and parentId nonzero, giving "B"; at the top level it
                // stays "".
                if (!TextUtils.isEmpty(this.parentName)) {
                    parentName = this.parentName + "/" + titleView.getText().toString();
                } else {
                    if (parentId != 0) {
                        parentName = titleView.getText().toString();
                    }
                }

                intent.putExtra("parentName", parentName);
                this.startActivity(intent);
            } else {


                Intent intent = new Intent(this, KnowledgeContentAty.class);
                intent.putExtra("path", path);
                intent.putExtra("newsid", newsId);
                intent.putExtra("title", subject);
                intent.putExtra("IconPath", iconPath);

                if (!TextUtils.isEmpty(this.parentName)) {
                    parentName = this.parentName + "/" + titleView.getText().toString();
                } else {
                    if (parentId != 0) {
                        parentName = titleView.getText().toString();
                    }
                }


                intent.putExtra("parentName", parentName);
                // Only paths 1 to 9 inclusive ask the content screen to show related videos.
                if (path <= 9 && path >= 1) {

                    intent.putExtra("showrelatedvideo", true);
                }

                startActivity(intent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AudioApplication.onPageStop();
        // Cancels only the requests tagged by this instance, so a deeper level opened from it
        // keeps its own.
        requestQueue.cancelAll(this);

    }

    /**
     * For nested levels the title bar and blank view alpha is scroll distance over 115dp. For
     * example, 150px scrolled with 115dp at density 2 (230px) gives about 0.65. Values are not
     * capped at 1. At scroll 0 both are reset to transparent, but only once items exist and path
     * is nonzero.
     */
    final void updateHeaderAlpha() {
        if (parentId != 0) {
            int scrollDistance = getScrollDistance();
            if (scrollDistance > 0) {

                ViewHelper.setAlpha(
                        titleBackgroundView, (float) (1.0 * getScrollDistance() / DensityUtils.dp2px(this, 115f)));


                ViewHelper.setAlpha(
                        topBlankView, (float) (1.0 * getScrollDistance() / DensityUtils.dp2px(this, 115f)));

            } else {


                if (path != 0) {
                    if (items.size() > 0) {

                        ViewHelper.setAlpha(
                                titleBackgroundView, 0f);


                        ViewHelper.setAlpha(
                                topBlankView, 0f);
                    }
                }
            }
        }
    }

    /**
     * Used when path is 0; the request carries the stored default user id, and on failure the
     * title bar is made opaque just as in initData.
     */
    private void requestStudyInfo() {
        String userId = PrefsHelper.getDefaultUserId();


        Request<String> request = new SubjectRequest(this, Request.Method.POST,
                AppConfig.studyInfoByIdUrl,
                new SubjectInfoResponseListener(this), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                ToastUtil.showToastWithDuration(KnowSubjectAty.this,getResources().getString(StringResources.app_havenointernet),Toast.LENGTH_SHORT);

                ViewHelper.setAlpha(
                        topBlankView, 1f);
                ViewHelper.setAlpha(
                        titleBackgroundView, 1f);
            }
        }, userId);
        request.setTag(this);
        requestQueue.add(request);
    }



    /**
     * Only nested levels have a header, so the top level skips the icon and title2 entirely.
     */
    private void fillHeader() {
        if (parentId != 0) {

            if (!TextUtils.isEmpty(iconPath)) {


                loadHeaderIcon();
            }

            if (!TextUtils.isEmpty(title2)) {
                title2View.setText(title2);
            }

        }
    }

    /**
     * The URL is the study icon base followed by iconPath. The 0, 0 size arguments and RGB_565 are
     * passed through to AuthImageRequest, and this request is queued without the tag onStop
     * cancels by.
     */
    private void loadHeaderIcon() {

        final String url = AppConfig.studyIconUrl + iconPath;

        AuthImageRequest imageRequest = new AuthImageRequest(
                url, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(Bitmap response) {


                // The header is shown first, then the same bitmap is written to disk under a name
                // derived from the URL.
                setHeaderImage(response);

                saveImage(response, url);
            }

        }, 0, 0, Bitmap.Config.RGB_565, new SubjectIconErrorListener(
                this, url));
        requestQueue.add(imageRequest);

    }

    /**
     * With 12 items the text is "12" plus a fixed literal; num is 2, so the first two characters
     * get textstyle_9 and the rest get textstyle_3_white. Nothing changes on an empty list or at
     * the top level.
     */
    private void showChildCount() {

        if (parentId != 0) {
            if (items.size() > 0) {
                childCountView.setVisibility(View.VISIBLE);

                String tempStr = items.size() + "个子集";

                int num = String.valueOf(items.size()).length();

                SpannableString spannableString = new SpannableString(tempStr);
                spannableString.setSpan(
                        new TextAppearanceSpan(AudioApplication.appContext, StyleIds.textstyle_9),
                        0, num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new TextAppearanceSpan(AudioApplication.appContext,
                                StyleIds.textstyle_3_white),
                        num, tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                childCountView.setText(spannableString,
                        TextView.BufferType.SPANNABLE);


            }
        }

    }

    /**
     * Estimates scrolled pixels as the first visible row's hidden top plus that row's height times
     * its position, which is exact only when all rows above, header included, share that height.
     * For example, position 2, height 100 and top -30 give 30 + 200 = 230. An empty list returns
     * 0.
     */
    public int getScrollDistance() {

        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    void setHeaderImage(Bitmap bitmap) {
        // A null bitmap leaves the header unchanged, including its night mode filter.
        if (bitmap == null) {
            return;
        }

        headerImage.setImageDrawable(new BitmapDrawable(bitmap));

        setBlurredBackground(bitmap, headerLayout);



        // In night mode the same fixed color filter is laid over both the blurred background and
        // the icon; otherwise both filters are cleared, so switching modes and reloading resets
        // them.
        if (CommonUtil.isNightMode()) {
            headerLayout.getBackground().setColorFilter(Color.parseColor("#b2222a2d"), PorterDuff.Mode.SRC_ATOP);

            headerImage.setColorFilter(Color.parseColor("#b2222a2d"));
        } else {

            headerLayout.getBackground().setColorFilter(null);

            headerImage.setColorFilter(null);
        }
    }

    /**
     * Without storage permission nothing is written. Write errors are only printed, so a failed
     * save never affects the displayed header. The quality value of 100 has no effect for PNG,
     * which is lossless.
     */
    private void saveImage(Bitmap bitmap,String imgUrl) {
        String fileName = "";


        if (!CommonUtil.hasStoragePermission())
            return;


        fileName = StoragePaths.getImgDir() + StringUtil.toFileName(imgUrl);
        File imageFile = new File(fileName);
        Logger.error("imageName==" + fileName);

        try {
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }

            imageFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the top of the bitmap to the header's proportions, shrinks it to a quarter, blurs it
     * and sets it as the view's background.
     */
    void setBlurredBackground(Bitmap bitmap, View view) {
        if (bitmap == null) {
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        

        int bitmapHeight = DensityUtils.dp2px(getApplicationContext(), 163f);

        int realHeight = 0;
        // Integer math truncates. For example, a 540px-wide bitmap on a 1080px screen with 163dp
        // at density 3 (489px) gives 244; adding a 72px status bar gives 316, which is then capped
        // at the bitmap's own height.
        realHeight = bitmapWidth * bitmapHeight / outMetrics.widthPixels;
        realHeight = realHeight + ScreenUtils.getStatusBarHeight(this);

        bitmapHeight = realHeight > bitmap.getHeight() ? bitmap.getHeight() : realHeight;

        Bitmap crop = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight);

        // draw the cropped image scaled down to a quarter before blurring
        Bitmap overlay = Bitmap.createBitmap((int) (crop
                .getWidth() / 4f), (int) (crop
                .getHeight() / 4f), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);

        // Drawing is shifted by the view's left and top offsets, divided by four to match the
        // scaled canvas.
        canvas.translate(-view.getLeft() / 4f, -view.getTop() / 4f);

        canvas.scale(1 / 4f, 1 / 4f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(crop, 0, 0, paint);

        // Blurring the quarter-size copy with radius 8 costs far less than blurring at full size;
        // the result is stretched back over the view when set as its background.
        Bitmap bitmap2 = StackBlur.blur(overlay, (int) (8f), true);
        view.setBackgroundDrawable(new BitmapDrawable(getResources(),
                bitmap2));
    }
}
