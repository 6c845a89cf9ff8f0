// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not on Maven Central): hands on to desktop jlatexmath 1.0.7.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

/**
 * Stand-in for the Android port of JLaTeXMath (its "core" package is not to be had). The layout
 * is handed on to the desktop JLaTeXMath (org.scilab.forge.jlatexmath, served by Maven Central),
 * which draws with java.awt; the stand-in runs it headless and copies the result into Android
 * bitmaps (see TeXIcon). The desktop library ships its fonts inside its jar, so no font assets are
 * read.
 */
public class AjLatexMath {

    public static void init(Context context) {
        useHeadlessAwt();
    }

    /**
     * Line gap for formulas of the given text size: a fifth of the size, the usual gap between
     * lines of text.
     */
    public static float getLeading(float textSize) {
        return textSize / 5f;
    }

    static void useHeadlessAwt() {
        System.setProperty("java.awt.headless", "true");
    }
}
