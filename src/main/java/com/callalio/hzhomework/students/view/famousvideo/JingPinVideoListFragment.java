/*
 * Shows a two-column grid of videos for the subject id passed in the arguments, and opens the
 * player when an item is tapped. onCreate reads the subject id. onCreateView registers the list
 * and address observers and only then sends the list request, so a reply cannot arrive before it
 * is observed. A list reply with items triggers a second request for the first item's node key.
 * That address, with the key replaced by a placeholder, is stored in the shared
 * ServerUrls.ApiUrls.ossImageUrlTemplate, and the grid is redrawn.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.FamousVideoAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.viewmodel.MessageViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品视频列表Fragment
 * 根据subjectId区分显示的data
 */
public class JingPinVideoListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the subject id and getBasicData reads it back.
     */
    public static final String SUBJECT_ID = "SUBJECT_ID";
    private Context mContext;

    //视频列表的组件
    private FamousVideoAdapter famousJingPinVideoAdapter;

    private FamousVideoViewModel famousVideoViewModel;
    private MessageViewModel commonViewModel;

    /**
     * Sent as "subjectid"; it stays 0 when the argument was never set, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private int mSubjectId = 0;     //接收参数

    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter drawing the old one.
     */
    private List<JingpinFirstNode.DataBean> videoBeanList = new ArrayList<>();

    /**
     * Set from the first video before getOssPath runs, and read again when the address reply
     * arrives to cut the key out of it; an empty value means no address request is sent.
     */
    private String firstOssKey = "";    //第一条视频的oss key

    public JingPinVideoListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }

    private void getBasicData() {
        // Runs in onCreate, so the id is ready before onCreateView sends the request that uses it.
        mSubjectId = getArguments().getInt(SUBJECT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_jing_pin_video_list, container, false);
        findViewsAndSetListener(rootView);
        // Sent after findViewsAndSetListener has registered the observers, and again each time the
        // view is recreated.
        loadDates();
        return rootView;
    }

    private void findViewsAndSetListener(View rootView) {
        //初始化视频列表
        RecyclerView famousVideoList;
        famousVideoList = rootView.findViewById(R.id.famous_video_list);
        famousJingPinVideoAdapter = new FamousVideoAdapter(videoBeanList, 2);
        famousJingPinVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that ClickGuard judges too close to the previous one are dropped, so a double
            // tap opens the player once.
            if (!ClickGuard.isRapidClick()) {
                // The position indexes videoBeanList directly because it is the adapter's own
                // backing list.
                JingpinFirstNode.DataBean dataBean = videoBeanList.get(position);
                PlayVideoActivity.jumpToMe(mContext, dataBean.getTid(), dataBean.getName());
            }
        });
        famousJingPinVideoAdapter.bindToRecyclerView(famousVideoList);
        famousVideoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        //接收服务器返回的数据
        famousVideoViewModel = new ViewModelProvider(this).get(FamousVideoViewModel.class);
        // Tied to the view lifecycle, so the observer stops with the view and a fresh one is added
        // for each new view.
        famousVideoViewModel.getJingpinFirstNode().observe(getViewLifecycleOwner(), dataBean -> {
            // Only code 1200 replaces the list; any other non-null reply just shows its message
            // and keeps the current items, and a null reply is ignored.
            if (dataBean != null && dataBean.getCode() == 1200) {
                // Cleared before the size check, so a successful reply with no items empties the
                // grid and the empty view shows.
                videoBeanList.clear();
                if (dataBean.getData() != null && dataBean.getData().size() > 0) {
                    videoBeanList.addAll(dataBean.getData());
                    famousJingPinVideoAdapter.notifyDataSetChanged();
                    //获取到了新数据，使用第一条封面的oss key 来获取封面Url模板
                    firstOssKey = videoBeanList.get(0).getNodeKey();
                    getOssPath();
                } else {
                    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty, null);
                    famousJingPinVideoAdapter.setEmptyView(emptyView);
                    famousJingPinVideoAdapter.notifyDataSetChanged();
                }

            } else if (dataBean != null) {
                ToastUtil.showToast(mContext, dataBean.getMessage());
            }
        });
        commonViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        commonViewModel.getOssUrl().observe(getViewLifecycleOwner(), stringDataBean -> {
            String stringData = stringDataBean.getData();
            if (stringData != null) {
                // Replacing the bare key keeps the ".jpg" suffix in the template: a returned
                // address ending in "k1.jpg" becomes one ending in "{vosskey}.jpg", so any other
                // key can be put in its place.
                String template = stringData.replaceAll(firstOssKey, "{vosskey}");
                // Static field, so the template is shared app-wide and the latest reply overwrites
                // it.
                ServerUrls.ApiUrls.ossImageUrlTemplate = template;
                famousJingPinVideoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取ossImageUrlTemplate
     * <p>
     * 通过第一条视频的osskey获取到的图片地址，构造出通用的url模板
     */
    private void getOssPath() {
        // A null or empty key skips the request, leaving any earlier template unchanged.
        if (firstOssKey != null && !"".equals(firstOssKey)) {
            if (!CommonUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.netErr), Toast.LENGTH_SHORT);
                return;
            }
            Map<String, String> params = new HashMap<>(2);
            params.put("osskey", firstOssKey + ".jpg"); //注意带jpg后缀
            // The sign is computed over the entries already put, so it must come after all other
            // parameters.
            params.put("sign", SignUtil.generateSign(params));
            commonViewModel.loadOssUrl(params);
        }
    }

    private void loadDates() {
        // Without a network only a toast is shown; nothing in this class retries the request
        // later.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.netErr), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("subjectid", String.valueOf(mSubjectId));
        params.put("sign", SignUtil.generateSign(params));
        famousVideoViewModel.loadJingpinFirstNode(params);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The subject id goes into the arguments rather than a field, so it is still there when the
     * system recreates the fragment through the empty constructor.
     */
    public static JingPinVideoListFragment newInstance(int param1) {
        JingPinVideoListFragment fragment = new JingPinVideoListFragment();
        Bundle args = new Bundle();
        args.putInt(SUBJECT_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }
}
