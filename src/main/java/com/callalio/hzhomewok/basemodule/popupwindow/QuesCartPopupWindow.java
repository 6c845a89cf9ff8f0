/*
 * Full-screen dimmed popup that lists the question basket for the stored course, one row per
 * question type with its count. The constructor reads the course id, starts the basket fetch and
 * then builds the views. The load, per-type delete and clear requests each finish in a sibling
 * callback class that writes quesList, diffLevel and the adapter directly. The adapter is given
 * quesList itself, so those callbacks change the rows by mutating that list and notifying the
 * adapter. Deletes and clears report back through an optional change listener, and toggle shows
 * the popup above its anchor view.
 */
package com.callalio.hzhomewok.basemodule.popupwindow;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomewok.basemodule.LayoutIds;
import com.callalio.hzhomewok.basemodule.ResIds;
import com.callalio.hzhomewok.basemodule.StringRes;
import com.callalio.hzhomewok.basemodule.api.BasketApi;
import com.callalio.hzhomewok.basemodule.bean.DeleteQuesModel;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import net.ellazo.ApiClient;
import com.callalio.hzhomewok.basemodule.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuesCartPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * This context must be an AppCompatActivity, because both confirmation dialogs cast it.
     */
    final Context context;
    private int courseId;
    private LinearLayout basketLayout;
    List<QuesResumeResult.DataBean.ListBean> quesList = new ArrayList<>();
    QuesCartAdapter adapter;
    private TextView diffLevelText;
    /**
     * Values 1 to 5 select a difficulty label in getDiffLevelName; any other value shows no label.
     */
    int diffLevel;
    private TranslateAnimation inAnimation;
    OnCartChangedListener listener;

    public QuesCartPopupWindow(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context)
                .inflate(LayoutIds.popup_window_ques_cart, null);

        // courseId must be loaded before loadCart, which sends it as the query parameter.
        loadCourseId();
        loadCart();
        initViews(rootView);

        setContentView(rootView);
        setupWindow();
    }

    private void setupWindow() {
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Translucent black fills the whole screen behind the basket panel; with clipping off, the
        // window may extend past the screen edges.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void initViews(View rootView) {
        ConstraintLayout rootLayout = rootView.findViewById(ResIds.cl_popup_window);
        // Tapping the root layout, outside any child that handles the touch, dismisses the popup.
        rootLayout.setOnClickListener(this);

        diffLevelText = rootView.findViewById(ResIds.diff_level_TV);
        Button clearCartButton = rootView.findViewById(ResIds.clear_ques_cart_BTN);
        clearCartButton.setOnClickListener(this);
        ListView statisticsListView = rootView.findViewById(ResIds.ques_statistics_LV);
        // The adapter shares the quesList instance, so callbacks that edit quesList and then call
        // notifyDataSetChanged update the rows.
        adapter = new QuesCartAdapter(quesList);
        statisticsListView.setAdapter(adapter);

        basketLayout = rootView.findViewById(ResIds.ll_ques_basket);
        // Slides the basket panel up from one full panel height below its place to its final
        // position in 150 ms.
        inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        inAnimation.setDuration(150);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResIds.clear_ques_cart_BTN) {
            showClearDialog();
        } else if (id == ResIds.cl_popup_window) {
            this.dismiss();
        }
    }

    private void showClearDialog() {
        // Asks for confirmation and clears the basket only when the OK button is pressed; cancel
        // sends nothing.
        MessageDialog.show((AppCompatActivity) context,
                context.getString(StringRes.message_title),
                context.getString(StringRes.clear_cart_msg),
                context.getString(StringRes.sure),
                context.getString(StringRes.cancel))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    clearCart();
                    return false;
                });
    }

    private void deleteQuesType(QuesResumeResult.DataBean.ListBean bean) {
        List<String> quesIdList = new ArrayList<>();
        // A null id list becomes an empty list rather than a null field in the request body.
        if (bean.getQuesIdList() != null) {
            quesIdList.addAll(bean.getQuesIdList());
        }
        DeleteQuesModel deleteQuesModel = new DeleteQuesModel(courseId, quesIdList);
        // The reply goes to DeleteQuesCallback, which rebuilds the list from the server's answer
        // instead of removing the row locally.
        ApiClient.getInstance().createService(BasketApi.class)
                .deleteQues(deleteQuesModel)
                .enqueue(new DeleteQuesCallback(this));
    }

    private void confirmDeleteQuesType(QuesResumeResult.DataBean.ListBean bean) {
        MessageDialog.show((AppCompatActivity) context,
                context.getString(StringRes.message_title),
                context.getString(StringRes.delete_ques_type_msg),
                context.getString(StringRes.sure),
                context.getString(StringRes.cancel))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    deleteQuesType(bean);
                    return false;
                });
    }

    private void loadCourseId() {
        // A missing preference reads as 0, and that 0 is then sent as the course id.
        courseId = PrefsUtil.getInt("xueyiteacher_courseId");
    }

    private void loadCart() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("courseId", String.valueOf(courseId));
        ApiClient.getInstance().createService(BasketApi.class)
                .resume(queryMap)
                .enqueue(new LoadCartCallback(this));
    }

    private void clearCart() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("courseId", String.valueOf(courseId));
        ApiClient.getInstance().createService(BasketApi.class)
                .deleteQuesAll(queryMap)
                .enqueue(new RemoveQuesCallback(this));
    }

    final void updateDiffLevelText() {
        String diffLevelName = getDiffLevelName();
        // Example: a diffLevel of 3 formats the common_ques label into whole_diff_level, while a
        // diffLevel of 0 gives an empty name and clears the text.
        if (diffLevelName != null && !"".equals(diffLevelName)) {
            diffLevelText.setText(context.getString(StringRes.whole_diff_level, diffLevelName));
        } else {
            diffLevelText.setText("");
        }
    }

    private String getDiffLevelName() {
        switch (diffLevel) {
            case 1:
                return context.getString(StringRes.easy_ques);
            case 2:
                return context.getString(StringRes.little_easy_ques);
            case 3:
                return context.getString(StringRes.common_ques);
            case 4:
                return context.getString(StringRes.little_difficulty_ques);
            case 5:
                return context.getString(StringRes.difficulty_ques);
            default:
                return "";
        }
    }

    public void toggle(View parent) {
        if (!isShowing()) {
            // Uses the real display size, which includes system decorations, because the popup is
            // positioned against the full screen height.
            Display currentDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            currentDisplay.getRealSize(size);
            int windowHeight = size.y;

            final int[] loc = new int[2];
            parent.getLocationInWindow(loc);

            // With Gravity.BOTTOM the y value is an offset up from the screen bottom, so the
            // popup's bottom edge meets the parent's top. Example: a screen height of 1920 and a
            // parent top at 1800 give y = 120.
            showAtLocation(parent, Gravity.BOTTOM, 0, windowHeight - loc[1]);
            basketLayout.startAnimation(inAnimation);
        } else {
            dismiss();
        }
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public QuesCartPopupWindow setListener(OnCartChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnCartChangedListener {
        void onChanged();
    }

    class QuesCartAdapter extends BaseAdapter {

        private final List<QuesResumeResult.DataBean.ListBean> items;

        public QuesCartAdapter(List<QuesResumeResult.DataBean.ListBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are the row positions, so they shift when rows are removed.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new view is inflated and its children are cached in a
            // ViewHolder tag only when no view is passed in.
            if (convertView == null) {
                convertView = View.inflate(context, LayoutIds.item_ques_cart, null);
                viewHolder = new ViewHolder();
                viewHolder.typeNameText = convertView.findViewById(ResIds.ques_type_TV);
                viewHolder.countText = convertView.findViewById(ResIds.ques_count_TV);
                viewHolder.deleteLayout = convertView.findViewById(ResIds.del_ques_RL);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            QuesResumeResult.DataBean.ListBean listBean = items.get(i);
            viewHolder.typeNameText.setText(listBean.getTypeName());
            viewHolder.countText.setText(String.valueOf(listBean.getQuesCount()));
            // The click listener is set on every bind, so a recycled row deletes the bean it now
            // shows, not the one it first displayed.
            viewHolder.deleteLayout.setOnClickListener(view -> {
                confirmDeleteQuesType(listBean);
            });
            return convertView;
        }

        private class ViewHolder {
            TextView typeNameText;
            TextView countText;
            RelativeLayout deleteLayout;
        }
    }

}
