package com.callalio.homework.bbsmodule.util;

import com.callalio.hzhomework.students.tools.ClickGuard;

public class ClickUtils {

    /** True for a tap that follows the previous one too closely (the host's ClickGuard). */
    public static boolean isFastDoubleClick() {
        return ClickGuard.isRapidClick();
    }
}
