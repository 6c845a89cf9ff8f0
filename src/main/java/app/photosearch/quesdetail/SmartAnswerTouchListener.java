package app.photosearch.quesdetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens detail section 1 (the answer and parse) on finger lift. It returns false, so the view still
 * handles the touch.
 */
class SmartAnswerTouchListener implements View.OnTouchListener {
    final SmartPrintFragment fragment;

    SmartAnswerTouchListener(SmartPrintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.openDetail(1);
        }
        return false;
    }
}
