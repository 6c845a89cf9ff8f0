/*
 * Fills one row per order search result with order id, product, pay time and price.
 */
package com.callalio.hzhomework.students.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.SearchByUserResult;

import java.util.List;

/**
 * 订单搜索 结果适配器
 */
public class OrderAdapter extends BaseQuickAdapter<SearchByUserResult.DataBean,BaseViewHolder> {

    public OrderAdapter(List<SearchByUserResult.DataBean> orderBeans) {
        super(R.layout.item_order_search, orderBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchByUserResult.DataBean item) {
        // Expects a non-null pay time; every dash becomes a slash and every 'T' a space, so a
        // value shaped 'YYYY-MM-DDThh:mm:ss' shows as 'YYYY/MM/DD hh:mm:ss'.
        String updateTime = item.getPayTime().replace("-","/").replace("T"," ");
        // mContext here is the field inherited from BaseQuickAdapter, as this class keeps no
        // context of its own.
        helper.setText(R.id.tv_item_order_id,mContext.getString(R.string.order_id,item.getOrderId()));
        helper.setText(R.id.tv_order_content,mContext.getString(R.string.price,item.getProductName()));
        helper.setText(R.id.tv_order_time_value,mContext.getString(R.string.time,updateTime));
        helper.setText(R.id.tv_order_count_value,String.valueOf(item.getPrice()));
    }
}
