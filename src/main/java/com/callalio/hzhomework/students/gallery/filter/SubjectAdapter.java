package com.callalio.hzhomework.students.gallery.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;

import java.util.List;

/**
 * Subject choices. Selection here comes from isChoosed(), not isChecked(). All three calls target
 * one view id.
 */
public class SubjectAdapter extends BaseQuickAdapter<GetSubjectRequest.DataEntity,BaseViewHolder> {

    public SubjectAdapter(Context context, List<GetSubjectRequest.DataEntity> list) {
        super(R.layout.item_study_choose_pager,list);
        // convert resolves its colors through mContext, so a null context fails on the first bind.
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSubjectRequest.DataEntity item) {

        helper.setText(2131298035, item.getSubjectName());
        helper.setBackgroundRes(2131298035, item.isChoosed() ? 2131231656 : 2131231657);

        helper.setTextColor(2131298035,
                mContext.getResources().getColor(item.isChoosed() ? R.color.filter_item_select :
                        R.color.filter_item_unselect));

    }
}
