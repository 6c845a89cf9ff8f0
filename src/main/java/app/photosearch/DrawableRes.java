package app.photosearch;

import com.callalio.hzhomework.students.R;

/**
 * The photo search module's drawables: the app's one resource table (R.drawable) under the name the module's
 * screens use.
 */
public final class DrawableRes extends R.drawable {
    private DrawableRes() {
    }
}
