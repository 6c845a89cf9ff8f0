package com.callalio.gkbb.view.shimmer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Sweeps the light band of a ShimmerTextView from left to right, over and over, with a pause
 * between sweeps.
 */
public class ShimmerAnimator {

    private long duration = 1000L;
    private long repeatDelay = 0L;
    private ObjectAnimator animator;
    private ShimmerTextView pendingView;
    private Runnable pendingStart;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatDelay(long repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    /**
     * Starts once the view has a width; a running sweep on the same animator is replaced.
     */
    public void attach(final ShimmerTextView view) {
        cancel();
        Runnable start = new Runnable() {
            @Override
            public void run() {
                pendingStart = null;
                pendingView = null;
                view.setShimmering(true);
                animator = ObjectAnimator.ofFloat(view, "gradientX", 0f, view.getWidth() * 2f);
                animator.setDuration(duration);
                animator.setStartDelay(repeatDelay);
                animator.addListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                        view.setShimmering(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A fresh start honours the start delay, which gives the pause between
                        // sweeps that a plain repeat would not.
                        if (!cancelled) {
                            animation.start();
                        }
                    }
                });
                animator.setRepeatCount(0);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.start();
            }
        };
        if (view.getWidth() > 0) {
            start.run();
        } else {
            pendingView = view;
            pendingStart = start;
            view.post(start);
        }
    }

    public void cancel() {
        if (pendingStart != null) {
            pendingView.removeCallbacks(pendingStart);
            pendingStart = null;
            pendingView = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
