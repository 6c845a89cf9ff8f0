/*
 * Handles touches on the floating view. On down it records where the finger sits inside the view
 * and where the gesture started. On move it writes the finger's screen position into
 * FloatWindowSmallView's static fields and asks the view to re-lay itself. On up, a movement under
 * 10 pixels on both axes counts as a tap that may open the audio play screen. Moves over 10 pixels
 * set the view's moved flag, which FloatLongClickListener reads to skip its callback.
 */
package com.callalio.gkbb.view.floatview;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;

class FloatTouchListener implements View.OnTouchListener {
    float currentX, currentY;
    final FloatWindowSmallView view;
    final Context context;

    FloatTouchListener(FloatWindowSmallView view, Context context) {
        this.view = view;
        this.context = context;
    }

    float downX, downY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offset of the finger inside the view; updatePosition subtracts it so the window
                // keeps the touched point under the finger.
                FloatWindowSmallView.touchOffsetX = event.getX();
                FloatWindowSmallView.touchOffsetY = event.getY();
                downX = event.getRawX();
                // Y values are shifted up by the status bar height to match the window's layout
                // coordinates; move and up apply the same shift.
                downY = event.getRawY() - FloatWindowSmallView.statusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                FloatWindowSmallView.rawX = event.getRawX();
                FloatWindowSmallView.rawY = event.getRawY() - FloatWindowSmallView.statusBarHeight;
                // Size is re-applied before the position, and both read the static fields just
                // written.
                this.view.updateSize();
                this.view.updatePosition();

                currentX = event.getRawX();
                currentY = (event.getRawY() - FloatWindowSmallView.statusBarHeight);
                // E.g. down at (100,200) and move to (105,215): dy is 15 > 10, so the gesture
                // becomes a drag.
                if (Math.abs(downX - currentX) > 10 || Math.abs(downY - currentY) > 10) {
                    this.view.moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                currentX = event.getRawX();
                currentY = (event.getRawY() - FloatWindowSmallView.statusBarHeight);
                // Strict < 10 on both axes, so a move of exactly 10 pixels is neither a drag above
                // nor a tap here.
                if (Math.abs(downX - currentX) < 10 && Math.abs(downY - currentY) < 10) {
                    if (BehaviorPrefs.getBoolean(context, "isFloatLandingPage")) {
                        try {
                            if (this.view.audioItem != null) {
                                Intent intent = new Intent(AudioApplication.appContext, AudioPlayAty.class);
                                String audioID = this.view.audioItem.audioId;
                                String AudioFileID = this.view.audioItem.audioFileId;
                                intent.putExtra("AudioID", audioID);
                                intent.putExtra("AudioFileID", AudioFileID);
                                intent.putExtra("isPaused", AppConfig.isPausedByUser);
                                // The application context is not an Activity, so starting an
                                // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AudioApplication.appContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's long-click detection still
        // runs.
        return false;
    }
}
