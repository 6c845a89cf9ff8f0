// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not on Maven Central): hands on to desktop jlatexmath 1.0.7.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the Android JLaTeXMath port's icon: the formula laid out by the desktop library.
 * paintIcon draws it headless into a java.awt image, copies the pixels into an Android bitmap and
 * draws that onto the caller's canvas.
 */
public class TeXIcon {

    private final org.scilab.forge.jlatexmath.TeXIcon icon;

    TeXIcon(org.scilab.forge.jlatexmath.TeXIcon icon) {
        this.icon = icon;
    }

    public void setInsets(Insets insets) {
        icon.setInsets(new java.awt.Insets(insets.top, insets.left, insets.bottom, insets.right));
    }

    public int getIconWidth() {
        return icon.getIconWidth();
    }

    public int getIconHeight() {
        return icon.getIconHeight();
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(null, g, 0, 0);
        } finally {
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(bitmap, x, y, null);
        bitmap.recycle();
    }
}
