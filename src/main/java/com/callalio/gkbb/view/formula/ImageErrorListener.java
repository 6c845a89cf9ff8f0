/*
 * Volley error listener for one table image: prints the failure and still reports to the renderer,
 * so a failed image counts toward completion.
 */
package com.callalio.gkbb.view.formula;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

class ImageErrorListener implements Response.ErrorListener {

    final List<String> rows;
    final HtmlTableRenderer renderer;

    ImageErrorListener(HtmlTableRenderer renderer, List<String> rows) {
        this.renderer = renderer;
        this.rows = rows;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        renderer.onImageLoaded(rows);
    }
}
