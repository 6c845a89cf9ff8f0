/*
 * Base fragment that shows wait, error, warning and success dialogs through the kongzue dialog
 * library, each on the host activity cast to AppCompatActivity.
 */
package com.callalio.hzhomework.photosearch.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import app.photosearch.PhotoSearchStrings

abstract class BaseFragment : Fragment() {

    fun showCommonWaitDialog() {
        // The cast fails if the fragment is detached or its host is not an AppCompatActivity; the
        // same holds for the three TipDialog methods below.
        WaitDialog.show(activity as AppCompatActivity, resources.getString(PhotoSearchStrings.common_waiting))
    }

    fun dismissWaitDialog() {
        TipDialog.dismiss()
    }


    fun showErrorMessage(msg: String?): TipDialog {
        return TipDialog.show(activity as AppCompatActivity, msg, TipDialog.TYPE.ERROR)
    }

    fun showWarnMessage(msg: String): TipDialog {
        return TipDialog.show(activity as AppCompatActivity, msg, TipDialog.TYPE.WARNING)
    }

    fun showSuccessMessage(msg: String?): TipDialog {
        return TipDialog.show(activity as AppCompatActivity, msg, TipDialog.TYPE.SUCCESS)
    }
}
