/*
 * Shows each purchased paper as a row with its title and subject.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetPaperPurchaseResult;

import java.util.List;

/**
 * 已购试卷
 */

public class PurchaseAdapter extends BaseQuickAdapter<GetPaperPurchaseResult.DataBean, BaseViewHolder> {

    private Context mContext;

    public PurchaseAdapter(Context context, List<GetPaperPurchaseResult.DataBean> dataBeans) {
        super(R.layout.item_multipaper_hasbought, dataBeans);
        this.mContext = context;
    }

    /**
     * Both texts are set on every bind, so a recycled row never keeps the previous paper's title
     * or subject.
     */
    @Override
    protected void convert(BaseViewHolder helper, GetPaperPurchaseResult.DataBean item) {
        helper.setText(R.id.item_multipaper_title, item.getTitle());
        helper.setText(R.id.item_multipaper_subject, item.getSubject());
    }
}
