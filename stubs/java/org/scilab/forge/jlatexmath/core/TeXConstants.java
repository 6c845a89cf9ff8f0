// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not on Maven Central): hands on to desktop jlatexmath 1.0.7.
package org.scilab.forge.jlatexmath.core;

/**
 * Stand-in for the Android JLaTeXMath port's constants, with the values of the desktop library
 * the stand-in hands on to (the callers also pass them as the literals 0 and 9).
 */
public class TeXConstants {
    public static final int STYLE_DISPLAY = org.scilab.forge.jlatexmath.TeXConstants.STYLE_DISPLAY;
    public static final int UNIT_SP = org.scilab.forge.jlatexmath.TeXConstants.UNIT_SP;
    public static final int ALIGN_LEFT = org.scilab.forge.jlatexmath.TeXConstants.ALIGN_LEFT;
}
