/*
 * One-shot layout listener that stretches a content view shorter than the scroll view to the
 * scroll view's full height, so the content fills the visible area.
 */
package app.photosearch.quesdetail;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;

class HeightAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final QuesDetailFragment detail;
    final LinearLayout contentView;

    HeightAdjustListener(QuesDetailFragment detail, LinearLayout contentView) {
        this.detail = detail;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        if (contentView.getHeight() < detail.scrollView.getHeight()) {
            // The new params replace the old ones, so only full width, this height, 14 dp side
            // margins and a 10 dp top margin remain; e.g. content 600 px tall in a 1000 px scroll
            // view becomes 1000 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = detail.scrollView.getHeight();
            layoutParams.setMargins(
                    StatusBarUtil.dp2px(detail.context, 14f),
                    StatusBarUtil.dp2px(detail.context, 10f),
                    StatusBarUtil.dp2px(detail.context, 14f), 0);
            contentView.setLayoutParams(layoutParams);
        }
        // Removed after its first pass whether or not it resized; removeOnGlobalLayoutListener
        // exists only from API 16, so older releases use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
