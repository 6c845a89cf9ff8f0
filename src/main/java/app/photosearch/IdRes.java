package app.photosearch;

import com.callalio.hzhomework.students.R;

/**
 * The photo search module's view ids: the app's one resource table (R.id) under the name the module's
 * screens use.
 */
public final class IdRes extends R.id {
    private IdRes() {
    }
}
