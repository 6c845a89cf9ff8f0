package app.photosearch;

import com.callalio.hzhomework.students.R;

/**
 * The photo search module's layouts: the app's one resource table (R.layout) under the name the module's
 * screens use.
 */
public final class LayoutRes extends R.layout {
    private LayoutRes() {
    }
}
