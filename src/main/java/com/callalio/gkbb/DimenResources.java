package com.callalio.gkbb;

/**
 * Static integer constants for the app's dimension resources, aliases of the generated R.dimen entries.
 */
public final class DimenResources {

    public static final int app_titlebar_height = R.dimen.app_titlebar_height;
}
