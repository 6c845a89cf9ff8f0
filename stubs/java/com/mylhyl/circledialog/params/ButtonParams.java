// Stand-in for CircleDialog params.ButtonParams (com.mylhyl:circleDialog, not on Maven Central): how one
// dialog button is shown.
package com.mylhyl.circledialog.params;

import android.graphics.Color;

public class ButtonParams {
    public int textColor = Color.rgb(0x00, 0x7A, 0xFF);
    /** In sp. */
    public int textSize = 18;
}
