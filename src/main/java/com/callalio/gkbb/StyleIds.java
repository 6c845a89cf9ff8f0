package com.callalio.gkbb;

/**
 * Static integer constants for the app's style resources, aliases of the generated R.style entries.
 */
public final class StyleIds {

    public static final int PopupAnimation = R.style.PopupAnimation;
    public static final int bottomDialog = R.style.bottomDialog;
    public static final int lodingdialog = R.style.lodingdialog;
    public static final int textstyle_10 = R.style.textstyle_10;
    public static final int textstyle_11 = R.style.textstyle_11;
    public static final int textstyle_3_white = R.style.textstyle_3_white;
    public static final int textstyle_9 = R.style.textstyle_9;
}
