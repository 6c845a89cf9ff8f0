/*
 * Sets scrollLocked on the given QuesFragment to true whenever a touch goes down or moves. It
 * never clears the flag, and returns false so the view keeps handling the gesture.
 */
package app.photosearch.quesdetail;

import android.view.MotionEvent;
import android.view.View;

class ScrollFlagTouchListener implements View.OnTouchListener{

    final QuesFragment scrollState;

    ScrollFlagTouchListener(QuesFragment scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN
            || event.getAction() == MotionEvent.ACTION_MOVE) {

            scrollState.scrollLocked = true;
        }

        return false;
    }
}
