package app.photosearch.base;

import android.content.Context;

/**
 * Application-wide values of the photo search module.
 */
public class AppHolder {
    public static Context appContext;
    /** 0: the app's own mode, in which banner links open. */
    public static int appMode = 0;
}
