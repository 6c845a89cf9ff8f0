/*
 * Binds a list of AudioItem entries to list rows and picks one of two row styles from each item's
 * childCount. Rows whose childCount is empty or "0" show a play icon over a circular thumbnail.
 * Rows with children show a cover image and a count label. Each bound row gets a new
 * AlbumItemClickListener holding this adapter and the row position. That listener reads items and
 * context straight from this adapter's package-visible fields, so replacing the list with setItems
 * changes what later clicks act on.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.ViewCache;

import java.util.ArrayList;
import java.util.List;

public class AlbumAudioAdapter extends BaseAdapter {

    /**
     * Package-visible so AlbumItemClickListener can read the clicked entry; the constructor and
     * setItems replace this reference with the caller's list.
     */
    List<AudioItem> items = new ArrayList<>();
    /**
     * Used here to resolve the count text colour and, from AlbumItemClickListener, to start
     * activities.
     */
    Context context;

    public AlbumAudioAdapter(Context context, List<AudioItem> items) {
        this.context = context;
        this.items = items;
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
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View convertView;
        // A recycled row from the ListView is reused; only a null one is inflated, with the
        // application context and no parent.
        if (contentView == null) {
            convertView = View.inflate(AudioApplication.appContext, LayoutRes.activity_album_audio_bean, null);
        } else {
            convertView = contentView;
        }
        // Every child view is looked up on each bind, whether the row is new or recycled.
        ImageView ivVip = (ImageView) ViewCache.findCachedView(convertView,ResourceIds.iv_audio_list_item_vip_img);
        ImageView ivIcon = (ImageView) ViewCache.findCachedView(convertView,ResourceIds.iv_audio_list_item_icon);
        ImageView ivCircle = (ImageView) ViewCache.findCachedView(convertView,ResourceIds.iv_circle_audio_list_item_icon);
        ImageView ivCircle2 = (ImageView) ViewCache.findCachedView(convertView,ResourceIds.iv_circle_audio_list_item_icon2);
        TextView title1Text = (TextView) ViewCache.findCachedView(convertView,ResourceIds.tv_audio_list_item_title1);
        TextView title2Text = (TextView) ViewCache.findCachedView(convertView,ResourceIds.tv_audio_list_item_title2);
        TextView numText = (TextView) ViewCache.findCachedView(convertView,ResourceIds.tv_audio_list_item_num);
        ImageView ivRedPoint = (ImageView) ViewCache.findCachedView(convertView,ResourceIds.iv_audio_list_red_point);
        ImageView ivGo = (ImageView) ViewCache.findCachedView(convertView,ResourceIds.iv_audio_list_item_go);
        View view = ViewCache.findCachedView(convertView, ResourceIds.view_audio_list_item_divider);
        // The image URL is AppConfig.audioIconUrl with the item's iconPath appended, and both row
        // styles load from it.
        String url = AppConfig.audioIconUrl + items.get(position).iconPath;
        // A childCount of null, "" or "0" takes this single-track branch; for example "3" takes
        // the else branch and the label reads "3子集".
        if (TextUtils.isEmpty(items.get(position).childCount) || items.get(position).childCount.equals("0")) {
            ivIcon.setImageResource(DrawableIds.btn_audio_play_circle);
            ImageLoader.getInstance().displayImage(url, ivCircle, ImageOptions.circleOptions);
            ivIcon.setVisibility(View.VISIBLE);
            ivCircle.setVisibility(View.VISIBLE);
            ivCircle2.setVisibility(View.GONE);
            numText.setVisibility(View.GONE);
            ivGo.setBackgroundResource(DrawableIds.btn_audio_addplaylist);
        } else {
            //有子集加载专辑封面
            ImageLoader.getInstance().displayImage(url, ivCircle2, ImageOptions.coverOptions);
            ivIcon.setVisibility(View.GONE);
            ivCircle.setVisibility(View.GONE);
            ivCircle2.setVisibility(View.VISIBLE);
            ivGo.setBackgroundResource(DrawableIds.btn_list_go);
            ivCircle2.setColorFilter(null);
            numText.setTextColor(context.getResources().getColor(ColorResourceIds.bgcolor_0));
            numText.setVisibility(View.VISIBLE);
            numText.setText(items.get(position).childCount + "子集");
        }
        ivRedPoint.setImageResource(DrawableIds.redpoint);

        convertView.setBackgroundResource(DrawableIds.lvitem_selector);
        title1Text.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
        title2Text.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_6));
        view.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));

        title1Text.setText(items.get(position).title);
        title2Text.setText(items.get(position).title2);

        //判断是否有VIP标识
        if (!TextUtils.isEmpty(items.get(position).vip)// 不为空
                && Integer.parseInt(items.get(position).vip) > 0) {// 且大于0
            // The VIP badge shows only when vip parses to a positive integer, so "2" shows it
            // while "0" or an empty value hides it.
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        //根据业务进行红点更新
        if (items.get(position).readFlag == 0) {
            // The red point is shown only for an unread item (readFlag 0) that is flagged new
            // (newFlag 1).
            if (items.get(position).newFlag == 1) {
                ivRedPoint.setVisibility(View.VISIBLE);
            } else {
                ivRedPoint.setVisibility(View.GONE);
            }
        } else {
            ivRedPoint.setVisibility(View.GONE);
        }
        hideRedPoint(position,ivRedPoint);
        // A new listener is attached on every bind, so a recycled row always acts on the position
        // it now shows.
        convertView.setOnClickListener(new AlbumItemClickListener(this, position));//整个item项的点击事件
        return convertView;
    }

    /**
     * Keeps the caller's list reference and refreshes the ListView; later clicks index into this
     * same list.
     */
    public void setItems(List<AudioItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void hideRedPoint(int position, ImageView ivRedPoint) {
        ivRedPoint.setVisibility(View.GONE);
    }
}
