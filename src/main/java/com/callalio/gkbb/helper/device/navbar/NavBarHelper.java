package com.callalio.gkbb.helper.device.navbar;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.callalio.gkbb.AudioApplication;

/**
 * Whether the device shows an on-screen navigation bar (no hardware menu and back keys).
 */
public class NavBarHelper {

    public static boolean hasNavBar() {
        boolean hasMenuKey = ViewConfiguration.get(AudioApplication.appContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }
}
