/*
 * On the reply screen, opens the image viewer for the chosen images. It copies each bean's local
 * path into an array in list order and passes the tapped position, so the viewer starts at the
 * tapped image and can page through the rest.
 */
package com.callalio.homework.bbsmodule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.callalio.hzhomework.students.view.common.ImagePaperActivity;

/** A chosen image was tapped: the chosen images open full size at that one. */
class ImageItemClickListener implements AdapterView.OnItemClickListener {
    private final BbsReplyAty activity;

    ImageItemClickListener(BbsReplyAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The array matches chosenImages one for one, so the grid position is also a valid index
        // into it.
        String[] paths = new String[activity.chosenImages.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = activity.chosenImages.get(i).getPath();
        }
        Intent intent = new Intent(activity, ImagePaperActivity.class);
        intent.putExtra(ImagePaperActivity.EXTRA_IMAGE_URLS, paths);
        intent.putExtra(ImagePaperActivity.EXTRA_POSITION, position);
        activity.startActivity(intent);
    }
}
