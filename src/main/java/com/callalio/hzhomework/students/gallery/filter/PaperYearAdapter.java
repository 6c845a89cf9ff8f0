/*
 * Binds a PaperYearBean to a filter chip, using the same layout and view id as PaperTypeAdapter:
 * its name as text, with the checked flag choosing both the background drawable and the text
 * color. The constructor sets mContext so convert can resolve the colors.
 */
package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.PaperYearBean;

import java.util.List;

public class PaperYearAdapter extends BaseQuickAdapter<PaperYearBean,BaseViewHolder> {

    public PaperYearAdapter(Context context,List<PaperYearBean> data) {
        super(R.layout.item_study_choose_year,data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperYearBean item) {

        helper.setText(R.id.tv_paper_type, item.getName());

        // Setting the checked and unchecked styles on every bind keeps recycled rows from showing
        // another item's state.
        helper.setBackgroundRes(R.id.tv_paper_type, item.isChecked() ? R.drawable.bg_filter_item_checked : R.drawable.bg_filter_item_unchecked);

        helper.setTextColor(R.id.tv_paper_type,
                mContext.getResources().getColor(item.isChecked() ? R.color.filter_item_select :
                        R.color.filter_item_unselect));

    }
}
