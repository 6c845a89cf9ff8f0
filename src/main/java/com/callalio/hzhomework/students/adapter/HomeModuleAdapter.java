/*
 * Binds home-screen module cards, filling the title and description from each HomeModuleBean and
 * choosing the picture by module type: paper, video or textbook.
 */
package com.callalio.hzhomework.students.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.HomeModuleBean;

import java.util.List;

public class HomeModuleAdapter extends BaseQuickAdapter<HomeModuleBean, com.chad.library.adapter.base.BaseViewHolder> {

    public HomeModuleAdapter(List<HomeModuleBean> data) {
        super(R.layout.item_module, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, HomeModuleBean item) {
        helper.setText(R.id.module_title_tv, item.getTitle());
        helper.setText(R.id.module_detail_tv, item.getDescription());
        // Any other module value sets no background, so a recycled row keeps the picture it showed
        // before.
        switch (item.getHomeModule()) {
            case PAPER:
                helper.setBackgroundRes(R.id.item_image, R.drawable.ic_open_paper);
                break;
            case VIDEO:
                helper.setBackgroundRes(R.id.item_image, R.drawable.ic_open_video);
                break;
            case TEXTBOOK:
                helper.setBackgroundRes(R.id.item_image, R.drawable.ic_open_textbook);
                break;
        }
    }
}
