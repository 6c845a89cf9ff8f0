/*
 * Shows thumbnails for the images chosen on either the post screen or the reply screen. Exactly
 * one of the two activity fields is set, by whichever constructor was used. images() looks up the
 * owner's list at every call rather than holding it, so the grid follows when the owner replaces
 * or edits the list and calls notifyDataSetChanged.
 */
package com.callalio.homework.bbsmodule.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callalio.homework.bbsmodule.R;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;

import java.io.File;
import java.util.List;

/** The images chosen for a new topic or a reply (the screen's current list, read at each call). */
class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private BbsPostAty postAty;
    private BbsReplyAty replyAty;

    ImageGridAdapter(BbsPostAty activity) {
        this.context = activity;
        this.postAty = activity;
    }

    ImageGridAdapter(BbsReplyAty activity) {
        this.context = activity;
        this.replyAty = activity;
    }

    private List<LocalImageBean> images() {
        // When built for the reply screen postAty is null, so the reply list is read. That list
        // may be null, which getCount treats as empty.
        return postAty != null ? postAty.images : replyAty.chosenImages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid draws nothing rather than failing.
        return images() == null ? 0 : images().size();
    }

    @Override
    public Object getItem(int position) {
        return images().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_chosen_image, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.bbs_image_IV);
        // Thumbnails load from the local file path and are center-cropped to fit the cell.
        Glide.with(context).load(new File(images().get(position).getPath())).centerCrop().into(imageView);
        return convertView;
    }
}
