/*
 * A Scroller that makes every startScroll call, with or without an explicit duration, last the
 * stored duration in milliseconds. That duration is 1500 unless setDuration changes it. Every
 * other override only passes its arguments through to Scroller unchanged.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义的翻页动画速度管理器，可以根据duration控制动画速度
 */

public class FixedSpeedScroller extends Scroller
{

    /**
     * Read at each startScroll call, so setDuration affects only scrolls started after it.
     */
    private int duration = 1500;

    public FixedSpeedScroller(Context paramContext)
    {
        super(paramContext);
    }

    public FixedSpeedScroller(Context paramContext,
                              Interpolator paramInterpolator)
    {
        super(paramContext, paramInterpolator);
    }

    @Override
    public void abortAnimation()
    {
        super.abortAnimation();
    }

    @Override
    public boolean computeScrollOffset()
    {
        return super.computeScrollOffset();
    }

    @Override
    public void extendDuration(int paramInt)
    {
        super.extendDuration(paramInt);
    }

    @Override
    public void fling(int paramInt1, int paramInt2, int paramInt3,
                      int paramInt4, int paramInt5, int paramInt6,
                      int paramInt7, int paramInt8)
    {
        super.fling(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5,
                    paramInt6, paramInt7, paramInt8);
    }

    /**
     * The value is stored without any check and passed to Scroller as given.
     */
    public void setDuration(int paramInt)
    {
        duration = paramInt;
    }

    @Override
    public void setFinalX(int paramInt)
    {
        super.setFinalX(paramInt);
    }

    @Override
    public void setFinalY(int paramInt)
    {
        super.setFinalY(paramInt);
    }

    /**
     * The caller's fifth argument is dropped and replaced by duration. For example, a request for
     * 250 ms still takes 1500 ms by default.
     */
    @Override
    public void startScroll(int paramInt1, int paramInt2, int paramInt3,
                            int paramInt4, int paramInt5)
    {
        super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4,
                          duration);
    }

    @Override
    public int timePassed()
    {
        return super.timePassed();
    }

    /**
     * Without this override, the four-argument form would use Scroller's own default length. Here
     * it gets the stored duration as well.
     */
    @Override
    public void startScroll(int paramInt1, int paramInt2, int paramInt3,
                            int paramInt4)
    {
        super.startScroll(paramInt1, paramInt2, paramInt3, paramInt4,
                          duration);
    }

}
