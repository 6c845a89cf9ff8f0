/*
 * Shows a paged list of reading articles for one class and channel, loading ten rows at a time
 * from a server XML feed. A background GetSubjectReadingListThread requests the page in
 * result.pagenow. AddResultByXML parses that page and posts Messages whose "type" value tells the
 * main-thread handler how to change the list footer or which rows to append. The shared Result
 * object holds the rows, the article ids, the paging counters, and the retry and running flags
 * that gate further loads. claimRunning lets only one loader proceed at a time. Scrolling to the
 * bottom, or tapping the footer button after an error, starts the next load, and tapping a row
 * opens ViewArticle for that row's id.
 */
package com.callalio.hzhomework.students.view.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 阅读资讯列表
 */
@SuppressLint("ValidFragment")
public class NextSubjectReadingListFragment extends Fragment {

    /**
     * Bundle keys used by newInstance to store the class id and channel id, and by getBasicData to
     * read them back.
     */
    private static final String CHANNEL_ID = "CHANNEL_ID";
    private static final String CLASS_ID = "CLASS_ID";
    // 栏目Id
    private int ClassId;
    private String mChannelID;

    private ListView lvSubjectReading;
    /**
     * Footer row inflated on its own; the handler adds it to the list on demand, toggles its
     * progress bar, icon, button and label to show loading or error states, and removes it once
     * the last page is reached.
     */
    private LinearLayout listfoot;
    // fotter上的东西
    private Button btnListFoot;
    private ProgressBar pbListFoot;
    private TextView lblListFoot;
    private ImageView ivListFoot;
    /**
     * Set in onAttach and read by the loader threads for network checks, so loads must not start
     * before the fragment is attached.
     */
    private Context mContext = null;
    /**
     * Shared between the UI thread (handler, listeners) and the loader threads; its flags are the
     * only coordination between them.
     */
    private Result result = new Result();

    public NextSubjectReadingListFragment() {
    }

    /**
     * The only path that sets the arguments getBasicData needs; a fragment built with the bare
     * constructor has no arguments, and getArguments() returns null in onCreate.
     */
    public static NextSubjectReadingListFragment newInstance(int classId, String channelID) {
        Bundle args = new Bundle();
        args.putInt(CLASS_ID, classId);
        args.putString(CHANNEL_ID, channelID);
        NextSubjectReadingListFragment fragment = new NextSubjectReadingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads ClassId and mChannelID before any view or loader exists, because the first request
        // URL needs ClassId.
        getBasicData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lvlist, container, false);
        lvSubjectReading = view.findViewById(R.id.lvSubjectVideo);
        // Inflated without a parent, so the footer is a standalone view until the handler attaches
        // it with addFooterView.
        listfoot = (LinearLayout) inflater.inflate(R.layout.list_foot, null);
        btnListFoot = listfoot.findViewById(R.id.btnListFoot);
        pbListFoot = listfoot.findViewById(R.id.pbListFoot);
        lblListFoot = listfoot.findViewById(R.id.lblListFoot);
        ivListFoot = listfoot.findViewById(R.id.ivListFoot);
        // The first load passes newsearch=true, so its first message is type 1, which builds a
        // fresh adapter and shows the loading footer.
        if (CommonUtil.isNetworkConnected(mContext)) {
            new GetSubjectReadingListThread(0, true).start();
        } else {
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
            // With no connection the fragment returns no view, and no listeners or loads are set
            // up.
            return null;
        }
        // The listeners are attached after the loader thread has started; the loader only posts
        // messages, so the handler applies them later on the UI thread.
        btnListFoot.setOnClickListener(clickbtnListFoot);
        lvSubjectReading.setOnScrollListener(listOnScrollListener);
        lvSubjectReading.setOnItemClickListener(listOnItemClickListener);
        return view;
    }

    //获取上个页面传递参数
    private void getBasicData() {
        ClassId = getArguments().getInt(CLASS_ID);
        mChannelID = getArguments().getString(CHANNEL_ID);
    }

    /**
     * Returns true only when a page of rows was posted and more pages remain, which tells the
     * caller to advance pagenow. It returns false for an empty feed, for the last page (rows are
     * still posted first) and for any parse failure. In every false case it has already posted a
     * message, and pagenow stays unchanged.
     */
    private boolean AddResultByXML(InputStream InputStream) {

        DocumentBuilderFactory dbf = DocumentBuilderFactory
                .newInstance();
        // 禁止解析外部实体
        try {
            // Turns off general and parameter external entities so the parser does not fetch
            // outside content while reading the response.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // 解析器不支持这些特性
        }

        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dt;

            Element root;

            // Reads the whole response stream into a DOM; every value below is then taken from the
            // first text child of an element found by tag name.
            dt = db.parse(InputStream);

            root = dt.getDocumentElement();

            String[] AListTitle;
            String[] AListClassName;
            String[] AListTime;
            String[] AListHits;
            String[] AListIntro;
            String[] AListIsCollected;

            // Rows on this page: ten unless the "c" value has reached the page count from "a".
            // Example: a=23 gives (22)/10+1=3 pages, so c=1 or 2 gives 10 and c=3 gives 22%10+1=3.
            // With a=20 and c=2, the result is 19%10+1=10.
            int len = 0;
            // 定位到有几条
            if (Integer.valueOf(root.getElementsByTagName("c").item(0).getFirstChild().getNodeValue()) < (Integer.valueOf(root.getElementsByTagName("a").item(0).getFirstChild().getNodeValue()) - 1)
                    / 10 + 1)
                len = 10;
            else
                len = (Integer.valueOf(root.getElementsByTagName("a").item(0).getFirstChild().getNodeValue()) - 1) % 10 + 1;
            // allCount is computed after len, so the empty check below runs even though len
            // already came out as 0 for a=0.
            result.allCount = Integer.valueOf(root.getElementsByTagName("a").item(0).getFirstChild().getNodeValue());

            // With no items, type 0 shows the "nothing found" footer and sets retry, so scrolling
            // never asks for another page.
            if (result.allCount == 0) {
                Message msg = new Message();
                msg.getData().putInt("type", 0);
                handler_GetSubjectReadingListThread.sendMessage(msg);
                return false;
            }

            if (len != 0) {
                AListTitle = new String[len];
                AListClassName = new String[len];
                AListHits = new String[len];
                AListTime = new String[len];
                AListIntro = new String[len];
                AListIsCollected = new String[len];
                // Row i takes the i-th element of each tag. ResultID is filled here on the loader
                // thread while the titles are added later by the handler, both in the same order,
                // so list position i matches ResultID index i.
                for (int i = 0; i < len; i++) {
                    // id
                    result.ResultID.add(root.getElementsByTagName("i").item(i).getFirstChild().getNodeValue());

                    // title
                    AListTitle[i] = root.getElementsByTagName("t").item(i).getFirstChild().getNodeValue();

                    // name
                    AListClassName[i] = root.getElementsByTagName("n").item(i).getFirstChild().getNodeValue() + "";

                    // hits
                    AListHits[i] = "热度：" + root.getElementsByTagName("h").item(i).getFirstChild().getNodeValue();

                    // time
                    AListTime[i] = root.getElementsByTagName("m").item(i).getFirstChild().getNodeValue();

                    // intro
                    if (root.getElementsByTagName("j").item(i).getFirstChild() == null) {
                        // An element with no text child gets a fixed placeholder instead of a null
                        // intro.
                        AListIntro[i] = "暂无简介";
                    } else {
                        AListIntro[i] = root.getElementsByTagName("j").item(i).getFirstChild().getNodeValue();
                    }
                }
                // Arrays are sent under the same keys the adapter maps to views, so case 6 can
                // copy them into row maps unchanged.
                Message msg = new Message();
                msg.getData().putInt("type", 6);
                msg.getData().putStringArray("AListTitle",
                        AListTitle);
                msg.getData().putStringArray("AListClassName",
                        AListClassName);
                msg.getData().putStringArray("AListHits",
                        AListHits);
                msg.getData().putStringArray("AListTime",
                        AListTime);
                msg.getData().putStringArray("AListIntro",
                        AListIntro);
                msg.getData().putStringArray("AListIsCollected",
                        AListIsCollected);
                handler_GetSubjectReadingListThread.sendMessage(msg);
            }
            // 判断当前页数有没有达到最大
            int MaxPage = 0;
            // Page count from allCount, rounding up: 23 gives 3 and 20 gives 2.
            if ((result.allCount % 10) == 0) {
                MaxPage = (result.allCount / 10);
            } else {
                MaxPage = (result.allCount / 10) + 1;
            }
            // On the last page, retry stops further scroll loads and type 11 removes the footer.
            // Returning false also skips the pagenow increment.
            if (Integer.valueOf(root.getElementsByTagName("c").item(0).getFirstChild().getNodeValue()) == MaxPage) {
                result.retry = true;
                Message msg = new Message();
                msg.getData().putInt("type", 11);
                handler_GetSubjectReadingListThread.sendMessage(msg);
                return false;
            }
            LogUtil.logMessage("阅读测试总个数--" + result.allCount + "当前页数-->"
                    + Integer.valueOf(root.getElementsByTagName("c").item(0).getFirstChild().getNodeValue()));
            return true;
        } catch (SAXException e1) {
            e1.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", "搜索服务器的简介数据出错（SAX）");
            handler_GetSubjectReadingListThread.sendMessage(msg);
            return false;

        } catch (IOException e1) {
            e1.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", "搜索服务器的简介数据出错（IO）");
            handler_GetSubjectReadingListThread.sendMessage(msg);
            return false;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", "搜索服务器的简介数据出错");
            handler_GetSubjectReadingListThread.sendMessage(msg);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", "数据出错!");
            handler_GetSubjectReadingListThread.sendMessage(msg);
            return false;
        }
    }


    /**
     * Paging and list state shared by the UI thread and the loader threads; ResultTitle backs the
     * adapter and ResultID holds the matching article ids.
     */
    class Result {
        private ArrayList<Map<String, String>> ResultTitle = new ArrayList<Map<String, String>>();
        private List<String> ResultID = new ArrayList<String>();
        private SimpleAdapter adapter;
        /**
         * Page requested next; it is incremented only after AddResultByXML returns true, so a
         * retry asks for the same page again.
         */
        private int pagenow = 1;
        private int allCount = 0;
        /**
         * When true, scroll-triggered loading is blocked; it is set on empty, last-page and error
         * states and cleared when rows arrive or the footer button is tapped.
         */
        private boolean retry = false;
        /**
         * Volatile because loader threads both set and clear it; claimRunning does the
         * check-and-set so only one request runs at a time.
         */
        private volatile boolean running = false;
    }

    /**
     * Created during construction, so it binds to that thread's Looper and handleMessage runs
     * there; loader threads only post Messages to it.
     */
    private Handler handler_GetSubjectReadingListThread = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The footer is shown for every message, and case 6 hides it again once rows are
            // appended.
            listfoot.setVisibility(View.VISIBLE);
            // Builds the adapter on first use so the cases that call setAdapter never pass null,
            // whichever message arrives first.
            if (result.adapter == null) {
                result.adapter = new SimpleAdapter(mContext, result.ResultTitle,
                        R.layout.item_list_subject, new String[]{"AListTitle",
                        "AListClassName", "AListHits", "AListTime",
                        "AListIntro", "AListIsCollected"}, new int[]{R.id.lblAListTitle,
                        R.id.lblAListClassName, R.id.lblAListHits, R.id.lblAListTime,
                        R.id.lblAListIntro, R.id.tvListCollectedNum});
            }
            // Types 1 and 3 mark a load as started, 6 carries rows, 0, 7, 8, 9 and 10 are end or
            // error states, 11 marks the last page, and 13 is a toast only.
            switch (msg.getData().getInt("type")) {
                // Adds the footer only if missing, since adding it twice would show two footers.
                case 0: {
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    pbListFoot.setVisibility(View.GONE);
                    ivListFoot.setVisibility(View.VISIBLE);
                    btnListFoot.setVisibility(View.INVISIBLE);
                    lblListFoot.setText("没有找到相关资讯！");
                    lvSubjectReading.setAdapter(result.adapter);
                    result.retry = true;
                }
                break;
                case 1: {
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    pbListFoot.setVisibility(View.VISIBLE);
                    ivListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.INVISIBLE);
                    lblListFoot.setText("正在加载");
                    // A new adapter over the same ResultTitle list; the list itself is not cleared
                    // here.
                    result.adapter = new SimpleAdapter(mContext, result.ResultTitle,
                            R.layout.item_list_subject, new String[]{"AListTitle",
                            "AListClassName", "AListHits", "AListTime",
                            "AListIntro", "AListIsCollected"}, new int[]{R.id.lblAListTitle,
                            R.id.lblAListClassName, R.id.lblAListHits, R.id.lblAListTime,
                            R.id.lblAListIntro, R.id.tvListCollectedNum});
                    lvSubjectReading.setAdapter(result.adapter);
                }
                break;
                // Loading more on an existing list: only the footer changes and the adapter is
                // kept.
                case 3: {
                    pbListFoot.setVisibility(View.VISIBLE);
                    ivListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.INVISIBLE);
                    lblListFoot.setText("正在加载");
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                }
                break;
                case 6: {
                    // Once rows arrive the footer is hidden. running is cleared by the loading
                    // thread after it advances the page, so the next scroll starts the next page.
                    listfoot.setVisibility(View.GONE);
                    // 获取新结果
                    if (msg.getData().getStringArray("AListTitle") != null) {
                        // All arrays in the message were built with the same length len, so
                        // indexing each of them by the title count stays in range.
                        for (int i = 0; i < msg.getData().getStringArray("AListTitle").length; i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("AListTitle",
                                    msg.getData().getStringArray("AListTitle")[i]);
                            map.put("AListClassName",
                                    msg.getData().getStringArray("AListClassName")[i]);
                            map.put("AListHits",
                                    msg.getData().getStringArray("AListHits")[i]);
                            map.put("AListTime",
                                    msg.getData().getStringArray("AListTime")[i]);
                            // Drops the literal "&emsp;" entity text from the intro before
                            // display.
                            map.put("AListIntro",
                                    msg.getData().getStringArray("AListIntro")
                                            [i].replace("&emsp;", ""));
                            map.put("AListIsCollected", msg.getData().getStringArray(
                                    "AListIsCollected")[i]);
                            result.ResultTitle.add(map);
                        }
                    }
                    result.adapter.notifyDataSetChanged();
                    // Clearing retry lets the next idle scroll at the bottom request the following
                    // page.
                    result.retry = false;
                }
                break;
                // Sent after three failed attempts. The visible button means loadRemnantListItem
                // will not start a load, so only a tap on it retries.
                case 7: {
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.VISIBLE);
                    lblListFoot.setText("加载失败！");
                    lvSubjectReading.setAdapter(result.adapter);
                    result.retry = true;
                }
                break;
                // Same footer as type 7, but with the parse error text chosen in AddResultByXML.
                case 8: {
                    String error = msg.getData().getString("error");
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.VISIBLE);
                    lblListFoot.setText(error);
                    lvSubjectReading.setAdapter(result.adapter);
                    result.retry = true;
                }
                break;
                // Network lost during a request; retry is set and the button invites a manual
                // reload.
                case 9: {
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.VISIBLE);
                    lblListFoot.setText("网络错误，请检查网络！");
                    lvSubjectReading.setAdapter(result.adapter);
                    result.retry = true;
                }
                break;
                // Hides the button entirely (GONE), so neither a tap nor a scroll can start
                // another load from this state.
                case 10: {
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.GONE);
                    lblListFoot.setText("离线浏览模式！未登录，没有任何数据！");
                    lvSubjectReading.setAdapter(result.adapter);
                    result.retry = true;
                }
                break;
                // The last page has been shown, so the footer is removed and retry keeps further
                // scrolls from loading.
                case 11: {
                    if (lvSubjectReading.getFooterViewsCount() > 0) {
                        lvSubjectReading.removeFooterView(listfoot);
                    }
                    result.retry = true;
                }
                break;
                case 13: {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    };

    private View.OnClickListener clickbtnListFoot = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            result.retry = false;
            // Clears retry before starting so later scroll loads work again. newsearch=false posts
            // type 3 and reuses the adapter, and pagenow still points at the page that failed.
            new GetSubjectReadingListThread(0, false).start();
        }
    };

    private AbsListView.OnScrollListener listOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loading is checked only when the list comes to rest, not on every scroll event.
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断是否是最底部
                    if (result.retry) {
                        // While retry is set, loading waits for rows to arrive or for a tap on the
                        // footer button.
                        return;
                    }
                    // getCount includes the footer when it is attached, so the last position is
                    // then the footer row.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadRemnantListItem();
                    }
                    break;
                // 正在滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                // 快速滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int num = visibleItemCount / 2;
        }
    };

    /**
     * Synchronized so the test and the set of running happen together; two threads started close
     * together cannot both pass.
     */
    private synchronized boolean claimRunning() {
        if (result.running) {
            return false;
        }
        result.running = true;
        return true;
    }

    private void loadRemnantListItem() {
        if (!result.retry) {
            // An INVISIBLE footer button (loading states 1 and 3, or empty state 0) allows a load;
            // VISIBLE error states and the GONE offline state block it.
            if (btnListFoot.getVisibility() == Button.INVISIBLE) {
                new GetSubjectReadingListThread(0, false).start();
            }
        }
    }

    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Opening an article needs the network, so a tap while offline only shows a toast.
            if (!CommonUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT);
                return;
            }
            // Positions past the loaded rows, such as the footer's, are ignored, so ResultID.get
            // never goes out of range.
            if (position < 0 || position >= result.ResultID.size())
                return;
            Intent intent = new Intent(mContext, ViewArticle.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The id is passed as "sid", and the class id is converted to a String for "classid".
            intent.putExtra("sid", result.ResultID.get(position));
            intent.putExtra("classid", ClassId + "");
            intent.putExtra("channelID", mChannelID);
            startActivity(intent);
        }
    };

    @Override
    public void onDestroy() {
        if (handler_GetSubjectReadingListThread != null) {
            // Drops messages already queued so handleMessage does not touch this fragment's views
            // after it is destroyed.
            handler_GetSubjectReadingListThread.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Fetches one page and hands it to AddResultByXML. On an exception it starts a new thread with
     * times+1 rather than looping in place.
     */
    protected class GetSubjectReadingListThread extends Thread {
        /**
         * Attempt counter: 0 for a fresh load, raised by one per retry; when it reaches 3 the
         * thread reports failure without making a request, so at most three requests are made.
         */
        int times = 0;
        /**
         * Picks the first message: type 1 (new adapter) when true, type 3 (keep adapter) when
         * false.
         */
        boolean newsearch = false;

        public GetSubjectReadingListThread(int times, Boolean newsearch) {
            this.times = times;
            this.newsearch = newsearch;
        }

        @Override
        public void run() {
            LogUtil.logMessage("阅读----------->");
            if (CommonUtil.isNetworkConnected(mContext)) {
                // If another load holds running, this thread ends silently without posting
                // anything.
                if (claimRunning()) {
                    // 说明是刚刚开始读取数据，准备更新列表
                    if (times == 0) {
                        // Only the first attempt posts the loading state; retries keep the footer
                        // as it is.
                        Message msg = new Message();
                        if (newsearch) {
                            msg.getData().putInt("type", 1);
                        } else {
                            msg.getData().putInt("type", 3);
                        }
                        handler_GetSubjectReadingListThread.sendMessage(msg);
                    }
                    if (times == 3) {
                        Message msg = new Message();
                        msg.getData().putInt("type", 7);
                        handler_GetSubjectReadingListThread.sendMessage(msg);
                        // Clears running before returning so a later tap or scroll can claim it
                        // again.
                        result.running = false;
                        return;
                    }
                    // The page and ClassId are appended as query parameters to the configured
                    // article-list URL.
                    HttpGet httpGet = new HttpGet(ServerUrls.ApiUrls.showArticleClassUrl + "&page=" + String.valueOf(result.pagenow) + "&ClassID=" + String.valueOf(ClassId));
                    LogUtil.logMessage("阅读返回地址-------->" + ServerUrls.ApiUrls.showArticleClassUrl + "&page=" + String.valueOf(result.pagenow) + "&ClassID=" + String.valueOf(ClassId));
                    // A fresh client per request; the finally block shuts down its connection
                    // manager on every exit path, including the early returns.
                    DefaultHttpClient client = new DefaultHttpClient();
                    try {
                        HttpResponse httpResponse = client.execute(httpGet);

                        // 把得到的数据加到列表中
                        if (!AddResultByXML(httpResponse.getEntity().getContent())) {
                            // AddResultByXML has already posted the matching message, so this
                            // thread only releases running.
                            result.running = false;
                            return;
                        }

                    } catch (SocketException e) {
                        // Sets retry so scrolling cannot start a competing load, and clears
                        // running so the retry thread below can claim it.
                        result.retry = true;
                        result.running = false;
                        // If the connection itself is gone, retrying is pointless, so type 9 is
                        // shown instead.
                        if (!CommonUtil.isNetworkConnected(mContext)) {
                            Message msg = new Message();
                            msg.getData().putInt("type", 9);
                            handler_GetSubjectReadingListThread.sendMessage(msg);
                            return;
                        }
                        // Retry the same page with the next attempt count; pagenow was not
                        // advanced.
                        GetSubjectReadingListThread thread = new GetSubjectReadingListThread(
                                (times + 1), newsearch);
                        thread.start();
                        e.printStackTrace();
                        return;
                    } catch (Exception e) {
                        // Any other failure, such as a bad response, is retried the same way
                        // without checking the network first.
                        e.printStackTrace();
                        result.retry = true;
                        result.running = false;
                        GetSubjectReadingListThread thread = new GetSubjectReadingListThread(
                                (times + 1), newsearch);
                        thread.start();
                        return;
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                    // Advance only after a page succeeded and more pages remain, then release
                    // running so the next scroll can load the following page.
                    result.pagenow++;
                    result.running = false;
                    super.run();
                }
            } else {
                // Reached when the connection check failed at the start of run; type 9 shows the
                // network error footer.
                if (!CommonUtil.isNetworkConnected(mContext)) {
                    LogUtil.logMessage("网络不可用");
                    Message msg = new Message();
                    msg.getData().putInt("type", 9);
                    handler_GetSubjectReadingListThread.sendMessage(msg);
                }
            }
        }
    }
}
