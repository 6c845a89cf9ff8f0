package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.PaperLevelBean;

import java.util.List;

/**
 * Paper level choices. All three calls target one view id, and the second and color arguments
 * switch on item.isChecked().
 */
public class PaperLevelAdapter extends BaseQuickAdapter<PaperLevelBean,BaseViewHolder> {

    public PaperLevelAdapter(Context context, List<PaperLevelBean> list) {
        super(R.layout.item_study_choose_list,list);
        // convert resolves its colors through mContext, so a null context fails on the first bind.
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperLevelBean item) {

        helper.setText(R.id.tv_paper_grade, item.getName());

        helper.setBackgroundRes(R.id.tv_paper_grade, item.isChecked() ? R.drawable.bg_filter_item_checked : R.drawable.bg_filter_item_unchecked);

        helper.setTextColor(R.id.tv_paper_grade,
                mContext.getResources().getColor(item.isChecked() ? R.color.filter_item_select :
                        R.color.filter_item_unselect));

    }
}
