/*
 * Volley listener that ignores each string response.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;

final class EmptySuccessListener implements Response.Listener<String> {
    EmptySuccessListener() {
    }

    @Override
    public void onResponse(String response) {

    }
}
