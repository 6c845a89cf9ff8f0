/*
 * A drop-down PopupWindow that lists one list of filter items in a single grid. The constructor
 * keeps the list and builds a FilterListAdapter over it. showAt records a position and calls
 * toggleDropDown, which stores the anchor views, restyles them to an open state, dims the
 * foreground layout and shows the popup, or dismisses it if already showing. A grid click reports
 * the tapped item to the SingleFilterListener and dismisses, and the dismiss listener restores the
 * anchor styling.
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
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;
import com.callalio.hzhomework.students.gallery.filter.FilterListAdapter;

import java.util.List;

@SuppressLint({"ResourceType", "InflateParams"})
public class SingleFilterPopup extends PopupWindow {
    public static int FILTER_TEXTBOOK=4;
    public static int FILTER_VERSION=3;

    private Context context;
    TextView filterText;
    private FilterListAdapter adapter;
    private FrameLayout foregroundLayout;
    private RelativeLayout anchorLayout;
    int anchorPosition;

    private SingleFilterListener listener;
    // The list is shared by reference with the adapter, so the reset handler's changes to checked
    // flags and ids change what the grid shows.
    List<FilterDataBean> filterBeans;

    public SingleFilterPopup(Context context, List<FilterDataBean> mFilters) {
        this.context=context;
        this.filterBeans = mFilters;
        initView();
    }

    /**
     * 适配android7.0
     */
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the screen height minus the anchor's visible
        // bottom edge, filling the space below the anchor; for example, 1920 - 400 = 1520 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.pop_select_filter, null);
        bindViews(view);
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        // Reverses toggleDropDown's open styling; the null checks cover a dismiss before
        // toggleDropDown has stored the anchor views.
        setOnDismissListener(() -> {
            if (foregroundLayout!=null&&filterText!=null&&anchorLayout!=null) {
                anchorLayout.setBackgroundResource(R.drawable.bg_search_gray);

                Drawable imageRight;
                imageRight = context.getResources().getDrawable(R.drawable.ic_expend_more);
                filterText.setTextColor(context.getResources().getColor(R.color.content_gray));
                filterText.setCompoundDrawablesWithIntrinsicBounds(filterText.getCompoundDrawables()[0], filterText.getCompoundDrawables()[1], imageRight, filterText.getCompoundDrawables()[3]);
                foregroundLayout.setForeground(null);
            }
        });

    }

    private void bindViews(View view) {
        GridView gridView = view.findViewById(R.id.recycler_popup_filter);
        adapter=new FilterListAdapter(context, filterBeans);
        gridView.setAdapter(adapter);
        // A grid click does nothing, not even a dismiss, until a listener is set and
        // toggleDropDown has stored filterText. Checked flags are not changed here.
        gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
            if(listener!=null&&filterText!=null){
                listener.onFilterSelected(filterBeans.get(i));
                dismiss();
            }
        });
        view.findViewById(R.id.layout_popup).setOnClickListener(view12 -> dismiss());
        // The reset view is hidden, so the handler below only runs if the view is made visible.
        view.findViewById(R.id.txt_reset).setVisibility(View.GONE);
        view.findViewById(R.id.txt_reset).setOnClickListener(view13 -> {
            // The reset needs a listener, filterText and a non-empty list, and the first item's
            // filter type picks the action. Type 0 sets the label to 学科 and checks only the first
            // item. Type 1 sets the label to 类型, sets the first item's filter id to 0, unchecks
            // every item and refreshes the adapter. Any other type only reports. In every case the
            // first item goes to the listener and the popup dismisses.
            if(listener!=null&&filterText!=null&&filterBeans!=null&&filterBeans.size()>0){
                FilterDataBean d=filterBeans.get(0);
                switch (d.getFilterType()){
                    case 0:
                        filterText.setText("学科");
                        for(FilterDataBean f:filterBeans){
                            f.setChecked(false);
                        }
                        filterBeans.get(0).setChecked(true);
                        break;
                    case 1:
                        filterText.setText("类型");
                        d.setFilterId(0);
                        for(FilterDataBean f:filterBeans){
                            f.setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
                listener.onFilterSelected(d);
                dismiss();
            }
        });
    }

    public void setOnFilterSelectedListener(SingleFilterListener listener){
        this.listener=listener;
    }

    // anchorPosition is only recorded here; the showing itself is toggleDropDown's job.
    public void showAt(View anchor, RelativeLayout anchorLayout, TextView filterText, FrameLayout foregroundLayout, int position) {
        anchorPosition=position;
        toggleDropDown(anchor, anchorLayout, filterText,foregroundLayout);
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

            // Only the right compound drawable, index 2, changes to the expand-less arrow; the
            // other three are passed back unchanged.
            filterText.setCompoundDrawablesWithIntrinsicBounds(filterText.getCompoundDrawables()[0], filterText.getCompoundDrawables()[1], imageRight, filterText.getCompoundDrawables()[3]);
            filterText.setTextColor(context.getResources().getColor(R.color.main_blue));
            anchorLayout.setBackgroundResource(R.drawable.bg_search_pink);

            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.drawable_black);
            // An alpha of 50 out of 255 makes the black foreground a light dimming layer that the
            // dismiss listener removes.
            drawable.setAlpha(50);
            foregroundLayout.setForeground(drawable);

            // A transparent background, so only the content view's own drawing shows.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }

    // Reports the item as given, without touching checked flags or filterText, then dismisses even
    // when no listener is set.
    public void selectFilter(FilterDataBean filterDataBean){
        if(listener!=null){
            listener.onFilterSelected(filterDataBean);
        }
        dismiss();
    }

    public interface SingleFilterListener{
        void onFilterSelected(FilterDataBean filterDataBean);
    }
}
