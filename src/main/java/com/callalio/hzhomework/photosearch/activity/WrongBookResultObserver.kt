/*
 * Observer for add-to or remove-from wrong-book results. A true result flips the isAddWrongBook
 * flag of the item at the activity's current position, refreshes that row and toasts which way it
 * went. Otherwise it toasts the returned message, or a data-error text when the result is null.
 */
package com.callalio.hzhomework.photosearch.activity

import androidx.lifecycle.Observer
import com.callalio.hzhomework.photosearch.base.BoolDataBean
import com.callalio.hzhomework.photosearch.tools.ToastUtil
import app.photosearch.PhotoSearchStrings

//加入或移出错题本的结果
internal class WrongBookResultObserver<T>(private val activity: SimilarQuesListActivity) :Observer<BoolDataBean> {

    override fun onChanged(t: BoolDataBean?) {
        if (t != null && t.isData) {
            // The flag is toggled rather than set, so getCurrentPosition must still point at the
            // item the request was made for; e.g. false becomes true and the add-success text is
            // shown.
            SimilarQuesListActivity.getQuesList(activity)[SimilarQuesListActivity.getCurrentPosition(activity)].isAddWrongBook =
                !SimilarQuesListActivity.getQuesList(activity)[SimilarQuesListActivity.getCurrentPosition(activity)].isAddWrongBook
            SimilarQuesListActivity.getQuesAdapter(activity).notifyItemChanged(SimilarQuesListActivity.getCurrentPosition(activity))
            ToastUtil.showToast(
                activity.applicationContext,
                activity.getString(if (SimilarQuesListActivity.getQuesList(activity)[SimilarQuesListActivity.getCurrentPosition(activity)].isAddWrongBook) PhotoSearchStrings.photosearch_add_success else PhotoSearchStrings.photosearch_remove_success)
            )
        } else {
            if (t != null) {
                ToastUtil.showToast(activity.applicationContext, t.message)
            } else {
                ToastUtil.showToast(activity.applicationContext, "数据异常！")
            }
        }
    }
}
