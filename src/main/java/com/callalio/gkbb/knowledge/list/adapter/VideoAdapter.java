/*
 * Feeds a list or grid of ContentItem cells, each showing an icon fetched with Universal Image
 * Loader and the item's summary as its label. Clicking a cell's background layout passes that
 * cell's position to SubjectClickListener. items and category are package-private and are read
 * directly by that listener.
 */
package com.callalio.gkbb.knowledge.list.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.list.model.ContentItem;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.ViewCache;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    ArrayList<ContentItem> items;
    String category;

    public VideoAdapter(ArrayList<ContentItem> items, String type) {
        this.items = items;
        this.category = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int item) {
        return items.get(item);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView is inflated from videomain_item; a recycled one is rebound in full
        // below.
        View view = convertView;
        if (view == null) {
            view = View.inflate(AudioApplication.appContext, LayoutRes.videomain_item, null);
        }

        ImageView imageView = (ImageView) ViewCache.findCachedView(view, ResourceIds.img_videomain_item);
        TextView textView = (TextView) ViewCache.findCachedView(view, ResourceIds.tv_videomain_item);
        RelativeLayout relative_layout = (RelativeLayout) ViewCache.findCachedView(view, ResourceIds.re_videomain_item_bag);

        textView.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
        relative_layout.setBackgroundDrawable(AudioApplication.appContext.getResources().getDrawable(DrawableIds.circle_selector_day));

        // A fresh listener on every bind carries the current position, so a recycled cell opens
        // its new item, not the previous one.
        relative_layout.setOnClickListener(new SubjectClickListener(this, position));

        // The icon URL joins the configured subject icon base, the phone query string and the
        // item's subtitle as pathIcon.
        String url = AppConfig.studySubjectIconUrl + "?" + CommonUtil.buildPhoneMobileUrl() + "&pathIcon=" + items.get(position).subtitle;
        // Title "13" uses the fallback options. Any other title must parse to a number from 1 up
        // to the length of the options array, for example "4" selects index 3; otherwise parseInt
        // or the array index throws.
        if (!TextUtils.equals(items.get(position).title, "13")) {
            DisplayImageOptions options = ImageOptions.getDisplayOptions()[Integer.parseInt(items.get(position).title) - 1];
            ImageLoader.getInstance().displayImage(url, imageView, options);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.fallbackOptions);
        }
        textView.setText(items.get(position).summary);

        return view;
    }
}
