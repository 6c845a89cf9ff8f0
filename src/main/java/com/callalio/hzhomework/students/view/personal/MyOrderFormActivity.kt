/*
 * Lists the user's orders in a paged, pull-to-refresh RecyclerView that is filled by a signed
 * request. onCreate sets up the views and a skeleton placeholder, then asks for page 1. Pulling
 * down resets to page 1 and clears mOrderFormList, pulling up advances mPageIndex, and both then
 * call searchByUser again. Each successful response ends the refresh animations and appends its
 * rows to mOrderFormList before the adapter is told to redraw, so pages add up in the order their
 * responses arrive.
 */
package com.callalio.hzhomework.students.view.personal

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.adapter.OrderAdapter
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.bean.SearchByUserResult
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi
import com.callalio.hzhomework.students.http.RetrofitClient
import com.callalio.hzhomework.students.http.common.BaseCallback
import com.callalio.hzhomework.students.http.common.SignUtil
import com.callalio.hzhomework.students.tools.ToastUtil

import kotlinx.android.synthetic.main.activity_my_order_form.*

class MyOrderFormActivity : BaseFragActivity(),View.OnClickListener {

    private lateinit var mOrderFormAdapter: OrderAdapter
    // A 1-based page number sent as pageindex; only onRefresh resets it.
    private var mPageIndex = 1
    private val mPageSize = 20
    private lateinit var mSkeletonScreen: RecyclerViewSkeletonScreen
    private lateinit var mContext: Context
    // Collects the rows of every loaded page. It is handed to OrderAdapter at setup and is cleared
    // only on refresh.
    private var mOrderFormList:MutableList<SearchByUserResult.DataBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_form)
        mContext = this
        initViewAndClick()
        searchByUser()

    }
    //结束刷新动画
    private fun finishRefresh(){
        // Both animations are finished because one callback serves both pull-down and pull-up
        // requests, and nothing records which one ran.
        refresh_layout.finishLoadMore()
        refresh_layout.finishRefresh()
        //列表为空时隐藏骨架屏
        if (mOrderFormList.isEmpty()){
            mSkeletonScreen.hide()
        }
    }

    private fun initViewAndClick() {
        title_TV.text = getString(R.string.my_order_form)
        back_LL.setOnClickListener(this)
        //下拉加载
        refresh_layout.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so with 20 per page the second pull-up asks for
                // page 3, which is rows 41 to 60.
                mPageIndex++
                searchByUser()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageIndex=1
                // Cleared before the request so that the refreshed page 1 replaces the old rows
                // instead of being added after them.
                mOrderFormList.clear()
                searchByUser()
            }

        })
        mOrderFormAdapter = OrderAdapter(mOrderFormList)
        rv_my_order_form.adapter = mOrderFormAdapter
        rv_my_order_form.layoutManager = LinearLayoutManager(mContext)
        mOrderFormAdapter.setEmptyView(R.layout.empty_view, rv_my_order_form)
        val builder = Skeleton.bind(rv_my_order_form)
        builder.adapter(mOrderFormAdapter)
        builder.load(R.layout.order_item_shimmer)
        builder.shimmer(false)
        // show() puts the placeholder layout in place of the list; finishRefresh hides it only
        // while no rows have been loaded.
        mSkeletonScreen = builder.show()

    }
    //根据用户查看权限列表
    private fun searchByUser() {
        val paramsMap = mutableMapOf<String,String>()
        paramsMap["pageindex"] = mPageIndex.toString()
        paramsMap["pagesize"] = mPageSize.toString()
        paramsMap["timestamp"] = System.currentTimeMillis().toString()
        // The sign is computed from the three parameters above and added after them, so a
        // parameter added after this line would not be covered by it.
        val sign = SignUtil.generateSign(paramsMap)
        paramsMap["sign"] = sign
        RetrofitClient.getInstance()
            .create(PermissionApi::class.java)
            .searchPermissionByUser(paramsMap)
            .enqueue(object : BaseCallback<SearchByUserResult>() {
                override fun onSuccess(searchByResult: SearchByUserResult?) {
                    finishRefresh()
                    // A null body or null data ends here after the toast, leaving the list and the
                    // page index as they were.
                    if (searchByResult==null||searchByResult.data==null){
                        ToastUtil.showToast(mContext,getString(R.string.no_data))
                        return
                    }
                    mOrderFormList.addAll(searchByResult.data)

                    mOrderFormAdapter.notifyDataSetChanged()
                }

            })
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.back_LL -> finish()
        }
    }
}
