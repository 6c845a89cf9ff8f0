package com.callalio.gkbb.helper.selection;

/**
 * Told the text a CursorHandle has selected, each time the selection changes.
 */
public interface SelectionListener {

    void onSelectionChanged(CharSequence seq);
}
