package com.callalio.gkbb.ui.knowledge.activity;

import android.view.View;

import com.callalio.gkbb.view.SwipeBackLayout;
import com.callalio.gkbb.view.photoview.PhotoView;
import com.callalio.gkbb.view.photoview.ScaleDefaults;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

class SwipeBackAlphaListener implements SwipeBackLayout.OnSwipeProgressListener {

    final ImageBrowseActivity activity;

    SwipeBackAlphaListener(ImageBrowseActivity imageBrowseActivity) {
        this.activity = imageBrowseActivity;
    }

    @Override
    public void onSwipeProgress(float percent, float alpha) {
        // Example: percent 0.5 gives ceil(127.5) = 128, so the alpha becomes 127; percent 0 keeps
        // it at 255.
        this.activity.rootLayout.getBackground().setAlpha(255 - ((int) Math.ceil((double) (255.0f * percent))));
        // Scale falls linearly with percent but never below ScaleDefaults.MIN_SCALE.
        float scale = 1.0f - percent;
        if (scale < ScaleDefaults.MIN_SCALE) {
            scale = ScaleDefaults.MIN_SCALE;
        }
        // Pages must be tagged with their position as an Integer; if no page matches, scaling is
        // skipped.
        PhotoView photoView = (PhotoView) this.activity.viewPager.findViewWithTag(Integer.valueOf(this.activity.viewPager.getCurrentItem()));
        if (photoView != null) {
            photoView.setScale(scale);
        }
        // 固定区域格式，保证格式化结果能被Float解析
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // This works out to 0.2 minus percent rounded to one decimal. Percent 0.12 gives about
        // 0.1, while 0.15 rounds up to 0.2 and gives zero or less, which hides the caption.
        double titleAlpha = 1.0d - (Float.valueOf(decimalFormat.format((double) percent)).floatValue() + 0.8d);
        if (percent == 0.0f && this.activity.firstLoad) {
            this.activity.scrollView.setAlpha(1.0f);
            this.activity.scrollView.setVisibility(View.VISIBLE);
        } else if (titleAlpha <= 0.0d) {
            this.activity.scrollView.setVisibility(View.GONE);
            this.activity.scrollView.setAlpha(1.0f);
        } else if (this.activity.scrollView.getVisibility() != View.GONE) {
            this.activity.scrollView.setAlpha((float) titleAlpha);
        }
    }
}
