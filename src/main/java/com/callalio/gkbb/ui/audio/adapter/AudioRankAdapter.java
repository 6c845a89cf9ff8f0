/*
 * Renders a ranked list of AudioItem entries on top of MyBaseAdapter, and the row index is the
 * rank. Each bind fills in the titles, a formatted play count, the cover and a child-count badge.
 * The first three rows then get medal backgrounds and white text, and the rest get transparent
 * backgrounds and blue text. A tap on the second title line is handed to AlbumClickListener with
 * the bound item.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.ViewCache;

public class AudioRankAdapter extends MyBaseAdapter<AudioItem> {

    public AudioRankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a null convertView is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.audio_ranklist_item,null);
        }
        ImageView ivIcon = (ImageView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_iv_icon);
        ImageView ivVip = (ImageView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_iv_vip);
        TextView rankingText = (TextView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_tv_ranking);
        TextView title1Text = (TextView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_tv_title1);
        TextView title2Text = (TextView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_tv_title2);
        TextView childCountText = (TextView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_tv_child_count);
        TextView playCountText = (TextView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_tv_playcount);
        ImageView ivEnter = (ImageView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_iv_enter);
        ImageView ivRedPoint = (ImageView) ViewCache.findCachedView(convertView, ResourceIds.audioranklist_iv_red_point);
        View viewDivider = ViewCache.findCachedView(convertView, ResourceIds.audioranklist_v_divider);
        AudioItem item = items.get(position);
        // Ranks are 1-based, so position 0 displays "1".
        rankingText.setText(position + 1 + "");
        title1Text.setText(item.title);
        title2Text.setText(item.parentTitle);
        // A hit string made only of digits goes through CommonUtil.formatCount; any other value is
        // shown unchanged.
        if (TextUtils.isDigitsOnly(item.hit)) {
            playCountText.setText(CommonUtil.formatCount(item.hit));
        } else {
            playCountText.setText(item.hit);
        }
        ImageOptions.displayImage(AppConfig.audioIconUrl + item.iconPath, ivIcon, ImageOptions.coverOptions);
        // A null or non-numeric childCount throws NumberFormatException, which is caught and
        // leaves i at 0, hiding the badge; for example "12" shows "12" while "abc" hides it.
        int i = 0;
        try {
            i = Integer.parseInt(item.childCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (i > 0) {
            childCountText.setVisibility(View.VISIBLE);
            childCountText.setText(item.childCount);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the row layout.
            childCountText.setVisibility(View.INVISIBLE);
        }
        // A new listener is created on each bind, so a recycled row points at the item it now
        // shows.
        title2Text.setOnClickListener(new AlbumClickListener(this, item));
        updateRedPoint(position, ivRedPoint);
        // Positions 0, 1 and 2 get the first, second and third medal backgrounds, and every later
        // row clears both backgrounds so recycled rows lose their medal styling.
        if (position == 0) {
            rankingText.setBackgroundResource(DrawableIds.audio_rank_first);
            playCountText.setBackgroundResource(DrawableIds.audio_rank_first_playcount);
        } else if (position == 1) {
            rankingText.setBackgroundResource(DrawableIds.audio_rank_second);
            playCountText.setBackgroundResource(DrawableIds.audio_rank_second_playcount);
        } else if (position == 2) {
            rankingText.setBackgroundResource(DrawableIds.audio_rank_third);
            playCountText.setBackgroundResource(DrawableIds.audio_rank_third_playcount);
        } else {
            rankingText.setBackgroundResource(android.R.color.transparent);
            playCountText.setBackgroundResource(android.R.color.transparent);
        }
        // The text colours and ear icon follow the same top-three split and are set for every row
        // because views are recycled.
        if (position <= 2) {
            rankingText.setTextColor(Color.WHITE);
            playCountText.setTextColor(Color.WHITE);
            playCountText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_ear_white, 0, 0, 0);
        } else {
            rankingText.setTextColor(Color.parseColor("#77CBF2"));
            playCountText.setTextColor(Color.parseColor("#77CBF2"));
            playCountText.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_ear_blue, 0, 0, 0);
        }
        title1Text.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
        title2Text.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_0));
        ivIcon.setColorFilter(null);
        childCountText.setBackgroundColor(Color.RED);
        childCountText.setTextColor(Color.WHITE);
        viewDivider.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
        convertView.setBackgroundResource(DrawableIds.lvitem_selector);
        return convertView;
    }

    /**
     * Shows the red point only when the item is unread (readFlag 0) and new (newFlag 1); every
     * other combination hides it.
     */
    private void updateRedPoint(int position, ImageView ivRedPoint) {
        if (items.get(position).readFlag == 0 && items.get(position).newFlag == 1) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPoint.setVisibility(View.GONE);
        }
    }
}
