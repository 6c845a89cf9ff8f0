package com.callalio.gkbb.ui.audio.fragment;

import android.view.View;

import com.callalio.gkbb.event.ValueHolder;

import de.greenrobot.event.EventBus;

/**
 * A tap on the detail text hides the detail and shows the cover again (event 1).
 */
class DetailPlayClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    DetailPlayClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ValueHolder(1));
    }
}
