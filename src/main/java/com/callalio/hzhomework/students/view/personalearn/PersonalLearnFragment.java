/*
 * Fetches the stored user's per-subject percentages from the server, draws them as a column chart
 * and splits them into three tappable grids of subject groups. onCreate reads the stored name,
 * onCreateView finds the views and sets the grid listeners, and onStart sends the request while
 * the loading view is still visible; onStop cancels it by its tag. A successful reply stores
 * subjectPercentList, which generateData, setSubjectLevel and skipToSubjectPage all read. Tapping
 * a grid item marks that subject as checked in the shared list and hands the whole list to
 * SubjectLearnActivity.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.SubjectNameAdapter;
import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class PersonalLearnFragment extends Fragment {

    private Context mContext;
    private String userName;
    /**
     * Stays null until a reply carries a non-empty data list. The grids only get adapters after it
     * is set, so the click path that reads it cannot run before then.
     */
    private List<GetSubjectPercentResult.DataEntity> subjectPercentList;
    /**
     * Filled by setSubjectLevel. Each grid's adapter is built from one of these lists, so a grid
     * position indexes straight into its list.
     */
    private List<GetSubjectPercentResult.DataEntity> weekSubjectList = new ArrayList<>(),
            commonSubjectList = new ArrayList<>(),
            goodSubjectList = new ArrayList<>();

    private LinearLayout llLoading, llWeekSubject, llCommonSubject, llGoodSubject;
    private ScrollView svSubjectPercent;
    private MyGridView gvWeekSubject, gvCommonSubject, gvGoodSubject;
    private ComboLineColumnChartView chart;
    private TextView tvNotSubmitHomework;

    /**
     * Shared by both axes for label text and axis lines.
     */
    private final int LINE_TEXT_COLOR = Color.parseColor("#5F5F5F");

    /**
     * The arguments bundle is empty; nothing in this fragment reads it.
     */
    public static PersonalLearnFragment newInstance() {
        Bundle args = new Bundle();
        PersonalLearnFragment fragment = new PersonalLearnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the network check, toasts, the request, the adapters and the intent.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so that userName is ready for the description text built there.
        getBasicData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_personal_learn, container, false);

        findViewsAndSetListener(layoutView);

        return layoutView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading view shows until a reply arrives, so the list is requested on the first
        // start and again after onStop cancelled the pending request.
        if (llLoading.getVisibility() == View.VISIBLE) {
            getSubjectPercentList();
        }
    }

    @Override
    public void onStop() {
        // This tag must match the one passed to HttpClient.get below, or the pending list request
        // is not the one cancelled.
        XyApplication.getInstance().cancelRequests("get_subject_percent_list_request");
        super.onStop();
    }

    private void getBasicData() {
        // Used both in the chart description and in the message shown when no data comes back.
        userName = SharedPrefs.getString("xueyihzstudent_trueName");
    }

    private void findViewsAndSetListener(View layoutView) {
        llLoading = layoutView.findViewById(R.id.ll_loading);
        svSubjectPercent = layoutView.findViewById(R.id.sv_subject_percent);
        tvNotSubmitHomework = layoutView.findViewById(R.id.tv_not_submit_homework);
        chart = layoutView.findViewById(R.id.chart);
        // With touch and zoom off, the viewport fixed in generateData is the only one the user
        // sees.
        chart.setValueTouchEnabled(false);
        chart.setZoomEnabled(false);
        TextView tvSubjectPercentDesc = layoutView.findViewById(R.id.tv_subject_percent_desc);
        tvSubjectPercentDesc.setText(getString(R.string.subject_percent_desc, userName));
        llWeekSubject = layoutView.findViewById(R.id.ll_week_subject);
        llCommonSubject = layoutView.findViewById(R.id.ll_common_subject);
        llGoodSubject = layoutView.findViewById(R.id.ll_good_subject);
        gvWeekSubject = layoutView.findViewById(R.id.gv_week_subject);
        // The rapid-click check drops repeated taps so that a quick double tap starts one
        // activity, not two.
        gvWeekSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ClickGuard.isRapidClick()) {
                    skipToSubjectPage(weekSubjectList.get(position));
                }
            }
        });
        gvCommonSubject = layoutView.findViewById(R.id.gv_common_subject);
        gvCommonSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ClickGuard.isRapidClick()) {
                    skipToSubjectPage(commonSubjectList.get(position));
                }
            }
        });
        gvGoodSubject = layoutView.findViewById(R.id.gv_good_subject);
        gvGoodSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ClickGuard.isRapidClick()) {
                    skipToSubjectPage(goodSubjectList.get(position));
                }
            }
        });
    }

    private void getSubjectPercentList() {
        // Offline, the loading view is hidden with no request sent. Because onStart only requests
        // while that view is visible, no retry follows on a later start.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_exception));
            llLoading.setVisibility(View.GONE);
            return;
        }

        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        // The user id is the only parameter put into the signed URL.
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.subjectPercentListUrl, params, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Hiding the loader first, on every success path, stops onStart from requesting
                // again. If parsing gives null, an error toast is built from the raw reply, and
                // neither the chart nor the empty message is shown.
                llLoading.setVisibility(View.GONE);
                GetSubjectPercentResult subjectPercentResult = JsonUtil.parseJsonObject(result, GetSubjectPercentResult.class);
                if (subjectPercentResult != null) {
                    // Null or empty data shows the named message and leaves the chart's scroll
                    // view hidden.
                    if (subjectPercentResult.getData() == null || subjectPercentResult.getData().isEmpty()) {
                        tvNotSubmitHomework.setVisibility(View.VISIBLE);
                        tvNotSubmitHomework.setText(getString(R.string.not_submit_homework, userName));
                    } else {
                        svSubjectPercent.setVisibility(View.VISIBLE);
                        subjectPercentList = subjectPercentResult.getData();
                        generateData();
                        setSubjectLevel();
                    }
                } else {
                    ErrorToastHelper.showErrorToast(mContext, result, getString(R.string.get_subject_percent_failed));
                }
            }

            @Override
            public void onError(String error) {
                // No message is shown here. With the loader hidden, later starts do not retry
                // either.
                llLoading.setVisibility(View.GONE);
            }
        }, "get_subject_percent_list_request");
    }

    private void generateData() {
        // Only column data is given; the line part of the combo chart is null.
        ComboLineColumnChartData data = new ComboLineColumnChartData(generateColumnData(), null);

        Axis axisX = new Axis();
        axisX.setTextColor(LINE_TEXT_COLOR);
        axisX.setLineColor(LINE_TEXT_COLOR);
        // One x label per subject, placed at the same index as its column.
        setXValue(axisX);

        Axis axisY = new Axis();
        axisY.setName(getString(R.string.percent_70));
        axisY.setHasLines(true);
        // Five characters fit the widest label, "100%".
        axisY.setMaxLabelChars(5);
        axisY.setTextColor(LINE_TEXT_COLOR);
        axisY.setLineColor(LINE_TEXT_COLOR);
        setYValue(axisY);

        data.setAxisXBottom(axisX);//x轴
        data.setAxisYLeft(axisY);//y轴

        data.setValueLabelsTextColor(Color.parseColor("#333333"));
        data.setValueLabelBackgroundEnabled(false);

        chart.setComboLineColumnChartData(data);
        // The maximum viewport is set while it still holds only the changed bottom and top, 0 and
        // 110, so a 100 value sits below the top edge. Left and right are set after that, for the
        // current viewport alone.
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        viewport.bottom = 0;//y最小值
        viewport.top = 110;//y最大值
        chart.setMaximumViewport(viewport);
        // Columns sit at x = 0, 1, 2 and so on, so a left edge of -0.5 keeps the first column half
        // a unit in from the edge.
        viewport.left = -(float) 0.5;//x最小值
        viewport.right = 9;//x最大值
        chart.setCurrentViewport(viewport);
    }

    /**
     * 生成数据
     */
    private ColumnChartData generateColumnData() {
        List<Column> columns = new ArrayList<>();

        for (GetSubjectPercentResult.DataEntity entity : subjectPercentList) {
            List<SubcolumnValue> values = new ArrayList<>();
            // Each column has one subcolumn, whose height is the raw percent and whose label is
            // the formatted percent followed by "%".
            SubcolumnValue value = new SubcolumnValue(entity.getPercent(), Color.parseColor("#4472C4"));
            value.setLabel(AnswerUtils.formatPercent(entity.getPercent()) + "%");
            values.add(value);
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }

        return new ColumnChartData(columns);
    }

    private void setXValue(Axis axisX) {
        int i = 0;
        List<AxisValue> axisXValues = new ArrayList<>();
        for (GetSubjectPercentResult.DataEntity entity : subjectPercentList) {
            // Counts 0, 1, 2 and so on in the same list order that generateColumnData uses, so
            // each label lines up under its column.
            AxisValue axisValue = new AxisValue(i++);//x值
            String value = entity.getSubjectName();
            axisValue.setLabel(value);//显示文字
            axisXValues.add(axisValue);
        }
        axisX.setValues(axisXValues);
    }

    /**
     * Each value is built with 0, 2 and so on up to 10, then setValue moves it to 0, 20 and so on
     * up to 100. The ticks therefore fall every 20 units across the 0 to 110 viewport, each
     * labelled with its percent text.
     */
    private void setYValue(Axis axisY) {
        List<AxisValue> axisYValues = new ArrayList<>();
        AxisValue value1 = new AxisValue((float) 0);
        value1.setValue(0);
        value1.setLabel("0%");
        axisYValues.add(value1);
        AxisValue value2 = new AxisValue((float) 2);
        value2.setValue(20);
        value2.setLabel("20%");
        axisYValues.add(value2);
        AxisValue value3 = new AxisValue((float) 4);
        value3.setValue(40);
        value3.setLabel("40%");
        axisYValues.add(value3);
        AxisValue value4 = new AxisValue((float) 6);
        value4.setValue(60);
        value4.setLabel("60%");
        axisYValues.add(value4);
        AxisValue value5 = new AxisValue((float) 8);
        value5.setValue(80);
        value5.setLabel("80%");
        axisYValues.add(value5);
        AxisValue value6 = new AxisValue((float) 10);
        value6.setValue(100);
        value6.setLabel("100%");
        axisYValues.add(value6);
        axisY.setValues(axisYValues);
    }

    private void setSubjectLevel() {
        // Sorting a copy leaves subjectPercentList in its original order. That order must still
        // match the chart columns and x labels, and it is the order passed to the next activity.
        List<GetSubjectPercentResult.DataEntity> subjectList = new ArrayList<>();
        for (GetSubjectPercentResult.DataEntity entity : subjectPercentList) {
            subjectList.add(entity);
        }
        // The order comes from DataEntity's own compareTo.
        Collections.sort(subjectList);
        // Sorted positions 0 and 1 go to the week list, 2 and 3 to the common list, and the rest
        // to the good list. For example, three subjects give two week items and one common item,
        // and the good section is hidden. A single subject fills only the week grid.
        for (int i = 0; i < subjectList.size(); i++) {
            GetSubjectPercentResult.DataEntity entity = subjectList.get(i);
            if (i == 0 || i == 1) {
                weekSubjectList.add(entity);
            } else if (i == 2 || i == 3) {
                commonSubjectList.add(entity);
            } else {
                goodSubjectList.add(entity);
            }
        }
        //弱势科目
        if (weekSubjectList.isEmpty()) {
            llWeekSubject.setVisibility(View.GONE);
        } else {
            // The last argument, 0, 1 or 2, tells the adapter which of the three groups it shows.
            SubjectNameAdapter weekSubjectAdapter = new SubjectNameAdapter(mContext, weekSubjectList, 0);
            gvWeekSubject.setAdapter(weekSubjectAdapter);
        }
        //普通科目
        if (commonSubjectList.isEmpty()) {
            llCommonSubject.setVisibility(View.GONE);
        } else {
            SubjectNameAdapter commonSubjectAdapter = new SubjectNameAdapter(mContext, commonSubjectList, 1);
            gvCommonSubject.setAdapter(commonSubjectAdapter);
        }
        //优势科目
        if (goodSubjectList.isEmpty()) {
            llGoodSubject.setVisibility(View.GONE);
        } else {
            SubjectNameAdapter goodSubjectAdapter = new SubjectNameAdapter(mContext, goodSubjectList, 2);
            gvGoodSubject.setAdapter(goodSubjectAdapter);
        }
    }

    private void skipToSubjectPage(GetSubjectPercentResult.DataEntity clickEntity) {
        for (GetSubjectPercentResult.DataEntity entity : subjectPercentList) {
            // Sets checked on each entity whose id matches the tapped one and clears it on the
            // rest, so the list passed on carries the selection.
            entity.setChecked(clickEntity.getSubjectId() == entity.getSubjectId());
        }

        Intent i = new Intent(mContext, SubjectLearnActivity.class);
        // The whole list goes as the extra, not just the tapped subject, so the next screen gets
        // every subject together with the checked flag.
        i.putExtra("SUBJECT_LIST", (Serializable) subjectPercentList);
        startActivity(i);
    }
}
