// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not on Maven Central): hands on to desktop jlatexmath 1.0.7.
package org.scilab.forge.jlatexmath.core;

/**
 * Stand-in for the Android JLaTeXMath port's formula: parsing and layout are handed on to the
 * desktop org.scilab.forge.jlatexmath.TeXFormula; colours are Android colour ints.
 */
public class TeXFormula {

    static {
        AjLatexMath.useHeadlessAwt();
    }

    private final org.scilab.forge.jlatexmath.TeXFormula formula;

    private TeXFormula(org.scilab.forge.jlatexmath.TeXFormula formula) {
        this.formula = formula;
    }

    /**
     * Parses as much of the text as is valid TeX, as the desktop library does.
     */
    public static TeXFormula getPartialTeXFormula(String latex) {
        return new TeXFormula(org.scilab.forge.jlatexmath.TeXFormula.getPartialTeXFormula(latex));
    }

    /**
     * @param color an Android colour int (ARGB)
     */
    public TeXFormula setColor(int color) {
        formula.setColor(new java.awt.Color(color, true));
        return this;
    }

    /**
     * Builds the icon of this formula; each setting goes to the desktop builder unchanged.
     */
    public class TeXIconBuilder {
        private final org.scilab.forge.jlatexmath.TeXFormula.TeXIconBuilder builder = formula.new TeXIconBuilder();

        public TeXIconBuilder setStyle(int style) {
            builder.setStyle(style);
            return this;
        }

        public TeXIconBuilder setSize(float size) {
            builder.setSize(size);
            return this;
        }

        public TeXIconBuilder setWidth(int unit, float width, int align) {
            builder.setWidth(unit, width, align);
            return this;
        }

        public TeXIconBuilder setIsMaxWidth(boolean isMaxWidth) {
            builder.setIsMaxWidth(isMaxWidth);
            return this;
        }

        public TeXIconBuilder setInterLineSpacing(int unit, float spacing) {
            builder.setInterLineSpacing(unit, spacing);
            return this;
        }

        public TeXIcon build() {
            return new TeXIcon(builder.build());
        }
    }
}
