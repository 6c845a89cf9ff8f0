/*
 * A drop-down PopupWindow that lists filter items in three grids, one each for the "PRIMARY",
 * "JUNIOR_MIDDLE" and "SENIOR_MIDDLE" grades. The grade currently in gradeType has its title and
 * two divider lines coloured colorPrimary. The constructor stores the grade and the three item
 * lists, inflates the layout, binds the views and gives each grid its own FilterListAdapter and
 * click listener class. toggleDropDown must run before any item click: it stores the anchor views,
 * restyles them to an open state, dims the foreground layout and shows the popup, or dismisses it
 * if already showing. A grid click clears and sets the checked flags in the shared lists, writes
 * filterText and gradeType directly, then calls selectFilter, which notifies the listener and
 * dismisses; the dismiss listener restores the anchor styling.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;
import com.callalio.hzhomework.students.gallery.filter.FilterListAdapter;

import java.util.List;

@SuppressLint({"ResourceType", "InflateParams"})
public class GradeFilterPopup extends PopupWindow {

    private Context context;
    // Package-visible so the item click listeners can write the chosen name into it; it stays null
    // until toggleDropDown stores it, so an item click before that throws.
    TextView filterText;
    private FrameLayout foregroundLayout;
    private RelativeLayout anchorLayout;
    // Selects the highlighted section and is passed to the listener with each selection; the click
    // listeners overwrite it with their own grade before calling selectFilter.
    String gradeType;

    private MyGridView primaryGrid, juniorGrid, seniorGrid;
    private FilterListAdapter primaryAdapter, juniorAdapter, seniorAdapter;
    private TextView primaryTitle, juniorTitle, seniorTitle;
    private View primaryLine1, primaryLine2, juniorLine1, juniorLine2, seniorLine1, seniorLine2;

    private GradeFilterListener listener;
    // These lists are shared by reference with the adapters and the click listeners, which change
    // their checked flags in place; they must be non-null, because every item click iterates all
    // three.
    List<FilterDataBean> primaryItems;
    List<FilterDataBean> juniorItems;
    List<FilterDataBean> seniorItems;

    public GradeFilterPopup(Context context, String gradeType, List<FilterDataBean> primaryItems, List<FilterDataBean> juniorItems, List<FilterDataBean> seniorItems) {
        this.context=context;
        this.gradeType=gradeType;
        this.primaryItems = primaryItems;
        this.juniorItems = juniorItems;
        this.seniorItems = seniorItems;
        initView();
    }

    /**
     * 适配android7.0
     */
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the WRAP_CONTENT height set in initView is replaced by the space
        // from the anchor's visible bottom edge to the screen bottom, for example 1920 - 400 =
        // 1520 pixels when the anchor ends at y = 400.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's own root layout params are not applied,
        // which is why InflateParams is suppressed.
        View view=inflater.inflate(R.layout.pop_select_grade_filter, null);
        bindViews(view);
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        // Undoes toggleDropDown's open styling; the null checks cover a dismiss before
        // toggleDropDown has stored the anchor views.
        setOnDismissListener(() -> {
            if (foregroundLayout!=null&&filterText!=null&&anchorLayout!=null) {
                anchorLayout.setBackgroundResource(R.drawable.bg_search_gray);

                Drawable imageRight;
                imageRight = context.getResources().getDrawable(R.drawable.ic_expend_more);
                filterText.setTextColor(context.getResources().getColor(R.color.content_gray));
                // Only the right compound drawable, index 2, changes to the expand-more arrow;
                // left, top and bottom are passed back unchanged.
                filterText.setCompoundDrawablesWithIntrinsicBounds(filterText.getCompoundDrawables()[0], filterText.getCompoundDrawables()[1], imageRight, filterText.getCompoundDrawables()[3]);
                foregroundLayout.setForeground(null);
            }
        });

    }

    private void bindViews(View view) {
        primaryGrid = view.findViewById(R.id.gv_primary);
        juniorGrid = view.findViewById(R.id.gv_junior);
        seniorGrid = view.findViewById(R.id.gv_senior);
        primaryTitle = view.findViewById(R.id.tv_primary);
        primaryLine1 = view.findViewById(R.id.v_primary1);
        primaryLine2 = view.findViewById(R.id.v_primary2);
        juniorTitle = view.findViewById(R.id.tv_junior);
        juniorLine1 = view.findViewById(R.id.v_junior1);
        juniorLine2 = view.findViewById(R.id.v_junior2);
        seniorTitle = view.findViewById(R.id.tv_senior);
        seniorLine1 = view.findViewById(R.id.v_senior1);
        seniorLine2 = view.findViewById(R.id.v_senior2);

        // highlightGrade reads the title and line views, so it must run after they are found
        // above.
        highlightGrade(gradeType);
        setupAdapters();
        // A click on the layout_popup view dismisses without a selection, so the listener is not
        // called.
        view.findViewById(R.id.layout_popup).setOnClickListener(view12 -> dismiss());
    }

    // The listener is optional; without one, selectFilter only dismisses.
    public void setOnFilterSelectedListener(GradeFilterListener listener){
        this.listener=listener;
    }

    // Exactly one of the three sections gets colorPrimary and the other two get content_d. A grade
    // that matches none of the three changes no colours, and a null grade throws
    // NullPointerException from the string switch.
    void highlightGrade(String grade){
        switch (grade){
            case  "PRIMARY":
                primaryTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                primaryLine1.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                primaryLine2.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                juniorTitle.setTextColor(context.getResources().getColor(R.color.content_d));
                juniorLine1.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                juniorLine2.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                seniorTitle.setTextColor(context.getResources().getColor(R.color.content_d));
                seniorLine1.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                seniorLine2.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                break;
            case  "JUNIOR_MIDDLE":
                primaryTitle.setTextColor(context.getResources().getColor(R.color.content_d));
                primaryLine1.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                primaryLine2.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                juniorTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                juniorLine1.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                juniorLine2.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                seniorTitle.setTextColor(context.getResources().getColor(R.color.content_d));
                seniorLine1.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                seniorLine2.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                break;
            case  "SENIOR_MIDDLE":
                primaryTitle.setTextColor(context.getResources().getColor(R.color.content_d));
                primaryLine1.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                primaryLine2.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                juniorTitle.setTextColor(context.getResources().getColor(R.color.content_d));
                juniorLine1.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                juniorLine2.setBackgroundColor(context.getResources().getColor(R.color.content_d));
                seniorTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                seniorLine1.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                seniorLine2.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    // Each click listener gets this popup so it can reach the three lists, filterText and
    // gradeType.
    private void setupAdapters() {
        primaryAdapter = new FilterListAdapter(context, primaryItems);
        primaryGrid.setAdapter(primaryAdapter);
        primaryGrid.setOnItemClickListener(new PrimaryItemClickListener(this));

        juniorAdapter = new FilterListAdapter(context, juniorItems);
        juniorGrid.setAdapter(juniorAdapter);
        juniorGrid.setOnItemClickListener(new JuniorItemClickListener(this));

        seniorAdapter = new FilterListAdapter(context, seniorItems);
        seniorGrid.setAdapter(seniorAdapter);
        seniorGrid.setOnItemClickListener(new SeniorItemClickListener(this));
    }

    // The views are stored on every call, so the dismiss listener restores whichever views were
    // passed most recently.
    public void toggleDropDown(View anchor, RelativeLayout anchorLayout, TextView filterText, FrameLayout foregroundLayout){
        this.filterText=filterText;
        this.foregroundLayout=foregroundLayout;
        this.anchorLayout=anchorLayout;

        if (!isShowing()) {
            Drawable imageRight;
            imageRight = context.getResources().getDrawable(R.drawable.ic_expend_less);

            // The right drawable becomes the expand-less arrow while the popup is open; the
            // dismiss listener puts the expand-more arrow back.
            filterText.setCompoundDrawablesWithIntrinsicBounds(filterText.getCompoundDrawables()[0], filterText.getCompoundDrawables()[1], imageRight, filterText.getCompoundDrawables()[3]);
            filterText.setTextColor(context.getResources().getColor(R.color.main_blue));
            anchorLayout.setBackgroundResource(R.drawable.bg_search_pink);

            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.drawable_black);
            // An alpha of 50 out of 255 makes the black foreground a light dimming layer over
            // foregroundLayout until dismiss clears it.
            drawable.setAlpha(50);
            foregroundLayout.setForeground(drawable);

            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }

    // The listener receives the gradeType in force at call time, so callers set gradeType first;
    // dismiss runs even when no listener is set.
    public void selectFilter(FilterDataBean filterDataBean){
        if(listener!=null){
            listener.onFilterSelected(filterDataBean,gradeType);
        }
        dismiss();
    }


    public interface GradeFilterListener{
        void onFilterSelected(FilterDataBean filterDataBean, String gradeType);
    }

    public static int DEFAULT_TYPE = 0;
}
