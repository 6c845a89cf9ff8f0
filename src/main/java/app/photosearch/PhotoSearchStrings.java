package app.photosearch;

import com.callalio.hzhomework.students.R;

/**
 * The photo search module's strings: the app's one resource table (R.string) under the name the module's
 * screens use.
 */
public final class PhotoSearchStrings extends R.string {
    private PhotoSearchStrings() {
    }
}
