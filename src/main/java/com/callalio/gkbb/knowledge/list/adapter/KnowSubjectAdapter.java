/*
 * Binds one ListView row for each knowledge subject in the list handed to the constructor, and
 * indexes that list directly by position. getView reuses convertView when one is given, looks up
 * the row's child views, and fills in the icon, the titles, a new-item dot and a rating bar. Rows
 * whose childCount parses to a positive number show a styled "子集" count and the drill-in arrow.
 * Every other row shows a styled hit count and, in edit mode only, a checkbox that mirrors the
 * item's checked flag.
 */
package com.callalio.gkbb.knowledge.list.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.StyleIds;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.utils.ViewCache;

import java.util.ArrayList;
import java.util.List;

/**
 * [knowledge]学科列表
 **/
public class KnowSubjectAdapter extends BaseAdapter {
    /**
     * When true, rows without children show their checkbox; rows with children hide it regardless.
     */
    private boolean editMode = false;
    private List<KnowledgeItem> items = new ArrayList<KnowledgeItem>();

    private int depth;
    private boolean loading = false;

    private boolean enabled = true;

    /**
     * The list is kept by reference, not copied, so getCount and getView see the caller's current
     * contents.
     */
    public KnowSubjectAdapter(List<KnowledgeItem> ls, int depth) {
        this.items = ls;
        this.depth = depth;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not follow its item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated.
        // Otherwise the old row is rebound, and every visible state below must be set again.
        View view = null;
        if (convertView == null)
            view = LayoutInflater.from(AudioApplication.appContext).inflate(LayoutRes.know_subject_lvitem, null);
        else
            view = convertView;

        ImageView kImageView = (ImageView) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_iv_icon); // 知识icon
        ImageView kVipImageView = (ImageView) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_iv_vip); // VIP

        TextView kNameTextView = (TextView) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_tv_name); // 知识名称
        TextView kTitle2TextView = (TextView) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_tv_title2);
        TextView kDownspeedTextView = (TextView) ViewCache.findCachedView(view, ResourceIds.tv_download); // 下载次数
        TextView kChildCountTextView = (TextView) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_tv_childcount); // 子领域数量

        RatingBar kRatingBar = (RatingBar) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_rba_rating);  // Rating星星
        ImageView kHaveChildImageView = (ImageView) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_iv_havechild); // 判断是否有子集
        ImageView kPointImageView = (ImageView) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_red_point); // 红点

        ImageView kDownImageView = (ImageView) ViewCache.findCachedView(view, ResourceIds.img_know_item_down); // 确认领域的下载icon

        LinearLayout kHavenochildLinearLayout = (LinearLayout) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_ll_havenochild);
        CheckBox kCheckBox = (CheckBox) ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_cb_select); //多选框


        View kDivider = ViewCache.findCachedView(view, ResourceIds.knowsubjectitem_v_divider); // 分割线

        KnowledgeItem item = items.get(position);
        // The icon URL is the configured study icon base with the item's iconPath appended
        // directly; no separator is added.
        ImageOptions.loadIcon(AppConfig.studyIconUrl + item.iconPath, kImageView);
        kImageView.setColorFilter(Color.parseColor("#00000000")); // 透明滤色

        kNameTextView.setText(item.title); // 知识名称
        kTitle2TextView.setText(item.title2);

        // Colors, row background and divider visibility are set on every bind, so a recycled row
        // shows this item's styling.
        kNameTextView.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_1));
        kTitle2TextView.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_6));
        kChildCountTextView.setTextColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.txtcolor_6));
        kDivider.setBackgroundColor(AudioApplication.appContext.getResources().getColor(ColorResourceIds.bgcolor_3));
        view.setBackgroundResource(DrawableIds.lvitem_selector); // 点击条目背景
        kDivider.setVisibility(View.VISIBLE);

        String downSpeed = item.score + "分";
        // The dot needs both conditions: readFlag 0 with newFlag 1 shows it, and any other pair,
        // such as 1 and 1 or 0 and 0, hides it.
        if (item.readFlag == 0 && item.newFlag == 1) // 红点
        {
            kPointImageView.setVisibility(View.VISIBLE);
        } else {
            kPointImageView.setVisibility(View.GONE);
        }

        // 设置评价
        int puCount = 0;
        // A null or non-numeric childCount makes Integer.valueOf throw NumberFormatException, and
        // the broad catch absorbs it.
        try {
            puCount = Integer.valueOf(item.childCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // For example, rating "3.5" shows 3.5 stars and "0" or "-1" hides the bar. "abc" hides
            // it through the NumberFormatException catch, and null hides it through the
            // NullPointerException catch.
            float rating = Float.parseFloat(item.rating);
            if (rating <= 0.0) {
                kRatingBar.setVisibility(View.GONE);
            } else {
                kRatingBar.setVisibility(View.VISIBLE);
                kRatingBar.setRating(rating);
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            kRatingBar.setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            kRatingBar.setVisibility(View.GONE);
        }

        try {
            // puCount from above decides the branch, so an unparsable childCount is treated as 0.
            if (puCount > 0) {
                kChildCountTextView.setVisibility(View.VISIBLE);
                String chileCount = "";
                // Single-digit counts get two trailing spaces: 7 gives "子集:7  " of length 6, while
                // 12 gives "子集:12" of length 5.
                if (puCount < 10) {
                    chileCount = "子集:" + puCount + "  ";
                } else {
                    chileCount = "子集:" + puCount;
                }
                int len = chileCount.length();

                SpannableString ss = new SpannableString(chileCount); //新建spannablestring
                TextAppearanceSpan span_11 = new TextAppearanceSpan(AudioApplication.appContext, StyleIds.textstyle_11);
                TextAppearanceSpan span_10 = new TextAppearanceSpan(AudioApplication.appContext, StyleIds.textstyle_10);
                // Offsets 0 to 3 cover the three-character prefix "子集:" in style 11, and offsets 3
                // to len cover the count in style 10; for "子集:12", len is 5.
                ss.setSpan(span_11, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体样式
                ss.setSpan(span_10, 3, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                kChildCountTextView.setText(ss, TextView.BufferType.SPANNABLE);

                // A parent row shows the arrow and hides the checkbox and the no-child layout,
                // which belong to leaf rows.
                kHaveChildImageView.setVisibility(View.VISIBLE);
                kHavenochildLinearLayout.setVisibility(View.GONE);
                kCheckBox.setVisibility(View.GONE);

                // The cast requires the title's layout params to be RelativeLayout params, so its
                // parent in the row layout must be a RelativeLayout, or a ClassCastException
                // follows.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) kNameTextView.getLayoutParams();
                lp.rightMargin = 0;
                kNameTextView.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) kTitle2TextView.getLayoutParams();
                lp2.rightMargin = 0;
                kTitle2TextView.setLayoutParams(lp2);

                kDownImageView.setVisibility(View.GONE);
            } else {
                kChildCountTextView.setVisibility(View.VISIBLE);
                // The "点击:" prefix is also three characters, so the same split into spans at 0 to
                // 3 and 3 to len applies.
                String lookCount = "点击:" + CommonUtil.formatCount(item.hit);
                int len = lookCount.length();

                SpannableString ss = new SpannableString(lookCount); //新建spannablestring
                TextAppearanceSpan span_11 = new TextAppearanceSpan(AudioApplication.appContext, StyleIds.textstyle_11);
                TextAppearanceSpan span_10 = new TextAppearanceSpan(AudioApplication.appContext, StyleIds.textstyle_10);

                ss.setSpan(span_11, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体样式
                ss.setSpan(span_10, 3, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                kChildCountTextView.setText(ss, TextView.BufferType.SPANNABLE); // 点击次数

                // INVISIBLE hides the arrow but keeps its space, unlike the GONE used for the
                // other hidden views.
                kHaveChildImageView.setVisibility(View.INVISIBLE); // 是否有子集－－>点击count
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) kNameTextView.getLayoutParams();
                lp.rightMargin = DensityUtils.dpToPx(view.getContext(), 0);
                kNameTextView.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) kTitle2TextView.getLayoutParams();
                lp2.rightMargin = DensityUtils.dpToPx(view.getContext(), 0);
                kTitle2TextView.setLayoutParams(lp2);

                if (editMode) {
                    kCheckBox.setVisibility(View.VISIBLE);
                    // Setting checked in both branches clears any tick that a recycled checkbox
                    // still carries from an earlier row.
                    if (item.checked == true) // 是否已经选中
                        kCheckBox.setChecked(true);
                    else
                        kCheckBox.setChecked(false);
                } else {
                    kCheckBox.setVisibility(View.GONE);
                }

                kHavenochildLinearLayout.setVisibility(View.GONE);

                kDownImageView.setVisibility(View.GONE);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return view;
    }
}
