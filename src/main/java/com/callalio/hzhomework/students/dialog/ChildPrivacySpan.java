/*
 * Clickable text span for the agreement dialog. A tap opens the in-app web screen on the
 * children's privacy page, using the host dialog's context to build the intent and the host's
 * startActivity to launch it.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.view.common.WebAty;
import com.callalio.hzhomework.students.viewhelper.MyClickSpan;

class ChildPrivacySpan extends MyClickSpan {
    final AgreementDialog host;

    ChildPrivacySpan(AgreementDialog agreementDialog, Context context) {
        super(context);
        this.host = agreementDialog;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(host.context, WebAty.class);
        // Same "URL" extra key as the other agreement spans; only the address constant differs.
        intent.putExtra("URL", ServerUrls.ApiUrls.privacyChildrenHtmlUrl);
        host.startActivity(intent);
    }
}
