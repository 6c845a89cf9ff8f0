package com.callalio.gkbb.helper.listener;

/**
 * Turns keep-screen-on for the current window on or off; the sleep timer drives it.
 */
public interface ScreenOnListener {

    void setKeepScreenOn(boolean on);
}
