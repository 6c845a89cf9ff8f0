// Stand-in for the one member of support-v4's ViewCompat (com.android.support:support-v4, not on Maven
// Central) that hellocharts-library 1.5.8 calls: it hands on to the framework View method.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
