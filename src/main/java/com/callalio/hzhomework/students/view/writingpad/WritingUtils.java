/*
 * Holds one static check, isWritingPad, which returns false on every call.
 */
package com.callalio.hzhomework.students.view.writingpad;

public class WritingUtils {
    public static boolean isWritingPad() {
        return false;
    }
}
