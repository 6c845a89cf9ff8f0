/*
 * Touch listener that sets the detail fragment's ignoreScroll on a press or drag, handing scroll
 * tracking over to the user.
 */
package app.photosearch.quesdetail;

import android.view.MotionEvent;
import android.view.View;

class QuesTouchListener implements View.OnTouchListener {

    final QuesDetailFragment detail;

    QuesTouchListener(QuesDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            detail.ignoreScroll = true;
        }
        // Returning false leaves the event unconsumed so the scroll view still scrolls.
        return false;
    }
}
