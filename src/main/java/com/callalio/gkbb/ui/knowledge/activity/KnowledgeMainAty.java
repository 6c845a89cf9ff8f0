/*
 * Shows the study subjects in a grid. loadSubjects attaches a VideoAdapter over the shared
 * subjects list, then posts a Volley request. On success, a non-empty response is passed to
 * StudyFileThread and parsed by parseSubjects, which appends items and refreshes the grid. On
 * error, it parses a file read from the image-loader pictures directory, or a built-in list of
 * nine subjects when that read yields nothing. The back button finishes the activity and the
 * search button opens GlobalSearchAty.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.knowledge.list.adapter.VideoAdapter;
import com.callalio.gkbb.list.model.ContentItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.activity.BaseActivity;
import com.callalio.gkbb.ui.audio.activity.GlobalSearchAty;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识大全目录页
 */
public class KnowledgeMainAty extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageView backButton;

    private GridView gridView;
    private VideoAdapter subjectAdapter;
    /**
     * The adapter holds this same list, and parseSubjects only appends to it and never clears it.
     */
    private ArrayList<ContentItem> subjects = new ArrayList<>();
    private TextView titleView;
    private ImageView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_knowledge_main);
        initView();
        // Must follow initView, which assigns backButton.
        setBackIcon();
        initData();
        initClick();

    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void initData() {
        loadSubjects();
    }

    /**
     * 获取 list
     */
    private void loadSubjects() {
        subjectAdapter = new VideoAdapter(subjects, "knowledge");
        gridView.setAdapter(subjectAdapter);
        //网络请求获取知识大全目录接口获取数据
        KnowledgeListRequest request = new KnowledgeListRequest(KnowledgeMainAty.this,
                Request.Method.POST, AppConfig.userHomeSubjectListUrl,
                new Response.Listener<String>() {
                    public void onResponse(String data) {
                        Logger.debug(data);
                        if (!TextUtils.isEmpty(data)) {
                            // Runs in parallel with the parse below and receives the raw response
                            // text.
                            StudyFileThread pt = new StudyFileThread(KnowledgeMainAty.this, data);
                            pt.start();
                        }
                        try {
                            // This also runs for an empty response; the resulting JSONException is
                            // caught and nothing is added.
                            parseSubjects(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError arg0) {
                arg0.printStackTrace();
                StringBuilder content = new StringBuilder();
                // The file name comes from subjectByUserUrl plus "type=study", passed through
                // StringUtil.toFileName.
                String string = FileUtil.readFile(StoragePaths.getImageLoaderPicturesDir()
                        + StringUtil.toFileName(AppConfig.subjectByUserUrl + "type=study"));
                content.append(string);
                if (content.toString().length() > 0) {
                    try {
                        parseSubjects(content.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A built-in list of nine subjects is used when neither the network nor
                        // the file yields data.
                        parseSubjects("[{\"SubjectID\":1,\"Name\":\"语文\",\"IconPath\":\"1.png\"},{\"SubjectID\":2,\"Name\":\"数学\",\"IconPath\":\"2.png\"},{\"SubjectID\":3,\"Name\":\"英语\",\"IconPath\":\"3.png\"},{\"SubjectID\":4,\"Name\":\"物理\",\"IconPath\":\"4.png\"},{\"SubjectID\":5,\"Name\":\"化学\",\"IconPath\":\"5.png\"},{\"SubjectID\":6,\"Name\":\"生物\",\"IconPath\":\"6.png\"},{\"SubjectID\":7,\"Name\":\"政治\",\"IconPath\":\"7.png\"},{\"SubjectID\":8,\"Name\":\"历史\",\"IconPath\":\"8.png\"},{\"SubjectID\":9,\"Name\":\"地理\",\"IconPath\":\"9.png\"}]");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AudioApplication.requestQueue.add(request);
    }

    private void initView() {
        View headerView = findViewById(ResourceIds.titlebar_include);
        backButton = headerView.findViewById(ResourceIds.iv_return);
        titleView = headerView.findViewById(ResourceIds.tv_title);
        searchButton = headerView.findViewById(ResourceIds.iv_more);
        gridView = findViewById(ResourceIds.gv_knowledge_main);
        //设置标题
        titleView.setText("知识大全");
        //显示搜索
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(DrawableIds.search_home_day);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_return) {
            finish();
        } else if (v.getId() == ResourceIds.iv_more) {
            Intent intent = new Intent(this, GlobalSearchAty.class);
            // Search opens with the "seachType" extra set to "1".
            intent.putExtra("seachType", "1");
            startActivity(intent);
        }

    }

    /**
     * Fields map as IconPath to subtitle, Name to summary, and SubjectID to title. getString turns
     * the number 1 into "1". A missing key throws partway through, which keeps the earlier items
     * but skips the notify.
     */
    private void parseSubjects(String subjectsStr) throws JSONException {
        JSONArray jsonArray = new JSONArray(subjectsStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            ContentItem item = new ContentItem();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String iconPath = jsonObject.getString("IconPath");
            String name = jsonObject.getString("Name");
            String ID = jsonObject.getString("SubjectID");
            item.subtitle = iconPath;
            item.summary = name;
            item.title = ID;
            subjects.add(item);
        }
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * 设置返回图标
     */
    private void setBackIcon() {
        // Replaces the back icon set by the layout with return_selector.
        backButton.setImageResource(DrawableIds.return_selector);

    }


}
