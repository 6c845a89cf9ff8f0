package app.photosearch.quesdetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens detail section 0 (the body) on finger lift. It returns false, so the view still
 * handles the touch.
 */
class SmartQuesBodyTouchListener implements View.OnTouchListener {
    final SmartPrintFragment fragment;

    SmartQuesBodyTouchListener(SmartPrintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.openDetail(0);
        }
        return false;
    }
}
