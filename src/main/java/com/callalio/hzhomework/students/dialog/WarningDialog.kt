/*
 * Shows a non-cancellable confirmation dialog with one checkbox and a confirm button. The caller
 * creates it with newInstance, registers an OnConfirmListener through the chained setListener, and
 * then shows it. Tapping confirm reports the checkbox state to the listener and dismisses the
 * dialog. In onStart the window is sized and made non-cancellable, so back presses and outside
 * touches do not close it.
 */
package com.callalio.hzhomework.students.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.callalio.hzhomework.students.R

class WarningDialog : DialogFragment(), View.OnClickListener {

  private var mContext: Context? = null
  private var listener: OnConfirmListener? = null
  /**
   * This is assigned in onCreateView. onClick reads it, which only happens after the button is
   * wired there.
   */
  private lateinit var cbCorrectWarning: CheckBox

  interface OnConfirmListener {
    fun onConfirm(noWarning: Boolean)
  }

  private fun findViewsAndSetListener(view: View) {
    cbCorrectWarning = view.findViewById(R.id.cb_correct_warning)
    // The checkbox starts unchecked each time the view is built, so onConfirm receives false
    // unless the user ticks it.
    cbCorrectWarning.isChecked = false
    // confirm button
    view.findViewById<Button>(R.id.btn_correct_sure).setOnClickListener(this)
  }

  /**
   * Returns this so the call can be chained after newInstance(). A null listener leaves confirm
   * doing nothing but dismissing.
   */
  fun setListener(listener: OnConfirmListener?): WarningDialog {
    this.listener = listener
    return this
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.mContext = context
  }

  override fun onClick(v: View) {
    when (v.id) {
      // This id has to stay equal to the one passed to findViewById above; clicks from any
      // other view are ignored.
      R.id.btn_correct_sure -> {
        listener?.onConfirm(cbCorrectWarning.isChecked)
        dismiss()
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.dialog_correct_warning, container)
    findViewsAndSetListener(view)
    return view
  }

  override fun onStart() {
    super.onStart()
    val window = dialog!!.window
    val metrics = DisplayMetrics()
    activity!!.windowManager.defaultDisplay.getMetrics(metrics)
    // For example, a 1080-px-wide display gives (1080 * 0.8).toInt() = 864 px of width, while the
    // height wraps the content.
    window!!.setLayout((metrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog!!.setCancelable(false)
    dialog!!.setCanceledOnTouchOutside(false)
  }

  override fun show(transaction: FragmentTransaction, tag: String?): Int {
    // Committing with state loss allowed lets the dialog be shown even after the host has saved
    // its state, though it may then not be restored.
    transaction.add(this, tag)
    return transaction.commitAllowingStateLoss()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    fun newInstance(): WarningDialog {
      val args = Bundle()
      val fragment = WarningDialog()
      fragment.arguments = args
      return fragment
    }
  }
}
