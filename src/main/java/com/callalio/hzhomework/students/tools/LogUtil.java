/*
 * Calls elsewhere, such as JsonRequest's token logging, reach these bodies and write nothing,
 * though their arguments are still evaluated.
 */
package com.callalio.hzhomework.students.tools;

//日志输出已关闭，各方法均为空实现
public class LogUtil {

    public static void logMessage(String message) {
    }

    public static void logPair(String key, String value) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }
}
