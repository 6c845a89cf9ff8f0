// Stand-in for CircleDialog params.TextParams (com.mylhyl:circleDialog, not on Maven Central): how the
// dialog's text is shown.
package com.mylhyl.circledialog.params;

import android.graphics.Color;
import android.view.Gravity;

public class TextParams {
    public int textColor = Color.rgb(0x33, 0x33, 0x33);
    /** In sp. */
    public int textSize = 16;
    public int gravity = Gravity.CENTER;
}
