/*
 * Handles a successful latest-audio reply: parses it into the latest section, then saves the raw
 * text through LatestCacheThread for use if a later request fails.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

class LatestResponseListener implements Response.Listener<String> {
	final AudioFragment fragment;

    LatestResponseListener(AudioFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public void onResponse(String response) {
		Logger.debug("音频第一个fragment最新音频:" + response);
		this.fragment.parseAudioList(response, 1, 0);
		new LatestCacheThread(this, response).start();
	}
}
