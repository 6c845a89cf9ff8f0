/*
 * Stores the running application object and its application context in static fields during
 * onCreate, so other code can reach them without being handed a Context. Both getters return null
 * until onCreate has run.
 */
package com.callalio.hzhomewok.basemodule;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {


    private static Context appContext;
    private static BaseApplication instance;

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        appContext=getApplicationContext();
    }
}
