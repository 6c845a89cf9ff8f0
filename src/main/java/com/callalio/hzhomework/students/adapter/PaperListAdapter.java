/*
 * Binds one paper summary per row: title, grade, type, area, year, question count and whether the
 * paper is free.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;

import java.util.List;

public class PaperListAdapter extends BaseQuickAdapter<GetMultiPaperListResult.DataBean, BaseViewHolder> {
    private Context mContext;

    public PaperListAdapter(Context context,  List<GetMultiPaperListResult.DataBean> dataBeanList) {
        super(R.layout.item_paper_list, dataBeanList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMultiPaperListResult.DataBean item) {
        helper.setText(R.id.item_multipaper_title, item.getTitle());
        helper.setText(R.id.item_multipaper_grade, item.getGradeName());
        helper.setText(R.id.item_multipaper_type, item.getTypeName());
        helper.setText(R.id.item_multipaper_area, item.getAreaName());
        // Year and question count are inserted into formatted string resources read through the
        // context passed to the constructor.
        helper.setText(R.id.item_multipaper_year, mContext.getString(R.string.year_of_paper, item.getPaperYear()));
        helper.setText(R.id.item_multipaper_ques_count, mContext.getString(R.string.tip_ques_cout, item.getQuestionCount()));
        // setGone keeps the view visible when its flag is true and removes it from the layout
        // otherwise, so both free markers appear only for isFree 2 and take no space for any other
        // value.
        helper.setGone(R.id.item_multipaper_imgfree, item.getIsFree() == 2); // 2为免费
        helper.setGone(R.id.tv_free,item.getIsFree() == 2);
    }
}
