package com.callalio.gkbb.view.photoview;

/**
 * Zoom levels of PhotoView, relative to the fitted image (DEFAULT_SCALE). MIN_SCALE is the
 * smallest it may be shown, as while the image browser is swiped back.
 */
public final class ScaleDefaults {

    public static final float MIN_SCALE = 0.5f;
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3.0f;

    private ScaleDefaults() {
    }
}
