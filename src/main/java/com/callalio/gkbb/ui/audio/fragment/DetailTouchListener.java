/*
 * Tracks whether a finger is on the lyric list: touching is set on down and move and cleared on up
 * and cancel, and other actions leave it as it is.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the finger is on the lyric list, playback does not scroll it.
 */
class DetailTouchListener implements View.OnTouchListener {
    final DetailFragment fragment;

    DetailTouchListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                fragment.touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.touching = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and its item
        // clicks still fire.
        return false;
    }
}
