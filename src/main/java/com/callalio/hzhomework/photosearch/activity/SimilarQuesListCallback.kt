/*
 * Callback for the similar-question request. On success it appends the returned items to the
 * activity's question list, then switches between the list and the empty view by the list size. On
 * error it shows the empty view with a network-error text. Both paths change the same three views,
 * found by ID on the activity.
 */
package com.callalio.hzhomework.photosearch.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalio.hzhomework.photosearch.bean.SimilarQuesListResultBean
import app.photosearch.IdRes
import app.photosearch.http.api.ApiCallback

//网络回调
class SimilarQuesListCallback internal constructor(private val activity: SimilarQuesListActivity) :
    ApiCallback<SimilarQuesListResultBean>() {

    override fun onSuccess(resultData: SimilarQuesListResultBean) {
        // Items are appended rather than replacing the list, so the size check below counts any
        // items already held plus the new ones; only an empty total shows the not-found text.
        SimilarQuesListActivity.getQuesList(activity).addAll(resultData.data)
        if (SimilarQuesListActivity.getQuesList(activity).size > 0) {
            activity.findViewById<LinearLayout>(IdRes.ll_empty_view).visibility = View.GONE
            activity.findViewById<RecyclerView>(IdRes.rv_list).visibility = View.VISIBLE
            SimilarQuesListActivity.getQuesAdapter(activity).notifyDataSetChanged()
            SimilarQuesListActivity.onQuesListLoaded(activity)
        } else {
            activity.findViewById<LinearLayout>(IdRes.ll_empty_view).visibility = View.VISIBLE
            activity.findViewById<TextView>(IdRes.tv_error_info).text = "未找到同类题"
            activity.findViewById<RecyclerView>(IdRes.rv_list).visibility = View.GONE
        }
    }

    override fun onError(s: String?) {
        activity.findViewById<LinearLayout>(IdRes.ll_empty_view).visibility = View.VISIBLE
        activity.findViewById<TextView>(IdRes.tv_error_info).text = "网络错误"
        activity.findViewById<RecyclerView>(IdRes.rv_list).visibility = View.GONE
    }
}
