/*
 * Volley error callback for the ad list request; it hands off to AdLoadThread so the cache file is
 * read off the main thread.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BannerErrorListener implements Response.ErrorListener {
	final AudioFragment fragment;

    BannerErrorListener(AudioFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		//网络请求失败时读取缓存
    	 new AdLoadThread(this).start();
	}

}
