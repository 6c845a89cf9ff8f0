// Stand-in for CircleDialog callback.ConfigDialog (com.mylhyl:circleDialog, not on Maven Central): lets the
// caller change the DialogParams before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
