// Stand-in for CircleDialog callback.ConfigText (com.mylhyl:circleDialog, not on Maven Central): lets the
// caller change the TextParams before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

public interface ConfigText {
    void onConfig(TextParams params);
}
