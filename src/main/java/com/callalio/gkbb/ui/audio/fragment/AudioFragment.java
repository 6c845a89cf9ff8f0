/*
 * Builds the first audio tab: a list view whose header holds an auto-playing ad banner and rows of
 * newest programs, with a weekly ranking list below. loadData queues three Volley POST requests
 * that all share one parameter map. Their reply listeners call handleBannerResponse or
 * parseAudioList, which fill the item lists, set the loaded flags and refresh the views. Their
 * error listeners fall back to a JSON cache file, read on a worker thread and posted back to
 * mActivity's UI thread. The lists and flags belong to the fragment rather than its views, so a
 * rebuilt view is redrawn from memory; onCreateView must run before loadData because the handlers
 * write into mBanner, the latest rows and mRankAdapter.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.BannerImageLoader;
import com.callalio.gkbb.helper.UrlRouter;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;
import com.callalio.gkbb.ui.audio.adapter.AudioRankAdapter;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DateParser;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PrefsHelper;
import com.callalio.gkbb.utils.ScreenUtils;
import com.callalio.gkbb.utils.ViewCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for both the ranking list and the banner pages.
 */
public class AudioFragment extends BaseAudioFragment implements AdapterView.OnItemClickListener,
        OnBannerListener {

    private String mParam1;
    private String mParam2;
    private AudioRankAdapter mRankAdapter;
    private ListView mListView;
    /**
     * Package-visible so the cache loader threads and runnables can post to its UI thread and show
     * toasts; set in onAttach and used as the context for intents and the rank adapter.
     */
    Activity mActivity;
    /**
     * Filled only by parseAudioList, which appends without clearing; audioType 0 fills mLatestList
     * and 1 fills mRankList.
     */
    private List<AudioItem> mLatestList;
    private List<AudioItem> mRankList;
    private LinearLayout mLatestFirstRow;
    private LinearLayout mLatestSecondRow;
    private TextView mLatestTitle;
    private TextView mRankTitle;
    /**
     * Set once a non-empty reply for that section has parsed fully; after that, loadData reuses
     * the held list instead of sending the request again.
     */
    private boolean mLatestLoaded;
    private boolean mRankLoaded;
    private Banner mBanner;
    /**
     * Raw IconPath values, kept without the systemAdIconUrl prefix so loadData can rebuild full
     * URLs when the view is recreated.
     */
    private List<String> mBannerImages;
    /**
     * Set as soon as handleBannerResponse receives non-empty JSON, ahead of parsing it; while
     * true, loadData restarts the banner from mBannerImages instead of requesting the list.
     */
    private boolean mHasBannerData;
    private String mBannerJson;
    /**
     * Filled in the same loop as mBannerImages, so index n here is the click target for banner
     * page n in OnBannerClick.
     */
    private List<BannerItem> mBannerItems;

    /**
     * Lists are created once per fragment instance, so the handlers can append without null checks
     * and the contents persist across onCreateView calls.
     */
    public AudioFragment() {
        mLatestList = new ArrayList<>();
        mRankList = new ArrayList<>();
        mBannerImages = new ArrayList<>();
        mBannerItems = new ArrayList<>();
    }

    /**
     * Queues a POST to AppConfig.ALLAUDIO; a reply goes to LatestResponseListener, which parses it
     * as audioType 0 and caches it, and a failure goes to LatestErrorListener, which reads that
     * cache.
     */
    private void requestLatestAudio(Map<String, String> params) {
        MapParamsRequest latestRequest = new MapParamsRequest(this, Request.Method.POST, AppConfig.ALLAUDIO, new LatestResponseListener(this),
                new LatestErrorListener(this), params);
        AudioApplication.requestQueue.add(latestRequest);

    }

    /**
     * Same pattern as requestLatestAudio for the ranking, parsed as audioType 1 under its own
     * cache key; RankingRequest sends the params without adding to them.
     */
    private void requestRankingAudio(Map<String, String> params) {
        RankingRequest rankingRequest = new RankingRequest(this, Request.Method.POST, AppConfig.Audio_RANK,
                new RankingResponseListener(this), new RankingErrorListener(AudioFragment.this), params);
        AudioApplication.requestQueue.add(rankingRequest);
    }

    /**
     * Sets row visibility from the item count, then fills the rows: 1 to 3 items show only the
     * first row, 4 or more show both, and a null or empty list hides both without touching their
     * children.
     */
    private void refreshLatestSection() {
        if (null != mLatestList && mLatestList.size() != 0) {
            if (mLatestList.size() <= 3) {
                mLatestFirstRow.setVisibility(View.VISIBLE);
                mLatestSecondRow.setVisibility(View.GONE);
            } else {
                mLatestFirstRow.setVisibility(View.VISIBLE);
                mLatestSecondRow.setVisibility(View.VISIBLE);
            }
            populateLatestViews();
        } else {
            mLatestFirstRow.setVisibility(View.GONE);
            mLatestSecondRow.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both rows and inflates one cell per item, so calling it again redraws instead of
     * duplicating. Indexes 0 to 2 go in the first row and every later index in the second, so 5
     * items give rows of 3 and 2. Row visibility is left alone here; refreshLatestSection sets it.
     */
    private void populateLatestViews() {
        mLatestFirstRow.removeAllViews();
        mLatestSecondRow.removeAllViews();
        for (int i = 0; i < mLatestList.size(); i++) {
            View itemView = View.inflate(AudioApplication.appContext, LayoutRes.audio_latest_item, null);
            ImageView ivIcon = (ImageView) ViewCache.findCachedView(itemView, ResourceIds.audiolatest_iv_icon);
            ImageView imgRecommend = (ImageView) ViewCache.findCachedView(itemView, ResourceIds.img_audio_recommend_vip);
            TextView tvTitle1 = (TextView) ViewCache.findCachedView(itemView, ResourceIds.audiolatest_tv_title1);
            TextView tvTitle2 = (TextView) ViewCache.findCachedView(itemView, ResourceIds.audiolatest_tv_title2);
            TextView tvChildCount = (TextView) ViewCache.findCachedView(itemView, ResourceIds.audiolatest_tv_child_count);
            FrameLayout flIcon = (FrameLayout) ViewCache.findCachedView(itemView, ResourceIds.audiolatest_fl_icon);
            final AudioItem audioItem = mLatestList.get(i);
            tvTitle1.setText(audioItem.title);
            tvTitle2.setText(audioItem.parentTitle);
            // The icon URL is the configured base plus the item's relative iconPath.
            String iconUrl = AppConfig.audioIconUrl + audioItem.iconPath;
            try {
                int newPrice = Integer.valueOf(audioItem.newPrice).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ImageOptions.displayImage(iconUrl, ivIcon, ImageOptions.defaultOptions);
            // An empty childCount leaves the badge as inflated; an unparsable one counts as 0 and
            // hides the badge.
            if (!TextUtils.isEmpty(audioItem.childCount)) {

                int childCount = 0;
                try {
                    childCount = Integer.parseInt(audioItem.childCount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (childCount > 0) {
                    tvChildCount.setVisibility(View.VISIBLE);
                    tvChildCount.setText(audioItem.childCount);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the cell layout.
                    tvChildCount.setVisibility(View.INVISIBLE);
                }
            }
            tvTitle1.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
            tvTitle2.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0));
            ivIcon.setColorFilter(null);
            imgRecommend.setColorFilter(null);
            // As ARGB ints, -65536 is opaque red (0xFFFF0000) and -1 is opaque white.
            tvChildCount.setBackgroundColor(-65536);
            tvChildCount.setTextColor(-1);
            itemView.setBackgroundResource(DrawableIds.lvitem_selector);

            int screenWidth = ScreenUtils.getScreenWidth();
            int tempWidth = DensityUtils.dipToPx(
                    AudioApplication.appContext, 70);
            // Three icons per row share the screen width minus 70 dp; on a 1080 px screen where 70
            // dp is 210 px, each icon box is (1080 - 210) / 3 = 290 px square.
            int icnoWidth = (screenWidth - tempWidth) / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(icnoWidth,
                    icnoWidth);
            flIcon.setLayoutParams(layoutParams);
            // Weight 1 lets the cells in a row split any leftover width evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(icnoWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            itemView.setLayoutParams(params);
            if (i < 3) {
                mLatestFirstRow.addView(itemView);
            } else {
                mLatestSecondRow.addView(itemView);
            }
            // The second title line gets its own click listener, separate from the cell's
            // listener, which also receives the index i.
            tvTitle2.setOnClickListener(new OpenAlbumClickListener(this, audioItem));
            itemView.setOnClickListener(new LatestAudioClickListener(this, audioItem, i));
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Ignores pages that have no matching BannerItem.
        if (position < mBannerItems.size()) {
            BannerItem bannerItem = this.mBannerItems.get(position);
            String url = bannerItem.url;
            Logger.error("banner url ", url);
            // UrlRouter decides how the ad's URL is opened, and the ad's SystemAdID is then passed
            // to CommonUtil.sendData.
            UrlRouter.route(url);

            //请求点击广告的接口
            CommonUtil.sendData("2", bannerItem.systemAdId);
        }
    }

    /**
     * On the first call each section is requested; on later calls it is redrawn from what the
     * fragment already holds, so a rebuilt view is filled without network traffic. One params map
     * is shared by all three requests, and BannerRequest adds a type entry to that same map.
     */
    protected void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", PrefsHelper.getDefaultUserId());
        // The version entry carries DeviceUtil's screen width, turned into a String by appending
        // an empty string.
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("PhoneModel", DeviceUtil.getDeviceModel());
        if (!mHasBannerData) {
            requestBannerList(params);
        } else {
            // The banner view is new after recreation and holds no images, so the full URLs are
            // rebuilt from the stored relative paths.
            List<String> images = new ArrayList<String>();
            String iconPath = AppConfig.systemAdIconUrl;
            for (int i = 0; i < mBannerImages.size(); i++) {
                images.add(iconPath + mBannerImages.get(i));
            }
            this.mBanner.setImages(images).setImageLoader(new BannerImageLoader()).setOnBannerListener(this).start();
        }
        if (!mLatestLoaded) {
            requestLatestAudio(params);
        } else {
            populateLatestViews();
        }
        if (!mRankLoaded) {
            requestRankingAudio(params);
        } else {
            // onCreateView made a new adapter, so the held rank list is handed to it again.
            mRankAdapter.setItems(mRankList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mActivity = activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View header = inflater.inflate(LayoutRes.header_intimatefirstfrag, null);
        View latestTitle = header.findViewById(ResourceIds.intimatefirst_inc_latest);
        mLatestTitle = latestTitle.findViewById(ResourceIds.dividerbeautiful_tv_title);
        View rankTitle = header.findViewById(ResourceIds.intimatefirst_inc_ranking);
        mLatestFirstRow = header.findViewById(ResourceIds.ll_first_recommd);
        mLatestSecondRow = header.findViewById(ResourceIds.ll_second_recommd);
        mRankTitle = rankTitle.findViewById(ResourceIds.dividerbeautiful_tv_title);
        mLatestTitle.setText("最新节目");
        mRankTitle.setText("周排行榜");
        mBanner = header.findViewById(ResourceIds.intimatefirst_slv_banner);
        // Pages advance every 4000 ms while auto-play runs.
        mBanner.setDelayTime(4000);
        // Banner height keeps a 250:640 ratio to the window width, rounded to nearest: a 1080 px
        // window gives 1080 * 250 / 640 = 421.875, plus 0.5, truncated to 422 px.
        int width = (int) ((ScreenUtils.getWindowWidth(mActivity) * 250 / 640.0f) + 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
        mBanner.setLayoutParams(params);
        View root = inflater.inflate(LayoutRes.radio_intimate_first_frag, container, false);
        initListView(root);
        mListView.addHeaderView(header);
        mRankAdapter = new AudioRankAdapter(mActivity);
        mListView.setAdapter(mRankAdapter);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Dispatches on the adapter view type: list positions are shifted by the header, while
        // grid positions index mLatestList directly.
        if (adapterView instanceof ListView) {
            // position 0 is the list header
            int pos = position - 1;
            // For example, position 3 maps to mRankList index 2; a tap on the header gives -1 and
            // is ignored.
            if (pos < 0) {
                return;
            }
            onAudioClick(this.mRankList.get(pos));
            String rankName = "Audio_Rank" + (pos + 1);
        } else if (adapterView instanceof GridView) {
            Logger.verbose("parent instanceof GridView");
            onAudioClick(this.mLatestList.get(position));
            String latestName = "Audio_Latest" + (position + 1);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mBanner != null) {
                mBanner.stopAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mBanner != null) {
                mBanner.startAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                if (mBanner != null) {
                    mBanner.startAutoPlay();
                }
            } else if (mBanner != null) {
                mBanner.stopAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores both strings under param1 and param2 in the arguments bundle, which onCreate reads
     * back.
     */
    public static AudioFragment newInstance(String param1, String param2) {
        AudioFragment fragment = new AudioFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers the fragment as the item click listener for the list, whose header takes position
     * 0.
     */
    private void initListView(View root) {
        mListView = root.findViewById(ResourceIds.intimatefirst_lv_content);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Parses a JSON array of audio objects into AudioItems and appends each one to the list chosen
     * by audioType: 0 for latest, 1 for ranking; other values parse but store nothing. After the
     * loop it sets the matching loaded flag and refreshes that section. Empty input does nothing.
     * A malformed array, or an element that is not an object, stops parsing there: items already
     * appended stay, and the flag stays unset. Network listeners pass 1 as showProgress and cache
     * readers pass 0.
     */
    final void parseAudioList(String json, int showProgress, int audioType) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AudioItem audioItem = new AudioItem();
                    // optString returns an empty string for a missing key, so none of these fields
                    // is null.
                    audioItem.audioId = jsonObject.optString("audioID");
                    audioItem.title = jsonObject.optString("title");
                    audioItem.subtitle = jsonObject.optString("title2");
                    audioItem.hit = jsonObject.optString("hit");
                    audioItem.iconPath = jsonObject.optString("iconPath");
                    audioItem.childCount = jsonObject.optString("childCount");
                    audioItem.parentId = jsonObject.optString("parentID");
                    audioItem.parentTitle = jsonObject.optString("parentTitle");
                    audioItem.remark = jsonObject.optString("remark");
                    audioItem.flowers = jsonObject.optString("flowers");
                    audioItem.eggs = jsonObject.optString("eggs");
                    audioItem.replayNumber = jsonObject.optString("replayNumber");
                    audioItem.audioSortId = jsonObject.optString("audioSortID");
                    audioItem.audioFileId = jsonObject.optString("audioFileID");
                    audioItem.name = jsonObject.optString("name");
                    audioItem.filePath = jsonObject.optString("filePath");
                    audioItem.fileSize = jsonObject.optString("fileSize");
                    audioItem.downloadNumber = jsonObject.optString("downloadNumber");
                    audioItem.oldPrice = jsonObject.optString("oldprice");
                    audioItem.newPrice = jsonObject.optString("newPrice");
                    audioItem.isSpecial = jsonObject.optString("isSpecial");
                    audioItem.updateTime = DateParser.parseDate(jsonObject.optString("updateTime"));
                    audioItem.status = "0";
                    if (audioType == 0) {
                        this.mLatestList.add(audioItem);
                    } else if (audioType == 1) {
                        this.mRankList.add(audioItem);
                    }
                }
                if (audioType == 0) {
                    this.mLatestLoaded = true;
                    refreshLatestSection();
                } else if (audioType == 1) {
                    this.mRankLoaded = true;
                    mRankAdapter.setItems(mRankList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens an album or the player, depending on childCount and isSpecial. An empty childCount
     * does nothing. A count above 0 opens SpecialAlbumAty, with the same extras, only when
     * isSpecial is exactly "F" or "T"; other values do nothing. A count of 0, a negative count or
     * an unparsable one (treated as 0) opens AudioPlayAty.
     */
    final void onAudioClick(AudioItem audioItem) {
        if (!TextUtils.isEmpty(audioItem.childCount)) {
            int childCount = 0;
            try {
                childCount = Integer.parseInt(audioItem.childCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (childCount > 0) {
                String isSpecial = audioItem.isSpecial;
                if (isSpecial.equals("F")) {
                    Intent intent = new Intent(mActivity, SpecialAlbumAty.class);
                    intent.putExtra("AudioID", audioItem.audioId);
                    intent.putExtra("title", audioItem.title);
                    intent.putExtra("IconPath", audioItem.iconPath);
                    intent.putExtra("title2", audioItem.subtitle);
                    intent.putExtra("isSpecial", audioItem.isSpecial);
                    mActivity.startActivity(intent);
                } else if (isSpecial.equals("T")) {
                    Intent intent = new Intent(mActivity, SpecialAlbumAty.class);
                    intent.putExtra("AudioID", audioItem.audioId);
                    intent.putExtra("title", audioItem.title);
                    intent.putExtra("IconPath", audioItem.iconPath);
                    intent.putExtra("title2", audioItem.subtitle);
                    intent.putExtra("isSpecial", audioItem.isSpecial);
                    mActivity.startActivity(intent);
                }
            } else {
                AppConfig.currentPlayAudioId = audioItem.audioId;
                // Unlike the album branch, this test ignores case, so "t" also marks the item
                // special and sends special = 1.
                boolean isSpecial = audioItem.isSpecial.equalsIgnoreCase("T") ? true : false;
                Intent playAudioIntent = new Intent(mActivity, AudioPlayAty.class);
                playAudioIntent.putExtra("special", isSpecial ? 1 : 0);
                playAudioIntent.putExtra("AudioID", audioItem.audioId);
                playAudioIntent.putExtra("AudioFileID", audioItem.audioFileId);
                // A saved playlist type other than 0 is recorded as changed in
                // ischangede_playlisttype before the type is forced to 0; an unset type reads as 0
                // and sets no flag.
                if (PrefsHelper.getInt("audioplaylist_type", 0) != 0) {
                    PrefsHelper.putBoolean("ischangede_playlisttype", true);
                }
                PrefsHelper.putInt("audioplaylist_type", 0);
                AppConfig.currentPlayAudioId = audioItem.audioId;
                mActivity.startActivity(playAudioIntent);
            }
        }
    }

    /**
     * Queues the ad list POST; replies go to StringResponseListener, and failures go to
     * BannerErrorListener, which loads the cached ad JSON.
     */
    private void requestBannerList(Map<String, String> paramsMap) {
        BannerRequest adRequest = new BannerRequest(this, Request.Method.POST,
                AppConfig.Ad_LIST, new StringResponseListener(this),
                new BannerErrorListener(AudioFragment.this),
                paramsMap);
        AudioApplication.requestQueue.add(adRequest);
    }

    /**
     * Parses the ad JSON array into BannerItems, appending to mBannerItems and mBannerImages, and
     * starts the banner with full image URLs. Empty input changes nothing. Parse errors and a null
     * mBanner are caught, after any items already appended. The JSON is passed to SaveAdDataThread
     * only when fromNet is 1, whatever the parse outcome.
     */
    final void handleBannerResponse(String json, int fromNet) {
        if (!TextUtils.isEmpty(json)) {
            this.mHasBannerData = true;
            this.mBannerJson = json;
            List<String> images = new ArrayList<String>();
            String iconPath = AppConfig.systemAdIconUrl;
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    BannerItem item = new BannerItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    item.systemAdId = jsonObject.optString("SystemAdID");
                    item.title = jsonObject.optString("Title");
                    item.iconPath = jsonObject.optString("IconPath");
                    item.url = jsonObject.optString("URL");
                    item.hit = jsonObject.optString("Hit");
                    mBannerItems.add(item);
                    mBannerImages.add(item.iconPath);
                    images.add(iconPath + item.iconPath);
                }
                // start is called last, after the images, image loader and click listener are set.
                this.mBanner.setImages(images).setImageLoader(new BannerImageLoader()).setOnBannerListener(this).start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
            if (fromNet == 1) {
                new SaveAdDataThread(this, json).start();
            }
        }
    }

    /**
     * One ad entry, holding the SystemAdID, Title, IconPath, URL and Hit values from the ad JSON.
     */
    class BannerItem {
        public String systemAdId;
        public String title;
        public String iconPath;
        public String url;
        public String hit;
    }

}
