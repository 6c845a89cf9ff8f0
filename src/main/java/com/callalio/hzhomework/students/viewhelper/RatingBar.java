package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.callalio.hzhomework.students.R;

/**
 * A row of five stars. A tap on a star sets the rating (RatingStarClickListener); with half steps a
 * second tap on the current star switches between half and full.
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public enum StepSize {
        Half, Full
    }

    public interface RatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    boolean mClickable = true;
    float starStep;
    StepSize stepSize = StepSize.Full;
    Drawable starEmptyDrawable;
    Drawable starHalfDrawable;
    Drawable starFillDrawable;
    private RatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        starEmptyDrawable = ContextCompat.getDrawable(context, R.drawable.rating_star_empty);
        starHalfDrawable = ContextCompat.getDrawable(context, R.drawable.rating_star_half);
        starFillDrawable = ContextCompat.getDrawable(context, R.drawable.rating_star_fill);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = gap;
            imageView.setLayoutParams(params);
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new RatingStarClickListener(this, imageView));
            addView(imageView);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(RatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public float getStar() {
        return starStep;
    }

    /** Lights the stars up to rating (a .5 remainder as a half star) and tells the listener. */
    public void setStar(float rating) {
        if (rating < 0) {
            rating = 0;
        }
        if (rating > STAR_COUNT) {
            rating = STAR_COUNT;
        }
        this.starStep = rating;
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(rating);
        }
        int full = (int) rating;
        boolean half = rating - full > 0;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            if (i < full) {
                star.setImageDrawable(starFillDrawable);
            } else if (i == full && half) {
                star.setImageDrawable(starHalfDrawable);
            } else {
                star.setImageDrawable(starEmptyDrawable);
            }
        }
    }
}
