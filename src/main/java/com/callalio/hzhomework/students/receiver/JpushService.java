/*
 * Subclasses the JPush common service with no overrides, so only inherited behaviour runs.
 */
package com.callalio.hzhomework.students.receiver;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
}
