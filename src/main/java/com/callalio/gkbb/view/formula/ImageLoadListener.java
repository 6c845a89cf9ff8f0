/*
 * Volley success listener for one table image: stores the bitmap in BitmapCache under the image
 * file name, then reports to the renderer, which counts reports against the shared name list.
 */
package com.callalio.gkbb.view.formula;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.callalio.gkbb.utils.BitmapCache;

import java.util.List;

class ImageLoadListener implements Response.Listener<Bitmap> {

    final String url;
    final List<String> rows;
    final HtmlTableRenderer renderer;

    ImageLoadListener(HtmlTableRenderer renderer, String url, List<String> rows) {
        this.renderer = renderer;
        this.url = url;
        this.rows = rows;
    }

    @Override
    public void onResponse(Bitmap response) {
        //保存到内存
        BitmapCache.getInstance().putBitmap(url, response);
        //返回处理
        renderer.onImageLoaded(rows);
    }
}
