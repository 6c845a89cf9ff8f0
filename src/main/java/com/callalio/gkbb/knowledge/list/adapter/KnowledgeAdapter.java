/*
 * Drives a RecyclerView list of questions and answers: type 10 items are bound as
 * ExpandableParentItem questions and type 20 items as TypedItem answers. Questions get day or
 * night colors, a mood icon picked by adapter position, a divider hidden while expanded, and a
 * toggle bar whose click goes through ExpandToggleListener. Answers get orange or brown rich text
 * inside a shared 1dp outline, and are hidden when their text is empty. Every bound text view gets
 * a CursorHandle, cached per view tag in two parallel maps.
 */
package com.callalio.gkbb.knowledge.list.adapter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ArrayResources;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.helper.ImgTxtView;
import com.callalio.gkbb.helper.selection.CursorHandle;
import com.callalio.gkbb.list.model.ExpandableParentItem;
import com.callalio.gkbb.list.model.TypedItem;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.StoragePaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [knowledge] 答疑列表
 */
public class KnowledgeAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, BaseViewHolder> {

    /**
     * Passed to every setRichText call. The setter does not notify, so a change reaches rows only
     * when they are next rebound.
     */
    private boolean selectable;

    /**
     * handles and handleViews share their keys, which are the tag strings of bound text views;
     * handleViews records which view each handle was built for.
     */
    private Map<String, CursorHandle> handles = new HashMap<String, CursorHandle>();

    private Map<String, TextView> handleViews = new HashMap<String, TextView>();

    private final int orangeColor = Color.rgb(255, 114, 0);

    private final int brownColor = Color.rgb(164, 112, 70);

    /**
     * Applied both through setRichText and through setTextSize on the view; setTextSize(int)
     * rebinds every row.
     */
    private int textSize = 14;

    private int selectedPosition;

    /**
     * Loaded lazily by loadIcons on the first convert call and reused after that.
     */
    private TypedArray typedIcons;

    /**
     * One drawable instance is shared as the background of every answer view, so restyling it in
     * applyStrokeStyle changes all of them at once.
     */
    private GradientDrawable strokeDrawable;

    private int expandedCount = 0;

    public KnowledgeAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> data) {
        super(data);

        // The numbers 10 and 20 must match the case labels in convert, which picks its binding
        // branch by view type.
        addItemType(10, LayoutRes.know_item_question);
        addItemType(20, LayoutRes.know_item_answer_txt);
    }

    // gives the click listener access to the adapter's log tag
    static String logTag() {
        return TAG;
    }

    private void loadIcons() {
        if (typedIcons == null)
            typedIcons = AudioApplication.appContext.getResources().obtainTypedArray(ArrayResources.knowledge_qw_icons);
    }

    private void applyStrokeStyle() {
        if (strokeDrawable == null)
            strokeDrawable = new GradientDrawable();

        // The shared drawable is re-stroked on each answer bind, so a switch of night mode takes
        // effect at the next bind.
        if (CommonUtil.isNightMode()) {
            strokeDrawable.setStroke(DensityUtils.dpToPx(1), mContext.getResources().getColor(ColorResourceIds.txtcolor_1_night));
        } else {
            strokeDrawable.setStroke(DensityUtils.dpToPx(1), mContext.getResources().getColor(ColorResourceIds.txtcolor_1));
        }

        strokeDrawable.setCornerRadius(DensityUtils.dpToPx(1));
        strokeDrawable.setColor(Color.TRANSPARENT);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setTextSize(int size) {
        textSize = size;
        // notifyDataSetChanged makes every row rebind, so the new size reaches both bindText and
        // the setRichText call for answers.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        loadIcons();
        String basePath = StoragePaths.getImgDir();
        ImgTxtView itv;
        switch (helper.getItemViewType()) {
            case 10: // question item
                itv = (ImgTxtView) helper.getView(ResourceIds.itv);
                // Question tags get an "out" prefix and answer tags do not. So a question and an
                // answer bound from the same helper.getAdapterPosition() value, say 3, use the separate handle keys
                // "out3" and "3".
                itv.setTag("out" + helper.getAdapterPosition());

                ExpandableParentItem parentItem = (ExpandableParentItem) item;
                bindText(basePath, itv, parentItem.text);
                setupCursorHandle(itv);

                RelativeLayout rlDivider = (RelativeLayout) helper.getView(ResourceIds.rl_divider);
                View divider = helper.getView(ResourceIds.view_divider);

                if (CommonUtil.isNightMode()) {
                    divider.setBackgroundColor(mContext.getResources().getColor(ColorResourceIds.txtcolor_1_night));
                } else {
                    divider.setBackgroundColor(mContext.getResources().getColor(ColorResourceIds.txtcolor_1));
                }

                // An expanded question hides its divider with INVISIBLE, so the divider's space
                // stays reserved.
                if (parentItem.isExpanded())
                    divider.setVisibility(View.INVISIBLE);
                else
                    divider.setVisibility(View.VISIBLE);

                ImageView iv = (ImageView) helper.getView(ResourceIds.iv_moodicon);
                // Adapter position counts answer rows too, so a question's icon shifts with how
                // many answers are expanded above it. Position 2 uses the third array entry, while
                // -1 or positions past the array end use icon_news_answer_1.
                int position = helper.getAdapterPosition();
                if (position >= 0 && position < typedIcons.length()) {
                    iv.setImageResource(typedIcons.getResourceId(position, DrawableIds.icon_news_answer_1));
                } else {
                    iv.setImageResource(DrawableIds.icon_news_answer_1);
                }

                // A new listener is attached on every bind, holding this holder and this item, so
                // the click acts on the row as it is now bound.
                rlDivider.setOnClickListener(new ExpandToggleListener(this, helper, parentItem));
                // A selected question loses its toggle bar entirely, so it cannot be expanded or
                // collapsed from here.
                if (parentItem.selected)
                    rlDivider.setVisibility(View.GONE);
                else
                    rlDivider.setVisibility(View.VISIBLE);

                break;
            case 20: // answer item
                applyStrokeStyle();

                Logger.debug("normal a position:" + helper.getAdapterPosition());

                TypedItem normalItem = (TypedItem) item;

                // Empty or null answer text hides the view from helper.getConvertView() and skips the styling
                // and the cursor handle.
                if (TextUtils.isEmpty(normalItem.text)) {
                    helper.getConvertView().setVisibility(View.GONE);
                } else {
                    int txtColor = CommonUtil.isNightMode() ? brownColor : orangeColor; // 橙色
                    itv = (ImgTxtView) helper.getView(ResourceIds.itv);
                    itv.setRichText(normalItem.text, basePath, selectable, textSize, txtColor);
                    // The tag is the Integer position; its string form, such as "3", becomes the
                    // handle key.
                    itv.setTag(helper.getAdapterPosition());
                    helper.getConvertView().setVisibility(View.VISIBLE);

                    itv.setTextColor(txtColor);
                    itv.setBackgroundDrawable(strokeDrawable);

                    setupCursorHandle(itv);
                }
                break;
        }
    }

    private void bindText(String baseURI, ImgTxtView itv, String data) {
        int txtColor;
        if (CommonUtil.isNightMode()) {
            txtColor = mContext.getResources().getColor(ColorResourceIds.txtcolor_1_night);
            itv.setTextColor(txtColor);
            itv.setBackgroundColor(mContext.getResources().getColor(ColorResourceIds.bgcolor_8_night));
        } else {
            txtColor = mContext.getResources().getColor(ColorResourceIds.txtcolor_1);
            itv.setTextColor(txtColor);
            itv.setBackgroundColor(mContext.getResources().getColor(ColorResourceIds.bgcolor_8));
        }

        // The rich text receives txtColor and textSize, and setTextSize then applies the size to
        // the view itself as well.
        itv.setRichText(data, baseURI, selectable, textSize, txtColor);
        itv.setTextSize(textSize);
    }

    private void setupCursorHandle(TextView textView) {
        // The caller must set the view's tag first, and both paths in convert do. A handle is
        // built for a tag string not seen before, or when that tag is now on a different view.
        String item = textView.getTag().toString();
        CursorHandle handle = handles.get(item);
        // != compares identity, so a tag now bound to a different view replaces both map entries.
        // Otherwise the cached handle is kept, and its colors and size are not applied again.
        if (handle == null || handleViews.get(item) != textView) {
            CursorHandle.Builder builder = new CursorHandle.Builder(textView);
            builder.setSelectedColor(mContext.getResources().getColor(ColorResourceIds.selected_blue));
            builder.setCursorHandleSize(20f);
            builder.setCursorHandleColor(mContext.getResources().getColor(ColorResourceIds.cursor_handle_color));

            handle = builder.build();
            // Every handle reports to a SelectionCallback, whose onSelectionChanged does nothing.
            handle.setSelectListener(new SelectionCallback(this));
            handles.put(item, handle);
            handleViews.put(item, textView);
        }
    }
}
