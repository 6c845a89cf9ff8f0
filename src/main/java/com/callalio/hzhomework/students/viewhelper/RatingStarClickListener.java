/*
 * Sets a RatingBar's rating when one of its star ImageViews is clicked and the bar is clickable,
 * choosing the value from the clicked child index and the current starStep.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.math.BigDecimal;

class RatingStarClickListener implements View.OnClickListener {
    final RatingBar ratingBar;
    final ImageView imageView;

    RatingStarClickListener(RatingBar ratingBar, ImageView imageView) {
        this.ratingBar = ratingBar;
        this.imageView=imageView;
    }

    @Override
    public void onClick(View v) {
        if (ratingBar.mClickable) {
            // oldMStar ends as the zero-based index of the star holding the current rating. For
            // 3.5 it truncates to 3, the fourth star, half filled. For 3.0 the fraction is zero,
            // so it drops to 2, the third star. Building BigDecimals from strings keeps the
            // fraction exact instead of using float subtraction.
            int oldMStar = (int) ratingBar.starStep;
            BigDecimal bigDecimal = new BigDecimal(Float.toString(ratingBar.starStep));
            BigDecimal bigDecimal1 = new BigDecimal(Integer.toString(oldMStar));
            float decimalResult = bigDecimal.subtract(bigDecimal1).floatValue();
            if (decimalResult == 0) {//仍然在整数区间
                oldMStar -= 1;
            }
            // A higher star gives index + 1 whole stars; for example, index 4 gives 5.
            if (ratingBar.indexOfChild(v) > oldMStar) {//点击了更高一级
                ratingBar.setStar(ratingBar.indexOfChild(v) + 1);
            } else if (ratingBar.indexOfChild(v) == oldMStar) {//点击当前所在星
                // With a Full step size, a click on the current star changes nothing.
                if(ratingBar.stepSize == RatingBar.StepSize.Full)
                    return;
                // On the current star, a star showing the half drawable becomes full and any other
                // becomes half, so index 2 switches between 3 and 2.5.
                Drawable.ConstantState constantState= imageView.getDrawable().getCurrent().getConstantState();
                if(constantState.equals(ratingBar.starHalfDrawable.getConstantState())){
                    ratingBar.setStar(ratingBar.indexOfChild(v) + 1);//全量
                }else{
                    ratingBar.setStar(ratingBar.indexOfChild(v) + 0.5F);//半量
                }
            } else {//点击了更低一级
                // A lower star also gives index + 1, so index 0 always gives 1.
                ratingBar.setStar(ratingBar.indexOfChild(v) + 1);
            }
        }
    }
}
