/*
 * Selection listener given to each CursorHandle by KnowledgeAdapter; it keeps the adapter
 * reference but reacts to no selection change.
 */
package com.callalio.gkbb.knowledge.list.adapter;

import com.callalio.gkbb.helper.selection.SelectionListener;

class SelectionCallback implements SelectionListener {
    final KnowledgeAdapter adapter;

    SelectionCallback(KnowledgeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectionChanged(CharSequence seq) {
        // selection changes are ignored
    }
}
