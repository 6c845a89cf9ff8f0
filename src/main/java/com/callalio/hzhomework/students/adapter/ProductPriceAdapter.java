/*
 * Binds each product bean into a price card whose look is chosen by its subtype. The rounded favor
 * price and the rounded list price are written first. Then subtypes 1 to 6 each pick a header
 * image, a content image and three text colours. Last, the product type picks which side the
 * selection image sits on, and that image is shown only for a checked item. The layout id comes
 * from the caller rather than being fixed here.
 */
package com.callalio.hzhomework.students.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetProductResult;

import java.util.List;

public class ProductPriceAdapter extends BaseQuickAdapter<GetProductResult.DataBean, BaseViewHolder> {

    public ProductPriceAdapter(int layoutResId, List<GetProductResult.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetProductResult.DataBean item) {

        // Both prices go through Math.round, so 19.6 shows as 20, and the list price is fed into
        // the textview_vip_product_price format string rather than shown bare.
        helper.setText(R.id.tvRealPrice, String.valueOf(Math.round(item.getFavorPrice())));
        helper.setText(R.id.tvListedPrice, mContext.getString(R.string.textview_vip_product_price, Math.round(item.getPrice())));

        // Subtypes 1 to 3 use tinted backgrounds with matching tvTime and tvRealPrice colours and
        // white list-price text, while subtypes 4 to 6 reverse this with white time and price text
        // and a tinted list price. Any other subtype changes none of these views, so a recycled
        // card keeps the previous item's images and colours.
        switch (item.getSubType()) {
            case 1:
                helper.setImageResource(R.id.layoutAllPrice,R.mipmap.vip_month_blue_header);
                helper.setImageResource(R.id.layoutAllItem,R.mipmap.vip_month_blue_content);

                helper.setTextColor(R.id.tvTime, Color.parseColor("#6185A6"));
                helper.setTextColor(R.id.tvRealPrice, Color.parseColor("#6185A6"));
                helper.setTextColor(R.id.tvListedPrice, Color.parseColor("#FFFFFF"));
                break;
            case 2:
                helper.setImageResource(R.id.layoutAllPrice,R.mipmap.vip_season_orange_header);
                helper.setImageResource(R.id.layoutAllItem,R.mipmap.vip_season_orange_content);
                helper.setTextColor(R.id.tvTime, Color.parseColor("#CC6E22"));
                helper.setTextColor(R.id.tvRealPrice, Color.parseColor("#CC6E22"));
                helper.setTextColor(R.id.tvListedPrice, Color.parseColor("#FFFFFF"));
                break;
            case 3:
                helper.setImageResource(R.id.layoutAllPrice,R.mipmap.vip_year_yellow_header);
                helper.setImageResource(R.id.layoutAllItem,R.mipmap.vip_year_yellow_content);
                helper.setTextColor(R.id.tvTime, Color.parseColor("#D27200"));
                helper.setTextColor(R.id.tvRealPrice, Color.parseColor("#D27200"));
                helper.setTextColor(R.id.tvListedPrice, Color.parseColor("#FFFFFF"));
                break;
            case 4:
                helper.setImageResource(R.id.layoutAllPrice,R.mipmap.subscription_duration_half_year_background_unselect);
                helper.setImageResource(R.id.layoutAllItem,R.mipmap.subscription_duration_half_year_contentbackground_unselect);
                helper.setTextColor(R.id.tvTime, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tvRealPrice, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tvListedPrice, Color.parseColor("#6185A6"));
                break;
            case 5:
                helper.setImageResource(R.id.layoutAllPrice,R.mipmap.vip_year_background_unselect);
                helper.setImageResource(R.id.layoutAllItem,R.mipmap.vip_year_contentbackground_unselect);
                helper.setTextColor(R.id.tvTime, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tvRealPrice, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tvListedPrice, Color.parseColor("#CC6E22"));
                break;
            case 6:
                helper.setImageResource(R.id.layoutAllPrice,R.mipmap.vip_month_background_unselect);
                helper.setImageResource(R.id.layoutAllItem,R.mipmap.vip_month_contentbackground_unselect);
                helper.setTextColor(R.id.tvTime, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tvRealPrice, Color.parseColor("#FFFFFF"));
                helper.setTextColor(R.id.tvListedPrice, Color.parseColor("#D27200"));
                break;
        }

        // checkBox
        if (item.getProductType() == 1) {
            // Product type 1 gets the left-hand selection image, and every other type gets the
            // right-hand one.
            helper.setImageResource(R.id.cbDivision, R.mipmap.vip_product_pricebackground_left_selecte);
        }
        else {
            helper.setImageResource(R.id.cbDivision, R.mipmap.vip_product_pricebackground_right_selecte);
        }
        // setGone shows the selection image when the item is checked and sets it to GONE
        // otherwise, so it takes no space on unchecked cards.
        helper.setGone(R.id.cbDivision, item.isChecked());
    }
}
