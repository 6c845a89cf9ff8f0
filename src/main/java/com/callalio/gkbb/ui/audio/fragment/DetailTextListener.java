package com.callalio.gkbb.ui.audio.fragment;

import com.callalio.gkbb.helper.selection.SelectionListener;
import com.callalio.gkbb.utils.Logger;

/**
 * The selected detail text is only logged; copying is done by the selection bar itself.
 */
class DetailTextListener implements SelectionListener {
    final DetailFragment fragment;

    DetailTextListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(CharSequence seq) {
        Logger.debug("DetailFragment", "selected:" + seq);
    }
}
