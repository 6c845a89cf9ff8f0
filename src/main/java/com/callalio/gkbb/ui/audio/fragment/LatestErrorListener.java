/*
 * When a latest-audio request fails, starts LatestLoadThread so the cached reply is read off the
 * main thread.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LatestErrorListener implements Response.ErrorListener {
	final AudioFragment fragment;

    LatestErrorListener(AudioFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		 new LatestLoadThread(this).start();
	}

}
