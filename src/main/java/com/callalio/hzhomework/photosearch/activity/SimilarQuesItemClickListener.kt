/*
 * Item-click handler for the similar-question list: it drops clicks that DoubleClickUtil reports
 * as too fast and otherwise passes the tapped position, with the owning activity, to
 * SimilarQuesListActivity.onQuesItemClick.
 */
package com.callalio.hzhomework.photosearch.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callalio.hzhomework.photosearch.tools.DoubleClickUtil

//点击监听
internal class SimilarQuesItemClickListener(private val activity: SimilarQuesListActivity) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        //注意这个防抖工具
        if (DoubleClickUtil.isFastClick()) {
            return
        }
        SimilarQuesListActivity.onQuesItemClick(activity, position)
    }
}
