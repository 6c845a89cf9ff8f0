/*
 * Handles touches on the question-body section of a MoreQuesFragment: each finger lift calls
 * openDetail(0). It returns false so the view still handles the touch itself.
 */
package app.photosearch.quesdetail;

import android.view.MotionEvent;
import android.view.View;

class MoreBodyTouchListener implements View.OnTouchListener {

    final MoreQuesFragment fragment;

    MoreBodyTouchListener(MoreQuesFragment fragment) {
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
