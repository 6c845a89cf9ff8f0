package app.photosearch;

import com.callalio.hzhomework.students.R;

/**
 * The photo search module's background drawables: the app's one resource table (R.drawable) under the name the module's
 * screens use.
 */
public final class BackgroundRes extends R.drawable {
    private BackgroundRes() {
    }
}
