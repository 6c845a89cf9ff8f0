package app.photosearch.quesdetail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens detail section 2 (the knowledge points) on finger lift. It returns false, so the view still
 * handles the touch.
 */
class SmartKnowledgeTouchListener implements View.OnTouchListener {
    final SmartPrintFragment fragment;

    SmartKnowledgeTouchListener(SmartPrintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.openDetail(2);
        }
        return false;
    }
}
