/*
 * Binds a PaperTypeBean to a filter chip: its name as text, with the checked flag choosing both
 * the background drawable and the text color. The constructor sets the base adapter's mContext,
 * which convert needs to resolve the colors.
 */
package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.PaperTypeBean;

import java.util.List;

public class PaperTypeAdapter extends BaseQuickAdapter<PaperTypeBean,BaseViewHolder> {

    public PaperTypeAdapter(Context context, List<PaperTypeBean> list) {
        super(R.layout.item_study_choose_year,list);
        this.mContext=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, PaperTypeBean item) {

        helper.setText(R.id.tv_paper_type, item.getName());

        // Both the checked and the unchecked look are applied on every bind, so recycled rows
        // always show the current state.
        helper.setBackgroundRes(R.id.tv_paper_type, item.isChecked() ? R.drawable.bg_filter_item_checked : R.drawable.bg_filter_item_unchecked);

        helper.setTextColor(R.id.tv_paper_type,
                mContext.getResources().getColor(item.isChecked() ? R.color.filter_item_select :
                        R.color.filter_item_unselect));

    }
}
