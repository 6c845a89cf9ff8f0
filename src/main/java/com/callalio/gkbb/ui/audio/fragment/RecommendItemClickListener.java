package com.callalio.gkbb.ui.audio.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.gkbb.entity.AudioItem;

/**
 * Click on a row of the album list (the header is not an item and is skipped).
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final AudioRecommendFrag fragment;

    RecommendItemClickListener(AudioRecommendFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AudioItem) {
            RecommendClickListener.open((AudioItem) item);
        }
    }
}
