package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.PaperYearBean;

import java.util.List;

/**
 * Paper year choices. This adapter shares its layout and view id with PaperTypeAdapter, and the
 * state comes from isChecked().
 */
public class PaperYearAdapter extends BaseQuickAdapter<PaperYearBean,BaseViewHolder> {

    public PaperYearAdapter(Context context,List<PaperYearBean> data) {
        super(R.layout.item_study_choose_year,data);
        // convert resolves its colors through mContext, so a null context fails on the first bind.
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperYearBean item) {

        helper.setText(2131298039, item.getName());

        helper.setBackgroundRes(2131298039, item.isChecked() ? 2131231656 : 2131231657);

        helper.setTextColor(2131298039,
                mContext.getResources().getColor(item.isChecked() ? R.color.filter_item_select :
                        R.color.filter_item_unselect));

    }
}
