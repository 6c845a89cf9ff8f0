/*
 * Toggles an album image's checked flag on tap. Before a new check it counts the images already
 * checked, so no more than six are checked at once; unchecking is never blocked. After a toggle
 * the shared adapter is told to redraw.
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;

/** An image was tapped: it is checked or unchecked; at most six may be checked. */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private static final int MAX_COUNT = 6;
    private final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalImageBean image = activity.images.get(position);
        // Counting happens only when checking. Example: with six already checked, tapping a
        // seventh shows the toast and returns with nothing changed, while tapping one of the six
        // unchecks it.
        if (!image.isChecked()) {
            int checked = 0;
            for (LocalImageBean bean : activity.images) {
                if (bean.isChecked()) {
                    checked++;
                }
            }
            if (checked >= MAX_COUNT) {
                ToastUtils.show(activity, activity.getString(R.string.max_count_is_six), Toast.LENGTH_SHORT);
                return;
            }
        }
        image.setChecked(!image.isChecked());
        // The adapter reads the same beans, so a redraw is enough to show the new mark.
        activity.imageAdapter.notifyDataSetChanged();
    }
}
