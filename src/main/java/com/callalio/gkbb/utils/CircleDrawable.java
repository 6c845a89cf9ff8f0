/*
 * Draws a bitmap clipped to a circle. The constructor wires a clamped BitmapShader into an
 * antialiased paint, onBoundsChange recomputes the shader scale and the radius, and draw fills a
 * circle centred in the bounds using that paint. Scale and radius are only set when the bounds
 * change, so bounds must be assigned before draw; until then the radius is still zero.
 */
package com.callalio.gkbb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    protected final BitmapShader shader;
    protected final int borderWidth;

    protected final Paint paint;

    protected Bitmap bitmap;
    protected float radius;

    public CircleDrawable(Bitmap bitmap, int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(shader);
    }

    public void updateShaderMatrix() {
        Rect bounds = getBounds();
        if (bounds == null)
            return;

        Matrix matrix = new Matrix();

        // Uses the larger of the two ratios so the scaled bitmap covers the whole bounds. For
        // example, 100x100 bounds over a 50x200 bitmap give 2.0 and 0.5, so 2.0 is used.
        float widthScale = (float) bounds.width() / (float) bitmap.getWidth();
        float scale = (float) bounds.height() / (float) bitmap.getHeight();
        if (widthScale > scale) {
            scale = widthScale;
        }
        matrix.postScale(scale, scale);

        this.shader.setLocalMatrix(matrix);
    }

    public void updateRadius() {
        Rect bounds = getBounds();

        // The radius is half the shorter side minus the border. For example, 120x80 bounds with a
        // border of 4 give 40 - 4 = 36.
        radius = bounds.width() < bounds.height() ?
                bounds.width() / 2.0f - borderWidth :
                bounds.height() / 2.0f - borderWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // The centre is computed from the bounds' size alone, not from their left and top offsets.
        canvas.drawCircle(
                bounds.width() / 2.0f,
                bounds.height() / 2.0f,
                radius, paint
        );
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because pixels outside the circle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
