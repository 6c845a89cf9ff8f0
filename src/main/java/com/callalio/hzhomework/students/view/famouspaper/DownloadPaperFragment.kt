/*
 * A bottom-anchored dialog lets the user pick one of two answer formats and returns the choice on
 * confirm. Each tap on an option updates mShowFormat and flips the checked state of that option's
 * two views and the other option's two views. Confirm passes mShowFormat to the listener and
 * dismisses. In onStart the window gets a transparent background, an animation style, bottom
 * gravity and full display width.
 */
package com.callalio.hzhomework.students.view.famouspaper

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckedTextView
import androidx.fragment.app.DialogFragment
import com.callalio.hzhomework.students.R
import kotlin.jvm.JvmStatic

class DownloadPaperFragment : DialogFragment(), View.OnClickListener {

  private var mContext: Context? = null
  /**
   * The value is 1 for merged answers and 2 for split answers, as set in onClick. The initial
   * checked states of the views are not set in code.
   */
  private var mShowFormat: Int = 1
  private var onBtnClickListener: OnBtnClickListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.dialog_download_paper, container, false)
  }

  override fun onStart() {
    super.onStart()
    val window: Window = dialog!!.window!!
    window.setBackgroundDrawableResource(android.R.color.transparent)
    window.setWindowAnimations(R.style.AnimBottom)
    val params = window.attributes
    //设置dialog位于底部
    params.gravity = Gravity.BOTTOM
    // The width is the display width in pixels, for example 1080 on a 1080-px-wide screen. The
    // height keeps whatever the window attributes already hold.
    params.width = resources.displayMetrics.widthPixels //设置窗口宽度为充满全屏
    window.attributes = params
  }

  /**
   * 初始化控件
   */
  private fun initViews() {
    // requireView() succeeds here only because initViews is called from onViewCreated; called
    // before the view exists it throws IllegalStateException.
    requireView().findViewById<CheckedTextView>(R.id.iv_split_answer).setOnClickListener(this)
    requireView().findViewById<CheckedTextView>(R.id.iv_merge_answer).setOnClickListener(this)
    requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.mContext = context
  }

  override fun onClick(v: View) {
    when (v.id) {
      //分页答案
      R.id.iv_split_answer -> {
        mShowFormat = 2
        // Each option is an icon/label pair of CheckedTextViews that are toggled together, and the
        // other pair is cleared so only one option appears selected.
        requireView().findViewById<CheckedTextView>(R.id.iv_split_answer).isChecked = true
        requireView().findViewById<CheckedTextView>(R.id.tv_not_merge).isChecked = true

        requireView().findViewById<CheckedTextView>(R.id.iv_merge_answer).isChecked = false
        requireView().findViewById<CheckedTextView>(R.id.tv_merge).isChecked = false
      }
      //合页答案
      R.id.iv_merge_answer -> {
        mShowFormat = 1
        requireView().findViewById<CheckedTextView>(R.id.iv_split_answer).isChecked = false
        requireView().findViewById<CheckedTextView>(R.id.tv_not_merge).isChecked = false

        requireView().findViewById<CheckedTextView>(R.id.iv_merge_answer).isChecked = true
        requireView().findViewById<CheckedTextView>(R.id.tv_merge).isChecked = true
      }
      //确定
      R.id.btn_sure -> {
        // Sends the format from the last option tapped, or 1 if none was tapped. With no listener
        // set, this only dismisses.
        onBtnClickListener?.onBtnClick(mShowFormat)
        dismiss()
      }
    }
  }

  /**
   * 对外接口
   */
  fun setOnBtnClickListener(onBtnClickListener: OnBtnClickListener): DownloadPaperFragment {
    this.onBtnClickListener = onBtnClickListener
    return this
  }

  companion object {
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DownloadPaperFragment.
     */
    @JvmStatic
    fun newInstance(): DownloadPaperFragment {
      val fragment = DownloadPaperFragment()
      val args = Bundle()
      fragment.arguments = args
      return fragment
    }
  }

  interface OnBtnClickListener {
    fun onBtnClick(showFormat: Int)
  }
}
