/*
 * A Glide BitmapTransformation that centre-crops the loaded bitmap to the requested size and then
 * redraws it with rounded corners. transform passes the crop result to roundBitmap. roundBitmap
 * paints that bitmap through a shader onto a same-sized ARGB_8888 bitmap, taken from Glide's pool
 * when one is available and created otherwise.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角图片显示
 */
public class GlideRoundImage extends BitmapTransformation {

  /**
   * 圆角大小
   */
  private float cornerRadius;


  /**
   * Defaults to a 4 dp corner radius.
   */
  public GlideRoundImage(Context context) {
    this(context, 4);
  }

  public GlideRoundImage(Context context, int dp) {
    // Converts dp to pixels with the system display density, not the context's. For example,
    // density 3 and 4 dp give a 12 px radius.
    cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
  }


  @Override
  protected Bitmap transform(@NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // The bitmap returned by centerCrop is the one that gets rounded.
    return roundBitmap(pool,
        com.bumptech.glide.load.resource.bitmap.TransformationUtils.centerCrop(pool,toTransform, outWidth, outHeight));
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
  }

  private Bitmap roundBitmap(@NonNull BitmapPool pool,@NonNull Bitmap bmp) {
    if (null == bmp) return null;
    // A pooled bitmap of exactly the same size and config is reused when the pool has one;
    // otherwise a new one is allocated.
    Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    if (null == result) {
      result = Bitmap
          .createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    // The shader maps the source one-to-one, because the rectangle below has the source's exact
    // size.
    BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);
    RectF rect = new RectF(0, 0, bmp.getWidth(), bmp.getHeight());
    // Only the rounded rectangle is painted. Corner pixels outside it keep whatever the result
    // bitmap held, which is transparent for a newly created bitmap.
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    return result;
  }
}
