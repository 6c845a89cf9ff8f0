/*
 * Supplies grid cells for the album picker and reads the activity's images list at each call, so a
 * redraw shows changes made elsewhere, such as the check toggling done by the click listener. Each
 * cell loads the image file from its local path with Glide and shows a check mark view when the
 * bean is checked.
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callalio.homework.bbsmodule.R;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;

import java.io.File;

/** The device's images in a grid, each with a mark when checked. */
class AlbumImageAdapter extends BaseAdapter {
    private final AlbumActivity activity;

    AlbumImageAdapter(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.images.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an image if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so both the image and the mark's visibility are set on every call;
        // otherwise a reused cell would keep the previous image's check state.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bbs_album_image, parent, false);
        }
        LocalImageBean image = activity.images.get(position);
        ImageView imageView = convertView.findViewById(R.id.bbs_image_IV);
        Glide.with(activity).load(new File(image.getPath())).centerCrop().into(imageView);
        convertView.findViewById(R.id.bbs_checked_IV).setVisibility(image.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
