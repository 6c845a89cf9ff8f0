/*
 * Shows a tree of catalog nodes as a flat, expandable list, indenting each row by its depth. Each
 * row gets two click handlers: one on the whole row that expands or collapses the node, and one on
 * the check icon that marks the node checked and reports it to OnCatalogCheckedListener.
 */
package com.callalio.hzhomework.students.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callalio.hzhomewok.basemodule.bean.CatalogNodeBean;
import com.callalio.hzhomework.students.R;

import java.util.List;

public class CatalogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>{

    OnCatalogCheckedListener listener;

    public CatalogAdapter(List<MultiItemEntity> data) {
        super(data);
        // 各层级节点使用同一布局
        addItemType(0, R.layout.item_catalog);
        addItemType(1, R.layout.item_catalog);
        addItemType(2, R.layout.item_catalog);
        addItemType(3, R.layout.item_catalog);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        CatalogNodeBean node = (CatalogNodeBean) item;

        // The params are copied from the current ones and set back, so width and height are kept.
        // The left margin is level times 80 pixels, so a level-2 node sits 160 pixels in.
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(helper.getView(R.id.lay_catalog).getLayoutParams());
        paramsLine.setMargins(node.getLevel() * 80, 0, 0, 0);
        paramsLine.weight = 1;
        helper.getView(R.id.lay_catalog).setLayoutParams(paramsLine);

        helper.setText(R.id.tv_catalog_title, node.getName());
        helper.setVisible(R.id.iv_catalog_arrow,node.hasSubItem());
        helper.setImageResource(R.id.iv_catalog_arrow, node.isExpanded() ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_right);
        // New listeners are made on every bind because a recycled holder shows a different node
        // each time.
        helper.itemView.setOnClickListener(new ExpandClickListener(this, helper, node));

        helper.itemView.setBackgroundResource(node.isChecked() ? R.color.color_F5FFF8 : R.color.color_FFFFFF);
        helper.getView(R.id.iv_catalog_cb).setOnClickListener(new CheckClickListener(this, item, node));
    }

    public CatalogAdapter setListener(OnCatalogCheckedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCatalogCheckedListener{
        void onCatalogChecked(int id,String title,boolean isChecked);
    }
}
