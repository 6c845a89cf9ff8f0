// Stand-in for the support library's ContextThemeWrapper (com.android.support:appcompat-v7, not on Maven
// Central), which the served JiaoZi player 6.4.1 unwraps (getBaseContext) looking for its activity.
package android.support.v7.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
