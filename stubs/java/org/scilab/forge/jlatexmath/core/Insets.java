// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not on Maven Central): hands on to desktop jlatexmath 1.0.7.
package org.scilab.forge.jlatexmath.core;

/**
 * Stand-in for the Android JLaTeXMath port's insets: the space left around a formula, in pixels.
 * TeXIcon hands it on to java.awt.Insets for the desktop library.
 */
public class Insets {
    public final int top;
    public final int left;
    public final int bottom;
    public final int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
