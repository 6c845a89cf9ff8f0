/*
 * Measures a LaTeX cell element with JLaTeXMath, storing the rendered icon's size in width and
 * height.
 */
package com.callalio.gkbb.view.formula;

import android.graphics.Color;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

/**
 * 要渲染的公式
 */

public class FormulaItem extends CellElement {
    @Override
    public void measure() {
        // getPartialTeXFormula parses what it can of the text rather than failing on bad input.
        TeXFormula formula = TeXFormula.getPartialTeXFormula(text);
        formula.setColor(Color.BLACK);
        TeXIcon icon = formula.new TeXIconBuilder()
                .setStyle(0)
                .setSize(fontSize)
                .setWidth(9, fontSize, 0)
                .setIsMaxWidth(true)
                .setInterLineSpacing(9, AjLatexMath.getLeading(fontSize))
                .build();
        // The icon's size includes its insets, so width and height each grow by 10 pixels for the
        // 5-pixel borders.
        icon.setInsets(new Insets(5, 5, 5, 5));
        width = icon.getIconWidth();
        height = icon.getIconHeight();
    }
}
