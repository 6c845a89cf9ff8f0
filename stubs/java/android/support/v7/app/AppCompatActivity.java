// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7, not on Maven
// Central). Only the served JiaoZi player 6.4.1 (JZUtils.getAppCompActivity) names it, to find an
// activity with a support action bar; the app's activities are androidx ones, so it finds none and takes
// its plain-Activity path. The members are the ones JiaoZi calls.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return null;
    }
}
