/*
 * Draws the text through a horizontal LinearGradient that is rebuilt on every size change and
 * shifted by gradientX on every draw. setGradientX stores the offset and invalidates, and
 * setShimmering turns the shader on for onDraw or strips it from the paint. The gradient spans -w
 * to 0, so at gradientX 0 the band sits just left of the text, and ShimmerAnimator's end value of
 * twice the width moves it just past the right edge.
 */
package com.callalio.gkbb.view.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text carries a moving band of light. ShimmerAnimator drives the band through
 * setGradientX; while no animator runs the text is drawn plainly.
 */
public class ShimmerTextView extends AppCompatTextView {

    private LinearGradient gradient;
    private final Matrix gradientMatrix = new Matrix();
    private float gradientX;
    private boolean shimmering;
    private int baseColor;

    public ShimmerTextView(Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseColor = getCurrentTextColor();
    }

    public float getGradientX() {
        return gradientX;
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        // onDraw only ever sets the shader and never removes it, so without this the last band
        // would stay frozen on the text.
        if (!shimmering) {
            getPaint().setShader(null);
        }
        invalidate();
    }

    public boolean isShimmering() {
        return shimmering;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-read here so the band's ends match the text colour; a colour set later reaches the
        // gradient only at the next size change.
        baseColor = getCurrentTextColor();
        // The band is one view width wide: base colour, white in the middle, base colour again.
        gradient = new LinearGradient(-w, 0, 0, 0,
                new int[]{baseColor, Color.WHITE, baseColor},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmering && gradient != null) {
            // Translating by gradientX puts the band at gradientX - w to gradientX, and CLAMP
            // paints everything outside it in baseColor, so the rest of the text keeps its colour.
            gradientMatrix.setTranslate(gradientX, 0);
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }
}
