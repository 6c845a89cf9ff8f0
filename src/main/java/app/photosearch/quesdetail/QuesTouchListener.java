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
        if (event.getAction() == 0 || event.getAction() == 2) {
            detail.ignoreScroll = true;
        }
        return false;
    }
}
