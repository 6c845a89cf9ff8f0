// Stand-in for CircleDialog callback.ConfigButton (com.mylhyl:circleDialog, not on Maven Central): lets the
// caller change the ButtonParams before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {
    void onConfig(ButtonParams params);
}
