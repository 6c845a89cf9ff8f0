// Stand-in for CircleDialog params.DialogParams (com.mylhyl:circleDialog, not on Maven Central): the
// dialog's own settings.
package com.mylhyl.circledialog.params;

import android.view.Gravity;

public class DialogParams {
    public int gravity = Gravity.CENTER;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /** Share of the screen width. */
    public float width = 0.8f;
}
