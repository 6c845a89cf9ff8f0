/*
 * Bottom-anchored DialogFragment for the children's privacy notice. onAttach keeps the context,
 * and onCreateView inflates the layout and wires the policy span and both button listeners. The
 * two listeners share this fragment's agreed flag. onStart sizes and pins the window and turns off
 * back and outside-touch cancelling, so only the buttons close it.
 */
package com.callalio.hzhomework.students.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.callalio.hzhomework.students.R

class PrivacyPolicyDialog : DialogFragment() {
    internal var context: Context? = null
    /**
     * Starts true for the first step; PrivacyAgreeClickListener sets it false, and both listeners
     * read it to choose between dismissing and the second step.
     */
    internal var agreed: Boolean = true

    companion object {
        fun newInstance(): PrivacyPolicyDialog {
            val args = Bundle()
            val fragment = PrivacyPolicyDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private fun findViewsAndSetListener(
        view: View
    ) {
        val childPrivacyPolicySpan = ChildPrivacyPolicySpan(this, context)
        val agreementText = SpannableString("晨光作业站儿童隐私保护政策")
        // The span runs from 0 to 13, the full 13 characters of the text, so a tap anywhere on it
        // opens the policy page.
        agreementText.setSpan(childPrivacyPolicySpan, 0, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val tvMessage: TextView = view.findViewById(R.id.tv_message)
        val btnSure: Button = view.findViewById(R.id.btn_sure)
        val btnCancel: Button = view.findViewById(R.id.btn_cancel)
        btnSure.setOnClickListener(
            PrivacyAgreeClickListener(
                this,
                tvMessage,
                agreementText,
                btnSure,
                btnCancel
            )
        )
        btnCancel.setOnClickListener(PrivacyCancelClickListener(this))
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
        val layout = inflater.inflate(R.layout.dialog_privacy_policy, container)
        findViewsAndSetListener(layout)
        return layout
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        transaction.add(this, tag)
        // commitAllowingStateLoss lets show run after the host has saved its state, where commit
        // would throw; the added fragment can then be lost on restore.
        return transaction.commitAllowingStateLoss()
    }


    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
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
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
    }
}
