/*
 * Holds one shared set of Paint objects for formula text, all derived from a base text size,
 * colour and typeface. The lazily created singleton rebuilds them through refreshPaints whenever
 * the size or colour setter runs, while the spacing and the custom typeface are only stored.
 * getPaint maps integer ids to these paints and returns null for each of them until the first
 * refresh has built it.
 */
package com.callalio.gkbb.helper.formula;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintManager {
    private static PaintManager instance;
    private Paint textPaint;
    private Paint subtextPaint;
    private Paint smallPaint;
    private Paint tinyPaint;
    private Paint italicPaint;

    private Paint italicSmallPaint;
    private Paint strokePaint;
    private Paint auxPaintA;
    private Paint auxPaintB;

    /**
     * These defaults are used by the first refresh until setTextSize or setTextColor changes them.
     */
    private float textSize = 30;
    private float spacing = 0;
    private int textColor = Color.WHITE;

    private Typeface baseTypeface = Typeface.SERIF;
    private Typeface customTypeface = null;

    private PaintManager() {
    }

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public static synchronized PaintManager getInstance() {
        if (instance == null) {
            instance = new PaintManager();
        }
        return instance;
    }

    // Returns the paint registered for the given paint type id, or null for an unknown id
    public Paint getPaint(int which) {
        Paint result = null;
        // Ids 7 and 8, and any id below 1 or above 11, fall through and return null.
        switch (which) {
            case 1:
                result = textPaint;
                break;

            case 2:
                result = italicPaint;
                break;

            case 3:
                result = subtextPaint;
                break;

            case 4:
                result = smallPaint;
                break;

            case 5:
                result = tinyPaint;
                break;

            case 6:
                result = italicSmallPaint;
                break;

            case 9:
                result = strokePaint;
                break;

            case 10:
                result = auxPaintA;
                break;

            case 11:
                result = auxPaintB;
                break;
        }
        return result;
    }

    /**
     * Each paint's size is a fixed fraction of textSize. With the default of 30, that gives 21 for
     * subtext and italic small, 18 for small and 15 for tiny, while text and italic use 30.
     */
    public void refreshPaints() {
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setSubpixelText(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(baseTypeface);
        // Only textPaint and subtextPaint are centred; the others keep the default left alignment.
        textPaint.setTextAlign(Paint.Align.CENTER);

        if (subtextPaint == null) {
            subtextPaint = new Paint();
        }
        subtextPaint.setAntiAlias(true);
        subtextPaint.setDither(true);
        subtextPaint.setSubpixelText(true);
        subtextPaint.setColor(textColor);
        subtextPaint.setTextSize(textSize * 0.7f);
        subtextPaint.setTypeface(baseTypeface);
        subtextPaint.setTextAlign(Paint.Align.CENTER);

        if (smallPaint == null) {
            smallPaint = new Paint();
        }
        // From here on, each paint is replaced by a fresh object on every refresh, so a Paint
        // fetched earlier through getPaint keeps its old settings, whereas textPaint and
        // subtextPaint are changed in place.
        smallPaint = new Paint();
        smallPaint.setAntiAlias(true);
        smallPaint.setDither(true);
        smallPaint.setSubpixelText(true);
        smallPaint.setColor(textColor);
        smallPaint.setTextSize(textSize * 0.6f);
        smallPaint.setTypeface(baseTypeface);

        if (tinyPaint == null) {
            tinyPaint = new Paint();
        }
        tinyPaint = new Paint();
        tinyPaint.setAntiAlias(true);
        tinyPaint.setDither(true);
        tinyPaint.setSubpixelText(true);
        tinyPaint.setColor(textColor);
        tinyPaint.setTextSize(textSize * 0.5f);
        tinyPaint.setTypeface(baseTypeface);


        if (italicPaint == null) {
            italicPaint = new Paint();
        }
        italicPaint = new Paint();
        italicPaint.setAntiAlias(true);
        italicPaint.setDither(true);
        italicPaint.setSubpixelText(true);
        italicPaint.setColor(textColor);
        // A custom typeface replaces the italic derived from the base typeface, for both italic
        // paints.
        if (customTypeface != null) {
            italicPaint.setTypeface(customTypeface);
        } else {
            italicPaint.setTypeface(Typeface.create(baseTypeface, Typeface.ITALIC));
        }
        italicPaint.setTextSize(textSize);

        if (italicSmallPaint == null) {
            italicSmallPaint = new Paint();
        }
        italicSmallPaint = new Paint();
        italicSmallPaint.setAntiAlias(true);
        italicSmallPaint.setDither(true);
        italicSmallPaint.setSubpixelText(true);
        italicSmallPaint.setColor(textColor);
        if (customTypeface != null) {
            italicSmallPaint.setTypeface(customTypeface);
        } else {
            italicSmallPaint.setTypeface(Typeface.create(baseTypeface, Typeface.ITALIC));
        }
        italicSmallPaint.setTextSize(textSize * 0.7f);

        if (strokePaint == null) {
            strokePaint = new Paint();
        }
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // The stroke paint gets the colour and a 2 pixel width, but no text size or typeface.
        strokePaint.setColor(textColor);
        strokePaint.setStrokeWidth(2);

    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Every size or colour change rebuilds all of the paints.
        refreshPaints();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        refreshPaints();
    }

    public void setSpacing(float spacing) {
        // Stored only; refreshPaints does not read it.
        this.spacing = spacing;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setCustomTypeface(Typeface tf) {
        // No refresh happens here, so the typeface reaches the italic paints only on the next
        // setTextSize, setTextColor or refreshPaints call.
        customTypeface = tf;
    }

}
