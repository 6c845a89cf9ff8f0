/*
 * Subclasses the JPush message receiver with no overrides, so only inherited behaviour runs.
 */
package com.callalio.hzhomework.students.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class JpushReceiver extends JPushMessageReceiver {
}
