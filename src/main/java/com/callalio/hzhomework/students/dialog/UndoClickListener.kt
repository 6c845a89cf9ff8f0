/*
 * Undo-button handler that calls the dialog's OnUndoListener if one is set, and otherwise does
 * nothing.
 */
package com.callalio.hzhomework.students.dialog

import android.view.View

internal class UndoClickListener(private val dialog: UndoDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        if (dialog.undoListener != null) {
            dialog.undoListener!!.onUndo()
        }
    }
}
