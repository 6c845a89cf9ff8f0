/*
 * Click handler for one page entry in the album's episode popup: it shows a 10-item slice of
 * allAudios, resets the load-more state, refreshes the adapter and closes the popup.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.view.View;

class AlbumPageClickListener implements View.OnClickListener {
    final SpecialAlbumAty activity;
    final int page;

    AlbumPageClickListener(SpecialAlbumAty activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        activity.currentPage = page;
        activity.isLastPage = false;
        activity.loadMoreText.setText("查看更多");
        // Pages start at 1. For example, page 3 with 25 audios gives start 20 and end 25, because
        // end is clamped to the list size, so the last page may hold fewer than 10 items.
        int start = (activity.currentPage - 1) * 10;
        int end = activity.currentPage * 10 > activity.allAudios.size() ? activity.allAudios.size()
                : activity.currentPage * 10;
        activity.shownAudios.clear();
        for (int i = start; i < end; i++) {
            activity.shownAudios.add(activity.allAudios.get(i));
        }
        activity.audioAdapter.notifyDataSetChanged();
        activity.episodePopup.dismiss();
    }
}
