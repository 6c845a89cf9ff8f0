/*
 * Shows a list of GetSubjectPercentResult entries in a popup that toggleDropDown opens under an
 * anchor view or closes. The popup and its click handler share the subjects list, so a tap updates
 * the checked flags in place before confirmSelection runs. The listener gets no arguments; a
 * caller needing the choice must read the flags in the list it passed in.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.SubjectChooseAdapter;
import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;

import java.util.List;

public class SubjectPopupWindow extends PopupWindow {

    /**
     * Package-private so SubjectItemClickListener can set the flags. The same list instance backs
     * the adapter.
     */
    List<GetSubjectPercentResult.DataEntity> subjects;
    private Context context;
    private OnSubjectChangedListener listener;

    public SubjectPopupWindow(Context context, List<GetSubjectPercentResult.DataEntity> subjects) {
        this.context = context;
        this.subjects = subjects;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.choose_window, null);
        setupList(popupView);
        setContentView(popupView);
        // This is 200 raw pixels, not dp. The -100 offset in toggleDropDown is half of this width.
        setWidth(200);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void setOnSubjectChangedListener(OnSubjectChangedListener listener) {
        this.listener = listener;
    }

    private void setupList(View popupView) {
        ListView listView = popupView.findViewById(R.id.list);
        listView.setAdapter(new SubjectChooseAdapter(context, subjects));
        listView.setOnItemClickListener(new SubjectItemClickListener(this));
    }

    /**
     * Centres the popup under switcher's middle. For example, switcher at x 300 with width 120
     * gives 360 - 100 = 260, so the window spans 260 to 460 from parent's left edge. getX is
     * relative to switcher's own parent, so this lines up only when that parent's left edge
     * matches parent's.
     */
    public void toggleDropDown(View parent, View switcher) {
        if (!isShowing()) {
            showAsDropDown(parent, (int) (switcher.getX() + switcher.getWidth() / 2) - 100, 1);
        } else {
            dismiss();
        }

    }

    /**
     * Runs from the list's click handler after the flags change. The listener is called before the
     * popup is dismissed.
     */
    public void confirmSelection() {
        if (listener != null) {
            listener.onSubjectChanged();
        }
        dismiss();
    }

    public interface OnSubjectChangedListener {
        void onSubjectChanged();
    }
}
