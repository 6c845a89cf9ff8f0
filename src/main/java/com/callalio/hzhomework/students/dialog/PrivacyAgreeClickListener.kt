/*
 * Confirm-button handler for the privacy dialog, using dialog.agreed as a two-step flag. In the
 * first step it rewrites the message around the clickable policy text, relabels both buttons and
 * clears the flag. In the second step it dismisses the dialog and stores false under
 * SHOW_CHILDREN_PRIVACY_DIALOG.
 */
package com.callalio.hzhomework.students.dialog

import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.tools.SharedPrefs

internal class PrivacyAgreeClickListener(
    private val dialog: PrivacyPolicyDialog,
    private val tvMessage: TextView,
    private val agreementText: SpannableString,
    private val btnSure: Button,
    private val btnCancel: Button
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (dialog.agreed) {
            tvMessage.text = ""
            tvMessage.append(dialog.getString(R.string.children_privacy_connect))
            tvMessage.append(agreementText)
            tvMessage.append(dialog.getString(R.string.privacy_later))
            // LinkMovementMethod lets the policy span receive taps, and the transparent highlight
            // hides the colour flash on press.
            tvMessage.movementMethod = LinkMovementMethod.getInstance()
            tvMessage.highlightColor = Color.TRANSPARENT
            btnSure.text = dialog.getString(R.string.check_dialog)
            btnCancel.text = dialog.getString(R.string.not_connect)
            dialog.agreed = false
        } else {
            dialog.dismiss()
            SharedPrefs.putBoolean("SHOW_CHILDREN_PRIVACY_DIALOG", false)
        }
    }
}
