/*
 * Shows a list of GetSubjectRequest entries in a popup window that each toggle method opens under
 * an anchor view or closes. The popup and its click handler share the items list, so a tap updates
 * the chosen flags in place before confirmSelection runs. The listener gets no arguments, so a
 * caller that needs the new choice must read the chosen flags in the list it passed in.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.SubjectRequestAdapter;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;

import java.util.List;

public class ClassPopupWindow extends PopupWindow {

  /**
   * Package-private so ClassItemClickListener can set the flags. The same list instance backs the
   * adapter.
   */
  List<GetSubjectRequest.DataEntity> items;
  private Context context;
  private OnClassChangedListener listener;

  public ClassPopupWindow(Context context,
      List<GetSubjectRequest.DataEntity> items) {
    this.context = context;
    this.items = items;
    initView();
  }

  private void initView() {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View popupView = inflater.inflate(R.layout.choose_window, null);
    setupList(popupView);
    setContentView(popupView);
    // This is 200 raw pixels, not dp. The offset width / 2 - 100 in toggleCentered centres the
    // window because 100 is half of this width.
    setWidth(200);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private void setupList(View popupView) {
    ListView listView = popupView.findViewById(R.id.list);
    listView.setAdapter(new SubjectRequestAdapter(context, items));
    listView.setOnItemClickListener(new ClassItemClickListener(this));
  }

  public void setOnClassChangedListener(OnClassChangedListener listener) {
    this.listener = listener;
  }

  /**
   * If the popup is closed, it opens below parent; if it is open, it is dismissed. With a 1080 px
   * display the x offset is 440, so the 200 px window spans 440 to 640, centred on screen when
   * parent starts at x 0.
   */
  public void toggleCentered(View parent) {

    if (!isShowing()) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      int width = wm.getDefaultDisplay().getWidth();
      showAsDropDown(parent, width / 2 - 100, 1);
    } else {
      dismiss();
    }
  }

  /**
   * Runs from the list's click handler after the flags have changed. The listener is called before
   * the popup is dismissed.
   */
  public void confirmSelection() {
    if (listener != null) {
      listener.onSubjectChanged();
    }
    dismiss();
  }

  /**
   * Toggles the same way, but with x offset width - 230. For example, 850 on a 1080 px display
   * leaves 30 px to the right of the 200 px window when parent starts at x 0.
   */
  public void toggleRightAligned(View parent) {
    if (!isShowing()) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      int width = wm.getDefaultDisplay().getWidth();
      showAsDropDown(parent, width - 230, 1);
    } else {
      dismiss();
    }
  }

  public interface OnClassChangedListener {
    void onSubjectChanged();
  }
}
