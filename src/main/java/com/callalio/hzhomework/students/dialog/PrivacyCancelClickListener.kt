/*
 * Cancel handler: while agreed is still true it dismisses and records the preference, like the
 * confirm button; once the confirm button has cleared the flag, cancel ends the process.
 */
package com.callalio.hzhomework.students.dialog

import android.view.View
import com.callalio.hzhomework.students.tools.SharedPrefs

internal class PrivacyCancelClickListener(private val dialog: PrivacyPolicyDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!dialog.agreed) {
            System.exit(0)
            //结束进程之后,其他的代码将不会被执行
        } else {
            dialog.dismiss()
            SharedPrefs.putBoolean("SHOW_CHILDREN_PRIVACY_DIALOG", false)
        }
    }
}
