/*
 * Binds knowledge search results to list rows. getView finds each child view through ViewCache,
 * loads the item's icon from the study icon base URL, wraps every exact occurrence of the search
 * keyword in title and subtitle in a green font tag rendered by Html.fromHtml, and shows the child
 * count only when it is positive. Two underlined labels and the row itself get click listeners
 * built with the item, and setData swaps list and keyword together before redrawing.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.gkbb.ArrayResources;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.ViewCache;

import java.util.List;

public class KnowledgeSearchAdapter extends BaseAdapter {
    private List<KnowledgeItem> items;
    private String keyword;
    TypedArray subNameArray;

    /**
     * The caller's list is kept by reference; the keyword is the text highlighted in every row.
     */
    public KnowledgeSearchAdapter(List<KnowledgeItem> infos, String key) {
        items = infos;
        this.keyword = key;
        subNameArray = AudioApplication.appContext.getResources().obtainTypedArray(
                ArrayResources.knowledge_content_sub_name);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the result list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it stands, so every property used below is set again on each
        // bind.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(AudioApplication.appContext).inflate(LayoutRes.seach_knowledge_item,
                    null);
        }

        ImageView icon = (ImageView) ViewCache.findCachedView(view,
                ResourceIds.knowsubjectitem_iv_icon);
        ImageView vipImg = (ImageView) ViewCache.findCachedView(view,
                ResourceIds.knowsubjectitem_iv_vip);
        TextView name = (TextView) ViewCache.findCachedView(view,
                ResourceIds.knowsubjectitem_tv_name);
        TextView title2 = (TextView) ViewCache.findCachedView(view,
                ResourceIds.knowsubjectitem_tv_title2);
        TextView count = (TextView) ViewCache.findCachedView(view,
                ResourceIds.tv_child_count);
        TextView title3 = (TextView) ViewCache.findCachedView(view,
                ResourceIds.knowsubjectitem_tv_childcount);
        ImageView img = (ImageView) ViewCache.findCachedView(view,
                ResourceIds.knowsubjectitem_red_point);
        View divider = ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_v_divider);
        RelativeLayout rl_right = (RelativeLayout) ViewCache.findCachedView(view, ResourceIds.rl_rightview);
        LinearLayout rl_relate = (LinearLayout) ViewCache.findCachedView(view, ResourceIds.ll_reltate);
        final TextView txt_right1 = (TextView) ViewCache.findCachedView(view, ResourceIds.tv_new_know_subName);
        TextView txt_right2 = (TextView) ViewCache.findCachedView(view,
                ResourceIds.tv_new_know_subList);

        KnowledgeItem item = items.get(position);
        String iconURL = AppConfig.studyIconUrl + item.iconPath;
        ImageOptions.display(iconURL, icon);

        String preStr = "<font color= '#32CA73'>";
        String sufStr = "</font>";
        // e.g. keyword "java" gives <font color= '#32CA73'>java</font>, which replaces each
        // case-sensitive occurrence in title and subtitle.
        String content = preStr + keyword + sufStr;

        // Text colours and background are reset on every bind so recycled rows don't keep the
        // previous item's styling.
        txt_right1.setTextColor(Color.parseColor("#32CA73"));
        txt_right2.setTextColor(Color.parseColor("#32CA73"));
        name.setTextColor(AudioApplication.appContext.getResources().getColor(
                ColorResourceIds.txtcolor_1));
        title2.setTextColor(AudioApplication.appContext.getResources().getColor(
                ColorResourceIds.txtcolor_6));
        title3.setTextColor(AudioApplication.appContext.getResources().getColor(
                ColorResourceIds.txtcolor_6));
        divider.setBackgroundColor(AudioApplication.appContext.getResources().getColor(
                ColorResourceIds.bgcolor_3));
        view.setBackgroundResource(DrawableIds.lvitem_selector);

        // keyword, item.title and item.subTitle must be non-null, or String.replace throws. The match
        // is case-sensitive.
        name.setText(Html.fromHtml(item.title.replace(keyword, content)));
        title2.setText(Html.fromHtml(item.subTitle.replace(keyword, content)));
        divider.setVisibility(View.VISIBLE);
        // childCount stays 0 when item.childCount is null or not numeric, since any exception is
        // caught; e.g. "5" shows the count label with 5, while "0" or "x" hides it.
        int childCount = 0;
        try {
            childCount = Integer.valueOf(item.childCount);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (childCount> 0) {
            count.setVisibility(View.VISIBLE);
            count.setText(item.childCount);
        } else {
            count.setVisibility(View.GONE);
        }
        // Type 11 takes its label from BehaviorPrefs under baokanjingxuan_newname instead of
        // item.label; both labels are wrapped in <u> and rendered as underlined.
        if (item.type == 11) {
            txt_right1
                    .setText(Html.fromHtml("<u>" + BehaviorPrefs.getString("baokanjingxuan_newname")
                            + "</u>"));
        } else {
            txt_right1.setText(Html.fromHtml("<u>"+item.label+"</u>"));
        }
        txt_right2.setText(Html.fromHtml("<u>"+item.subLabel+"</u>"));
        // Listeners are created per bind with this adapter and the current item, so a recycled row
        // never keeps an older item's handler.
        txt_right1.setOnClickListener(new SubjectClickListener(this, item));
        txt_right2.setOnClickListener(new ParentClickListener(this, item));

        rl_right.setVisibility(View.GONE);

        ImageOptions.display(iconURL, icon, ImageOptions.defaultOptions);

        view.setOnClickListener(new KnowledgeClickListener(this, item));
        return view;
    }

    /**
     * List and keyword are replaced together before redrawing, so the highlighting matches the new
     * results.
     */
    public void setData(List<KnowledgeItem> infos, String key) {
        items = infos;
        this.keyword = key;
        notifyDataSetChanged();
    }
}
