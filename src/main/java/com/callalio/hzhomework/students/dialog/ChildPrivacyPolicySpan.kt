/*
 * Clickable span for the children's privacy policy text: a tap starts WebAty with the privacy page
 * URL from ServerUrls under the "URL" extra, using the dialog's stored context and its
 * startActivity.
 */
package com.callalio.hzhomework.students.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import com.callalio.hzhomework.students.constant.ServerUrls
import com.callalio.hzhomework.students.view.common.WebAty
import com.callalio.hzhomework.students.viewhelper.AgreementClickSpan

class ChildPrivacyPolicySpan internal constructor(private val dialog: PrivacyPolicyDialog, context: Context?) : AgreementClickSpan(context) {

    override fun onClick(widget: View) {
        val intent = Intent(dialog.context, WebAty::class.java)
        intent.putExtra("URL", ServerUrls.ApiUrls.privacyChildrenHtmlUrl)
        dialog.startActivity(intent)
    }
}
