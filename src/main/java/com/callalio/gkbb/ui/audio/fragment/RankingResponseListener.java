/*
 * Handles a successful ranking reply: parses it into the ranking list, then saves the raw text
 * through RankingCacheThread for use if a later request fails.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

class RankingResponseListener implements Response.Listener<String> {
	final AudioFragment fragment;

    RankingResponseListener(AudioFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public void onResponse(String response) {
		Logger.debug("音频第一个fragment排行榜:" + response);
		this.fragment.parseAudioList(response, 1, 1);
		new RankingCacheThread(this, response).start();
	}

}
