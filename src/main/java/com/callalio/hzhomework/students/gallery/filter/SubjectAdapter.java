/*
 * Binds a subject entry to a filter chip: the subject name as text, with isChoosed choosing both
 * the background drawable and the text color. The constructor sets the base adapter's mContext,
 * which convert uses to resolve the colors.
 */
package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<GetSubjectRequest.DataEntity,BaseViewHolder> {

    public SubjectAdapter(Context context, List<GetSubjectRequest.DataEntity> list) {
        super(R.layout.item_study_choose_pager,list);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSubjectRequest.DataEntity item) {

        helper.setText(R.id.tv_paper_subject, item.getSubjectName());
        // The selection flag here is isChoosed, unlike the isChecked used by the other filter
        // adapters; background and color are always set together.
        helper.setBackgroundRes(R.id.tv_paper_subject, item.isChoosed() ? R.drawable.bg_filter_item_checked : R.drawable.bg_filter_item_unchecked);

        helper.setTextColor(R.id.tv_paper_subject,
                mContext.getResources().getColor(item.isChoosed() ? R.color.filter_item_select :
                        R.color.filter_item_unselect));

    }
}
