// Stand-in for the JPush push SDK (cn.jpush.android, vendor service): does nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK's message receiver base class (vendor push service, not to be had).
 * No push messages exist, so it ignores whatever it receives.
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
