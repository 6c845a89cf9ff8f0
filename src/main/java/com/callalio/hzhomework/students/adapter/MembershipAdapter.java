/*
 * Binds each product bean into one vip_recycleview_item row, setting a rounded price, a fixed
 * label chosen by subtype and a checked or unchecked box image.
 */
package com.callalio.hzhomework.students.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetProductResult;

import java.util.List;

public class MembershipAdapter extends BaseQuickAdapter<GetProductResult.DataBean, BaseViewHolder> {

    public MembershipAdapter(List<GetProductResult.DataBean> list) {
        super(R.layout.vip_recycleview_item, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetProductResult.DataBean dataBean) {

        // Math.round rounds half up, so a favor price of 29.5 shows as 30 and 29.4 shows as 29.
        baseViewHolder.setText(R.id.tvPrice, String.valueOf(Math.round(dataBean.getFavorPrice())));
        // Subtypes 1 to 6 each map to one fixed label, and any other value leaves tvVipType with
        // the text it already had.
        switch(dataBean.getSubType()) {
            case 1:
                baseViewHolder.setText(R.id.tvVipType, "月会员");
                break;
            case 2:
                baseViewHolder.setText(R.id.tvVipType, "季会员");
                break;
            case 3:
                baseViewHolder.setText(R.id.tvVipType, "年会员");
                break;
            case 4:
                baseViewHolder.setText(R.id.tvVipType, "半年卡");
                break;
            case 5:
                baseViewHolder.setText(R.id.tvVipType, "全年卡");
                break;
            case 6:
                baseViewHolder.setText(R.id.tvVipType, "月卡");
                break;
        }
        // The box image follows isChecked on every bind, so flipping the flag and refreshing the
        // row moves the selection.
        baseViewHolder.setImageResource(R.id.cbChoose, dataBean.isChecked() ? R.mipmap.subscription_duration_selecte : R.mipmap.subscription_duration_unselect);
    }
}
