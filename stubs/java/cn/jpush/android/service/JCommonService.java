// Stand-in for the JPush push SDK (cn.jpush.android, vendor service): does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the JPush SDK's common service base class (vendor push service, not to be had).
 * It keeps no connection and offers no binding.
 */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
