/*
 * Draws the drawable through drawMatrix, which is baseMatrix followed by suppMatrix. baseMatrix
 * fits the image centred into the padded area and is rebuilt on each new drawable or frame change;
 * suppMatrix holds the user's zoom and pan. Pinch and double tap scale suppMatrix and a drag
 * translates it; every change passes through checkAndApply, which shifts the image back to centred
 * or edge-aligned before setting the image matrix. getScale reads the zoom back from suppMatrix,
 * and the canScroll checks and the parent-intercept request use it so an enclosing pager or swipe
 * layout acts only on a fitted image.
 */
package com.callalio.gkbb.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image to the view and lets the user zoom (pinch, double tap) and pan
 * it. Single taps are reported to OnPhotoTapListener, or to OnOutsidePhotoTapListener when they
 * land beside the image. setScale shrinks or grows the whole image around the view centre.
 */
public class PhotoView extends AppCompatImageView {

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // super is called because this class's setScaleType ignores every call, which keeps MATRIX
        // as the only scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                // A step that would leave the MIN_SCALE to MAX_SCALE range is dropped whole rather
                // than clamped, so a fast pinch can stop short of the limit.
                if (target > ScaleDefaults.MAX_SCALE || target < ScaleDefaults.MIN_SCALE) {
                    return true;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // A pinch that ends below DEFAULT_SCALE animates back up to it.
                if (getScale() < ScaleDefaults.DEFAULT_SCALE) {
                    zoomTo(ScaleDefaults.DEFAULT_SCALE, true);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag events during a pinch are ignored; only the scale step moves the image
                // then.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the last position minus the current one, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap point is turned into fractions of the displayed rect: a tap 50 px right
                // of the left edge of a 200 px wide image gives x = 0.25.
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoView.this,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                } else if (outsidePhotoTapListener != null) {
                    outsidePhotoTapListener.onOutsidePhotoTap(PhotoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap cycles: below MID_SCALE it zooms to MID_SCALE at the tap point, below
                // MAX_SCALE it zooms to MAX_SCALE there, and otherwise it animates back to
                // DEFAULT_SCALE around the centre.
                if (scale < ScaleDefaults.MID_SCALE) {
                    zoomAround(ScaleDefaults.MID_SCALE, e.getX(), e.getY());
                } else if (scale < ScaleDefaults.MAX_SCALE) {
                    zoomAround(ScaleDefaults.MAX_SCALE, e.getX(), e.getY());
                } else {
                    zoomTo(ScaleDefaults.DEFAULT_SCALE, true);
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        this.outsidePhotoTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the view positions the image itself.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can get here before the matrix fields are set.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            // A size change refits the image and drops any zoom or pan.
            resetMatrix();
        }
        return changed;
    }

    /**
     * The current zoom relative to the fitted image (1 = fitted).
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix only ever receives uniform scales and translations, so the length of its
        // first column is the zoom factor. At a 2x zoom, MSCALE_X is 2 and MSKEW_Y is 0, which
        // gives 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * Sets the zoom around the view centre at once.
     */
    public void setScale(float scale) {
        // Works as a ratio of the current zoom: going from 1.5 to 3 applies a factor of 2.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        checkAndApply();
    }

    /**
     * Zooms around the view centre, animated or at once.
     */
    public void zoomTo(float scale, boolean animate) {
        if (!animate) {
            setScale(scale);
            return;
        }
        final float start = getScale();
        final float end = scale;
        // Each frame interpolates linearly by elapsed wall-clock time over 200 ms and reposts
        // itself until t reaches 1.
        final long startTime = System.currentTimeMillis();
        final long duration = 200;
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
                setScale(start + (end - start) * t);
                if (t < 1f) {
                    postOnAnimation(this);
                }
            }
        });
    }

    private void zoomAround(float scale, float focusX, float focusY) {
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndApply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event. The scale detector goes first, so isInProgress is
        // already current when the gesture detector's onScroll runs.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (getParent() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A zoomed image keeps the gesture; a fitted one lets the pager page.
            getParent().requestDisallowInterceptTouchEvent(getScale() > ScaleDefaults.DEFAULT_SCALE);
        }
        return handled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null || getScale() <= ScaleDefaults.DEFAULT_SCALE) {
            return false;
        }
        // direction < 0 asks about revealing content to the left, which is true while the image's
        // left edge is off screen. SwipeBackLayout relies on this to leave a zoomed photo its own
        // pan.
        return direction < 0 ? rect.left < 0 : rect.right > getWidth();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null || getScale() <= ScaleDefaults.DEFAULT_SCALE) {
            return false;
        }
        return direction < 0 ? rect.top < 0 : rect.bottom > getHeight();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Rebuilt from both matrices on each call and mapped into a shared RectF, so the returned
        // rect is overwritten by the next call.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, an empty area or an image without an intrinsic size, baseMatrix stays
        // the identity and the image is drawn unscaled at the origin.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
            // CENTER scales uniformly so the whole image fits, then centres it. A 2000x1000 image
            // in a 1000x1000 area scales by 0.5 to 1000x500, with 250 px above and below.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the image inside the view: centred where it is smaller, edge to edge where larger.
     */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            // Example: in a 1000 px tall view, a 500 px image at top 100 moves by (1000 - 500) / 2
            // - 100 = 150 to top 250. A taller image with its top at 30 moves up by 30.
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            // The correction goes into suppMatrix, so later gestures start from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
