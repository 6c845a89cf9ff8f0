/*
 * Shows one audio category as two parts: a "recommended" block of rows built by hand in the list
 * header, and an album list below it through AlbumAudioAdapter. Both lists are fetched by requests
 * added to AudioApplication.requestQueue. parseRecommendJson and parseAlbumJson fill the lists,
 * set the loaded flags and update the views. refreshData uses the flags to choose between sending
 * a request and redrawing from the lists already held. Loading starts when the fragment is
 * visible: in onCreateView if the visible hint is already set, and otherwise in setUserVisibleHint
 * once the views exist. newInstance stores the parent category id, and onCreateView reads it back.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.adapter.AlbumAudioAdapter;
import com.callalio.gkbb.utils.DateParser;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecommendFrag extends BaseAudioFragment {
    private TextView titleView;

    private View dividerView;
    private TextView albumListTitle;

    private boolean recommendLoaded;//猜你喜欢是否已经取回数据
    private boolean albumListLoaded;//专辑列表是否已经取回数据
    private ImageView progressImage;
    private RotateAnimation rotateAnimation;

    String parentSortId;//当前专辑分类id
    private ListView listView;
    private AlbumAudioAdapter adapter;
    private LinearLayout recommendContainer;//猜你喜欢列表
    private View headerView;
    List<AudioItem> recommendList = new ArrayList<>();//猜你喜欢列表数据
    private List<AudioItem> albumList = new ArrayList<>();//专辑列表数据
    private Activity attachedActivity;

    /**
     * 根据是否已经取回数据刷新相应的UI并执行加载进度的动画
     */
    private void refreshData() {
        // Each part is fetched only until one parse succeeds; after that, it is redrawn from the
        // list held in memory. The spinner runs only while the album list is being fetched, and
        // hideLoading stops it.
        if (!recommendLoaded) {
            requestRecommendList();
        } else {
            renderRecommendList();
        }

        if (!albumListLoaded) {
            progressImage.setVisibility(View.VISIBLE);
            progressImage.startAnimation(rotateAnimation);
            requestAlbumList();
        } else {
            adapter.setItems(albumList);
        }
    }

    /**
     * change theme
     */
    private void applyTheme() {
        // Reads the preference key "is_night_mode", which defaults to false. Only the two header
        // titles and the divider change; renderRecommendList always gives rows the day colors.
        boolean isNight = PrefsHelper.getBoolean("is_night_mode", false);
        if (isNight) {//夜间模式下
            titleView.setTextColor(Color.parseColor("#7d7d7d"));
            albumListTitle.setTextColor(Color.parseColor("#7d7d7d"));
            dividerView.setBackgroundResource(ColorResourceIds.divider_line_big_night);

        } else {
            titleView.setTextColor(Color.parseColor("#464646"));
            albumListTitle.setTextColor(Color.parseColor("#464646"));
            dividerView.setBackgroundResource(ColorResourceIds.divider_line_big);

        }
    }

    /**
     * Child index i matches recommendList index i, because renderRecommendList clears the
     * container and adds exactly one child per item, in order.
     */
    private void bindItemClicks() {
        for (int i = 0; i < recommendContainer.getChildCount(); i++) {
            recommendContainer.getChildAt(i).
                    setOnClickListener(new RecommendClickListener(this,i));
        }
    }

    private void renderRecommendList() {
        // The title is only ever made visible here, never hidden, so an empty list leaves its
        // earlier visibility unchanged.
        if (recommendList.size() > 0) {
            titleView.setVisibility(View.VISIBLE);
        }

        // Old rows are removed first, so a second render does not stack duplicate rows.
        if (recommendContainer != null && recommendContainer.getChildCount() > 0) {
            recommendContainer.removeAllViews();
        }
        for (int i = 0; i < recommendList.size(); i++) {
            ImageView img, img_play;
            TextView tv_title1, tv_title2, tv_audio_num;
            View view = View.inflate(AudioApplication.appContext, LayoutRes.activity_recommend_audio_bean, null);
            img = view.findViewById(ResourceIds.iv_audio_recommend_img);
            img_play = view.findViewById(ResourceIds.img_audio_recommend_vip);
            tv_title1 = view.findViewById(ResourceIds.tv_audio_recommend_title1);
            tv_title2 = view.findViewById(ResourceIds.tv_audio_recommend_title2);
            tv_audio_num = view.findViewById(ResourceIds.tv_child_count);
            tv_title1.setText(recommendList.get(i).title);
            tv_title2.setText(recommendList.get(i).parentTitle);
            // childCount must be decimal integer text, or parseInt throws NumberFormatException; a
            // field missing from the JSON gives "" from optString. Example: "5" shows a badge
            // reading 5, and "0" makes the badge INVISIBLE, so it still takes up its space.
            int audio_num = Integer.parseInt(recommendList.get(i).childCount);
            if (audio_num > 0) {
                tv_audio_num.setVisibility(View.VISIBLE);
                tv_audio_num.setText(recommendList.get(i).childCount + "");
            } else {
                tv_audio_num.setVisibility(View.INVISIBLE);
            }
            tv_title1.setTextColor(Color.parseColor("#464646"));
            tv_title2.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0));
            img.setColorFilter(null);
            img_play.setColorFilter(null);
            tv_audio_num.setBackgroundColor(Color.parseColor("#ff0000"));
            tv_audio_num.setTextColor(Color.parseColor("#FFFFFF"));
            view.setBackgroundResource(DrawableIds.lvitem_selector);

            final AudioItem audio = recommendList.get(i);
            // A tap on the subtitle goes to RecommendDetailClickListener with this row's item,
            // separate from the whole-row listener that bindItemClicks adds.
            tv_title2.setOnClickListener(new RecommendDetailClickListener(this, audio));

            //加载图片
            ImageLoader.getInstance().displayImage(AppConfig.audioIconUrl + recommendList.get(i).iconPath, img, ImageOptions.defaultOptions);
            recommendContainer.addView(view);
        }
        // Runs once all rows exist, so every child gets a listener.
        bindItemClicks();
    }

    /**
     * 请求专辑列表
     */
    private void requestAlbumList() {
        // Cleared before the request; parseAlbumJson clears the list again before filling it.
        albumList.clear();
        RecommendRequest albumListRequest = new RecommendRequest(this,1,
                AppConfig.audioAlbumUrl,
                new RecommendSuccessListener(this), new RecommendErrorListener(this));
        AudioApplication.requestQueue.add(albumListRequest);
    }


    /**
     * 请求推荐专辑
     */
    private void requestRecommendList() {
        recommendList.clear();

        // The recommend block is fetched from audioBySysUrl, with SortSuccessListener and
        // SortErrorListener handling the results.
        SortRequest bookMallRequest = new SortRequest(this,
                1,
                AppConfig.audioBySysUrl,
                new SortSuccessListener(this),
                new SortErrorListener(this));

        AudioApplication.requestQueue.add(bookMallRequest);

    }

    /**
     * Stores the id as a Serializable under "audioSortParentID"; onCreateView reads it back with
     * the same key.
     */
    public static AudioRecommendFrag newInstance(String id) {
        Bundle args = new Bundle();
        AudioRecommendFrag fragment = new AudioRecommendFrag();
        args.putSerializable("audioSortParentID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity context) {

        super.onAttach(context);

        try {

            attachedActivity = (Activity)context;
        }
        catch (ClassCastException e) {

            e.printStackTrace();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The header is inflated with no parent and is added before setAdapter. Before API 19,
        // ListView rejects headers added after the adapter is set.
        headerView = inflater.inflate(LayoutRes.intrmate_radio_frag3, null);
        Bundle args = getArguments();
        if (args != null) {
            parentSortId = (String) args.getSerializable("audioSortParentID");
        }
        Logger.verbose("IntimateSecond audioSortParentID:"+parentSortId);
        titleView = headerView.findViewById(ResourceIds.tv_audio_recommend);
        dividerView = headerView.findViewById(ResourceIds.audio_list_divider1);
        albumListTitle = headerView.findViewById(ResourceIds.tv_audio_album_list);
        recommendContainer = headerView.findViewById(ResourceIds.ll_recommend);

        View rootView = inflater.inflate(LayoutRes.radio_intimate_first_frag, container, false);

        initViews(rootView);
        listView.addHeaderView(headerView);
        adapter = new AlbumAudioAdapter(AudioApplication.appContext, albumList);
        listView.setAdapter(adapter);

        applyTheme();
        // True when this fragment is already the visible page at creation; otherwise
        // setUserVisibleHint starts the load later.
        if (getUserVisibleHint()) {
            refreshData();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 用户可见时更新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView, when progressImage is still null.
        // In that case loading waits for the visible-hint check in onCreateView.
        if(isVisibleToUser && progressImage != null) {
            refreshData();
        }
    }

    private void initViews(View rootView) {
        listView = rootView.findViewById(ResourceIds.intimatefirst_lv_content);
        progressImage = rootView.findViewById(ResourceIds.img_intimate_progress);
        // One full turn about the view's centre every 1000 ms at constant speed; a repeat count of
        // -1 (Animation.INFINITE) keeps it turning until hideLoading clears it.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        progressImage.setImageResource(DrawableIds.loading_img_day);
        listView.setOnItemClickListener(new RecommendItemClickListener(this));
    }

    /**
     * 解析猜你喜欢数据
     *
     * @param response json string
     * @throws JSONException
     */
    final void parseRecommendJson(String response, int which) throws JSONException {
        // The response must be a JSON array of objects; a non-object element makes the cast throw
        // ClassCastException. Missing fields become "" through optString.
        JSONArray jsonArray = new JSONArray(response);
        recommendList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject data = (JSONObject) jsonArray.get(i);
            AudioItem audio = new AudioItem();
            audio.audioId = data.optString("audioID");
            audio.title = data.optString("title");
            audio.parentId = data.optString("parentID");
            audio.parentTitle = data.optString("parentTitle");
            audio.iconPath = data.optString("iconPath");
            audio.childCount = data.optString("childCount");
            audio.audioSortId = data.optString("audioSortID");
            audio.newPrice = data.optString("newPrice");
            audio.isSpecial = data.optString("isSpecial");
            recommendList.add(audio);
        }

        // The flag is set only after the whole array parses, so a JSONException leaves it false
        // and the next refreshData sends the request again.
        recommendLoaded = true;

        renderRecommendList();
    }

    /**
     * 解析专辑列表数据
     *
     * @param response json
     * @throws JSONException
     */
    void parseAlbumJson(String response, int which) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        albumList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject data = (JSONObject) jsonArray.get(i);
            AudioItem audio = new AudioItem();
            audio.audioId = data.optString("audioID");
            audio.title = data.optString("title");
            audio.title2 = data.optString("title2");
            audio.iconPath = data.optString("iconPath");
            audio.childCount = data.optString("childCount");
            audio.audioSortId = data.optString("audioSortID");
            audio.newPrice = data.optString("newPrice");
            audio.isSpecial = data.optString("isSpecial");
            audio.updateTime = DateParser.parse(data.optString("updateTime"));
            albumList.add(audio);
        }
        albumListLoaded = true;

        // The album title appears only when at least one album arrived.
        if (albumList.size() > 0) {
            albumListTitle.setVisibility(View.VISIBLE);
        }
        adapter.setItems(albumList);
        // The spinner is stopped only after the album list is parsed; the recommend parse does not
        // touch it.
        hideLoading();

    }

    /**
     * show the divider and remove the loading animation
     */
    final void hideLoading() {
        dividerView.setVisibility(View.VISIBLE);
        // The infinite rotation is cleared before the view is hidden, so it stops running.
        progressImage.clearAnimation();
        progressImage.setVisibility(View.GONE);
    }

}
