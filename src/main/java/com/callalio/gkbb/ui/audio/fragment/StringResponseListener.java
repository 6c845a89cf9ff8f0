/*
 * Volley success listener that passes the response text to the owning AudioFragment's
 * handleBannerResponse with flag 1, where DelayedLoadRunnable passes 0.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;

class StringResponseListener implements Response.Listener<String> {

    final AudioFragment owner;

    StringResponseListener(AudioFragment owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        owner.handleBannerResponse(response,1);
    }
}
