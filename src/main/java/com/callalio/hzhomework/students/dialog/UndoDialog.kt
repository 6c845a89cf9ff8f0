/*
 * Bottom-anchored DialogFragment with one undo button, whose click reaches the listener set
 * through setUndoListener. Callers build it with newInstance, may chain setUndoListener, and show
 * it through the overridden show. It leaves the default cancelable setting in place, so it can
 * close without the listener being called.
 */
package com.callalio.hzhomework.students.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.callalio.hzhomework.students.R

class UndoDialog : DialogFragment() {
    private var context: Context? = null
    /**
     * Null until setUndoListener runs. UndoClickListener reads it at click time, so a listener set
     * after the view is created still takes effect.
     */
    internal var undoListener: OnUndoListener? = null


    companion object {
        fun newInstance(): UndoDialog {
            val args = Bundle()
            val fragment = UndoDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private fun findViewsAndSetListener(
        view: View
    ) {
        val btnUndo: Button = view.findViewById(R.id.btn_undo)
        btnUndo.setOnClickListener(UndoClickListener(this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.dialog_undo, container)
        findViewsAndSetListener(layout)
        return layout
    }

    /**
     * Adds this fragment under tag to the caller's transaction; the returned value is whatever
     * transaction.commitAllowingStateLoss() gives.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        transaction.add(this, tag)
        return transaction.commitAllowingStateLoss()
    }


    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // The same sizing as the privacy dialog: 90% of the display width here, then replaced by
        // the full resources width through lp below.
        dialog!!.window!!.setLayout(
            (metrics.widthPixels * 0.9).toInt(), dialog!!.window!!.attributes.height
        )
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.window!!.setWindowAnimations(R.style.dialog_bottom_animation_undo)
        val lp = dialog!!.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        // 宽度填满屏幕
        lp.width = resources.displayMetrics.widthPixels
        dialog!!.window!!.attributes = lp
    }

    /**
     * Returns this, so the call can be chained onto newInstance().
     */
    fun setUndoListener(undoListener: OnUndoListener): UndoDialog {
        this.undoListener = undoListener
        return this
    }

    interface OnUndoListener { fun onUndo()
    }
}
