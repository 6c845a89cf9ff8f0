/*
 * Post-screen counterpart of the long-press handler. A confirmation dialog appears, and only its
 * positive button removes the image at the pressed position through the activity.
 */
package com.callalio.homework.bbsmodule.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.callalio.homework.bbsmodule.R;

/** A chosen image was held: after a confirmation it leaves the list. */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final BbsPostAty activity;

    ItemLongClickListener(BbsPostAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.bbs_delete_image_confirm)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.removeImage(position);
                    }
                })
                .setNegativeButton(R.string.bbs_cancel, null)
                .show();
        // Returning true consumes the long press so the tap handler does not also open the viewer.
        return true;
    }
}
