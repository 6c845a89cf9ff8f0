/*
 * When a ranking request fails, starts RankingLoadThread so the cached reply is read off the main
 * thread.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RankingErrorListener implements Response.ErrorListener {
	final AudioFragment fragment;

    RankingErrorListener(AudioFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		 new RankingLoadThread(this).start();
	}

}
