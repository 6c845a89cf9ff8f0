/*
 * Click handler that reports choice 0 to the owning TwoOptionDialog's listener, when one is set,
 * then always dismisses that dialog.
 */
package com.callalio.gkbb.dialog;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final TwoOptionDialog owner;

    DialogClickListener(TwoOptionDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onClick(0);
        }
        this.owner.dismiss();
    }
}
