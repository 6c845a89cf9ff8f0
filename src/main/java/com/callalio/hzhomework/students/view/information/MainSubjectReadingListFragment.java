/*
 * Shows a paged list of articles for one class ID or, when the local class table has entries for
 * that ID, a list of those entries instead. onCreateView queries the table and either posts a type
 * 12 message or starts GetSubjectReadingListThread. That thread fetches one page of XML over HTTP,
 * and AddResultByXML parses it and posts typed Messages to the handler. The handler makes every
 * view change: footer state, adapter creation and appending rows. The shared Result object holds
 * the paging position, the row and ID lists, and the retry and running flags that decide whether
 * scrolling or the footer button may start another load.
 */
package com.callalio.hzhomework.students.view.information;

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

import com.callalio.hzhomewok.basemodule.bean.ClassNameInfo;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ClassNameAdapter;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.db.EduInfoClassDao;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class MainSubjectReadingListFragment extends Fragment {
    private Context mContext;
    /**
     * Argument keys written by newInstance and read back in getBasicData; both must use the same
     * constants.
     */
    private static final String SUBJECT_NAME = "SUBJECT_NAME";
    private static final String CLASS_ID = "CLASS_ID";
    private static final String CHANNEL_ID = "CHANNEL_ID";
    /**
     * Shared by the UI thread and the loader threads; its running flag is claimed under a lock on
     * this object so that only one load proceeds at a time.
     */
    private Result result = new Result();
    /**
     * Checked once at the start of each loader thread's run and cleared in onDestroy, so threads
     * whose run begins after destruction do nothing.
     */
    private boolean isRun = true;
    private ListView lvSubjectReading;
    /**
     * Footer row inflated in onCreateView; the handler attaches it at most once by checking
     * getFooterViewsCount first, and detaches it on type 11.
     */
    private LinearLayout listfoot;
    private Button btnListFoot;
    private android.widget.ProgressBar pbListFoot;
    private TextView lblListFoot;
    private ImageView ivListFoot;
    private String subjectName;
    private int classId;
    private String mChannelID;
    /**
     * Local class entries for classId, sorted in onCreateView; when non-empty they replace the
     * article list through message type 12.
     */
    private List<ClassNameInfo> classNameInfoList;
    /**
     * Handler事件
     */
    private Handler handler = new Handler() {

        // Each message carries an int "type" in its data Bundle that selects the footer state. The
        // codes are 0 for a total of zero, 1 and 3 for a load starting (new search or next page),
        // 6 for a page of rows, 7 after three failed attempts, 8 for a parse or other error with
        // its text under "error", 9 for no network, 10 for no record, 11 for the last page
        // reached, 12 to show class entries and 13 for a timeout toast.
        @Override
        public void handleMessage(Message msg) {
            // The footer is shown for every type; only case 6 hides it again once rows have
            // arrived.
            listfoot.setVisibility(View.VISIBLE);
            // Several cases call methods on simpleAdapter or set it on the list, so it is created
            // on the first message. It is bound to the shared ResultTitle list, and the six row
            // keys map in order to the six view IDs.
            if (result.simpleAdapter == null) {
                result.simpleAdapter = new SimpleAdapter(mContext,
                        result.ResultTitle, R.layout.article_list_row, new String[]{
                        "AListTitle", "AListClassName", "AListHits", "AListTime", "AListIntro", "AListIsCollected"},
                        new int[]{R.id.tv_article_title, R.id.tv_article_class, R.id.tv_article_hits, R.id.tv_article_time, R.id.tv_article_introduction, R.id.htv_article_iscollected});
            }
            switch (msg.getData().getInt("type")) {
                // 无数据
                case 0:
                    // Guarding on the footer count keeps repeated messages from attaching the same
                    // footer view twice.
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    pbListFoot.setVisibility(View.GONE);
                    ivListFoot.setVisibility(View.VISIBLE);
                    btnListFoot.setVisibility(View.INVISIBLE);
                    lblListFoot
                            .setText(mContext.getString(R.string.liblabelBtnNoNewMsg));
                    lvSubjectReading.setAdapter(result.simpleAdapter);
                    // With retry set, onScrollStateChanged starts no load. It is cleared only by a
                    // successful page (case 6) or the footer button.
                    result.retry = true;
                    break;
                case 1:
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    pbListFoot.setVisibility(View.VISIBLE);
                    ivListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.INVISIBLE);
                    lblListFoot
                            .setText(getString(R.string.mainListFoot_Loading));
                    // The fresh adapter wraps the same ResultTitle list, so rows already collected
                    // stay visible after setAdapter.
                    result.simpleAdapter = new SimpleAdapter(mContext, result.ResultTitle,
                            R.layout.article_list_row, new String[]{
                            "AListTitle", "AListClassName", "AListHits", "AListTime", "AListIntro",
                            "AListIsCollected"}, new int[]{R.id.tv_article_title,
                            R.id.tv_article_class, R.id.tv_article_hits, R.id.tv_article_time,
                            R.id.tv_article_introduction, R.id.htv_article_iscollected});
                    lvSubjectReading.setAdapter(result.simpleAdapter);
                    break;
                // A follow-up load only switches the footer to its loading look and keeps the
                // current adapter.
                case 3:
                    pbListFoot.setVisibility(View.VISIBLE);
                    ivListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.INVISIBLE);
                    lblListFoot
                            .setText(getString(R.string.mainListFoot_Loading));
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    break;
                case 6:
                    listfoot.setVisibility(View.GONE);
                    // The six arrays are parallel, filled by AddResultByXML with one index per
                    // row; index i across all of them makes one list row.
                    if (msg.getData().getStringArray("AListTitle") != null) {
                        for (int i = 0; i < msg.getData().getStringArray("AListTitle").length; i++) {
                            Map<String, String> h = new HashMap<String, String>();
                            h.put("AListTitle", msg.getData().getStringArray("AListTitle")[i]);
                            h.put("AListClassName",
                                    msg.getData().getStringArray("AListClassName")[i]);
                            h.put("AListHits", msg.getData().getStringArray("AListHits")[i]);
                            h.put("AListTime", msg.getData().getStringArray("AListTime")[i]);
                            h.put("AListIntro",
                                    msg.getData().getStringArray("AListIntro")[i].replace("&emsp;", ""));
                            h.put("AListIsCollected",
                                    msg.getData().getStringArray("AListIsCollected")[i]);
                            result.ResultTitle.add(h);
                        }
                    }
                    // Rows were appended to the list the adapter already wraps, so notifying it is
                    // enough.
                    result.simpleAdapter.notifyDataSetChanged();
                    // Clearing retry lets the next idle scroll to the bottom fetch the following
                    // page.
                    result.retry = false;
                    break;
                case 7:
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    // The visible button lets the user restart the load through clickbtnListFoot.
                    btnListFoot.setVisibility(View.VISIBLE);
                    lblListFoot.setText(getString(R.string.mainListFoot_connectError));
                    lvSubjectReading.setAdapter(result.simpleAdapter);
                    result.retry = true;
                    break;
                case 8:
                    String error = msg.getData().getString("error");
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.VISIBLE);
                    lblListFoot.setText(error);
                    lvSubjectReading.setAdapter(result.simpleAdapter);
                    result.retry = true;
                    break;
                case 9:
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.VISIBLE);
                    lblListFoot.setText(getString(R.string.connect_timeout));
                    lvSubjectReading.setAdapter(result.simpleAdapter);
                    result.retry = true;
                    break;
                case 10:
                    if (lvSubjectReading.getFooterViewsCount() == 0) {
                        lvSubjectReading.addFooterView(listfoot, null, false);
                    }
                    ivListFoot.setVisibility(View.VISIBLE);
                    pbListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.GONE);
                    lblListFoot
                            .setText(getString(R.string.mainListFoot_noRecord));
                    lvSubjectReading.setAdapter(result.simpleAdapter);
                    result.retry = true;
                    break;
                case 11:
                    // Last page: the footer is removed, and retry stays set so idle scrolls at the
                    // bottom start no further load.
                    if (lvSubjectReading.getFooterViewsCount() > 0) {
                        lvSubjectReading.removeFooterView(listfoot);
                    }
                    result.retry = true;
                    break;
                case 12:
                    pbListFoot.setVisibility(View.GONE);
                    ivListFoot.setVisibility(View.GONE);
                    btnListFoot.setVisibility(View.GONE);
                    // Replaces the article adapter with one over the local class entries. The
                    // footer's parts are hidden, but the footer itself is not removed.
                    ClassNameAdapter classNameAdapter = new ClassNameAdapter(mContext, classNameInfoList, subjectName, mChannelID);
                    lvSubjectReading.setAdapter(classNameAdapter);
                    break;
                case 13:
                    ToastUtil.showToast(mContext, mContext.getString(R.string.connect_timeout), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * XML解析方法
     *
     * @param getResultXML 服务器返回的XML数据流
     */
    private boolean AddResultByXML(InputStream getResultXML) {
        // Returns true only when a page was parsed and more pages remain. Every other outcome
        // posts a handler message and returns false, and the loader then releases running without
        // advancing pagenow and without retrying.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                .newInstance();
        try {
            DocumentBuilder documentBuilder = builderFactory
                    .newDocumentBuilder();

            org.w3c.dom.Document xml = documentBuilder.parse(getResultXML);
            Element roottree = xml.getDocumentElement();

            int resultLength;
            // The "a" value is the total count, and (a-1)/10+1 is the number of ten-row pages.
            // With a=25 that is 3 pages: when "c" is below 3 a full page of 10 is read, otherwise
            // (25-1)%10+1 = 5 rows. With a=20 the last page reads 19%10+1 = 10 rows.
            if (Integer.valueOf(roottree.getElementsByTagName("c").item(0).getFirstChild()
                    .getNodeValue()) < (Integer.valueOf(roottree.getElementsByTagName("a").item(0).getFirstChild()
                    .getNodeValue()) - 1) / 10 + 1) {
                resultLength = 10;
            } else {
                resultLength = (Integer.valueOf(roottree.getElementsByTagName("a").item(0).getFirstChild()
                        .getNodeValue()) - 1) % 10 + 1;
            }
            result.allCount = Integer.valueOf(roottree.getElementsByTagName("a").item(0).getFirstChild()
                    .getNodeValue());
            // A total of zero posts type 0 before any row is read, so resultLength is never used
            // in that case.
            if (result.allCount == 0) {
                Message msg = new Message();
                msg.getData().putInt("type", 0);
                handler.sendMessage(msg);
                return false;
            } else {
                if (resultLength != 0) {
                    String[] t = new String[resultLength]; // title
                    String[] cn = new String[resultLength];// class name
                    String[] rh = new String[resultLength]; // hits;
                    String[] rt = new String[resultLength]; // time;
                    String[] ri = new String[resultLength]; // introduction;
                    String[] irc = new String[resultLength];// iscollected;
                    // A missing tag or an element without a text child throws NullPointerException
                    // here. The generic catch below reports it as type 8 with the
                    // mainCheckResult_ERROR text.
                    for (int i = 0; i < resultLength; i++) {
                        // IDs are appended in the same order as the handler appends rows to
                        // ResultTitle, so a list position in onItemClick indexes its ID.
                        result.ResultID.add(roottree.getElementsByTagName("i")
                                .item(i).getFirstChild().getNodeValue());
                        t[i] = roottree.getElementsByTagName("t").item(i)
                                .getFirstChild().getNodeValue();
                        cn[i] = "" + roottree.getElementsByTagName("n")
                                .item(i).getFirstChild().getNodeValue();
                        // The hits text is prefixed with the article_hits string.
                        rh[i] = mContext.getString(R.string.article_hits) + roottree.getElementsByTagName("h")
                                .item(i).getFirstChild().getNodeValue();
                        rt[i] = roottree.getElementsByTagName("m").item(i)
                                .getFirstChild().getNodeValue();
                        // Only the introduction tolerates an empty element: when it has no text
                        // child, the no_introduction string is used instead.
                        ri[i] = roottree.getElementsByTagName("j").item(i)
                                .getFirstChild() == null ? mContext.getString(R.string.no_introduction) : roottree.getElementsByTagName("j")
                                .item(i).getFirstChild().getNodeValue();
                    }

                    Message msg = new Message();
                    msg.getData().putInt("type", 6);
                    msg.getData().putStringArray("AListTitle", t);
                    msg.getData().putStringArray("AListClassName", cn);
                    msg.getData().putStringArray("AListHits", rh);
                    msg.getData().putStringArray("AListTime", rt);
                    msg.getData().putStringArray("AListIntro", ri);
                    msg.getData().putStringArray("AListIsCollected", irc);
                    handler.sendMessage(msg);
                }
            }

            int pagecount = 0;
            // Ceiling division gives the same page count as above: 25 gives 3 and 30 gives 3.
            if (result.allCount % 10 == 0) {
                pagecount = (result.allCount / 10);
            } else {
                pagecount = (result.allCount / 10) + 1;
            }

            // When "c" equals the page count this was the final page. Type 11 removes the footer,
            // and returning false keeps pagenow from advancing.
            if (Integer.valueOf(roottree.getElementsByTagName("c").item(0).getFirstChild()
                    .getNodeValue()) == pagecount) {
                result.retry = true;
                Message msg = new Message();
                msg.getData().putInt("type", 11);
                handler.sendMessage(msg);
                return false;
            } else {
                LogUtil.logMessage(mContext.getString(R.string.mainListFoot_haveRecord) + result.allCount + mContext.getString(R.string.main_mainListFoot_)
                        + Integer.valueOf(roottree.getElementsByTagName("c").item(0).getFirstChild().getNodeValue()))
                ;
            }

        } catch (ParserConfigurationException e) {
            // Each parse failure becomes type 8 with its own message. Because false is returned,
            // the loader does not retry, unlike HTTP failures.
            e.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", mContext.getString(R.string.getMsg_ParserConfiguration));
            handler.sendMessage(msg);
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", mContext.getString(R.string.getMsg_SAXException));
            handler.sendMessage(msg);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", mContext.getString(R.string.getMsg_IOException));
            handler.sendMessage(msg);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.getData().putInt("type", 8);
            msg.getData().putString("error", mContext.getString(R.string.mainCheckResult_ERROR));
            handler.sendMessage(msg);
            return false;
        }
        return true;
    }

    /**
     * 网络线程
     */
    protected class GetSubjectReadingListThread extends Thread {
        /**
         * times counts the attempts made so far for one load, and newsearch picks type 1 or type 3
         * for the first attempt's footer.
         */
        int times = 0;
        boolean newsearch;

        public GetSubjectReadingListThread(int times, Boolean newsearch) {
            super();
            this.times = times;
            this.newsearch = newsearch;
        }

        @Override
        public void run() {
            // Without a network, type 9 is posted without claiming running.
            if (isRun) {
                if (CommonUtil.isNetworkConnected(mContext)) {
                    // If another loader already holds running, this thread exits silently. Each
                    // exit after a successful claim resets running to false.
                    if (claimRunning()) {

                        // The loading footer is posted only on the first attempt; retries leave it
                        // in place.
                        if (times == 0) {
                            Message msg = new Message();
                            if (newsearch) {
                                msg.getData().putInt("type", 1);
                            } else {
                                msg.getData().putInt("type", 3);
                            }
                            handler.sendMessage(msg);
                        }
                        // Attempts run with times 0, 1 and 2. The retry thread created with times
                        // 3 sends no request and reports type 7.
                        if (times == 3) {
                            Message msg = new Message();
                            msg.getData().putInt("type", 7);
                            handler.sendMessage(msg);
                            result.running = false;
                            return;
                        }

                        HttpGet httpGet;
                        String address;
                        // The page number comes from pagenow, which advances only after a page
                        // parsed and more pages remain. A failed request therefore asks for the
                        // same page again.
                        address = ServerUrls.ApiUrls.showArticleClassUrl
                                + "&page=" + result.pagenow + "&ClassID="
                                + String.valueOf(classId);
                        httpGet = new HttpGet(address);

                        LogUtil.logMessage("\u9605\u8bfb\u8fd4\u56de\u5730\u5740-------->"
                                + ServerUrls.ApiUrls.showArticleClassUrl
                                + "&page=" + result.pagenow + "&ClassID="
                                + String.valueOf(classId));


                        HttpResponse response;
                        // A new client is made for each request, and its connection manager is
                        // shut down in the finally block whether the request succeeded or failed.
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        try {

                            response = httpClient.execute(httpGet);

                            InputStream inputStream = response.getEntity()
                                    .getContent();

                            try {
                                // False means an empty, final or failed page, which AddResultByXML
                                // has already reported to the handler.
                                if (!AddResultByXML(inputStream)) {
                                    result.running = false;
                                    return;
                                }
                            } finally {
                                try {
                                    inputStream.close();
                                } catch (IOException ignored) {
                                }
                            }

                        } catch (SocketException e) {
                            // running is released before the retry thread starts, so that thread's
                            // claimRunning can succeed.
                            result.retry = true;
                            result.running = false;
                            // A socket error while the network is gone is reported as type 9 and
                            // not retried.
                            if (!CommonUtil.isNetworkConnected(mContext)) {
                                Message msg = new Message();
                                msg.getData().putInt("type", 9);
                                handler.sendMessage(msg);
                                return;
                            }
                            new GetSubjectReadingListThread(times + 1, newsearch).start();
                            e.printStackTrace();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.retry = true;
                            result.running = false;
                            GetSubjectReadingListThread apiThread = new GetSubjectReadingListThread(
                                    times + 1, newsearch);
                            apiThread.start();
                            return;
                        } finally {
                            httpClient.getConnectionManager().shutdown();
                        }

                        // The next load asks for the following page.
                        result.pagenow++;
                        result.running = false;
                        super.run();
                    }
                } else {
                    LogUtil.logMessage(mContext.getString(R.string.connect_timeout));
                    Message msg = new Message();
                    msg.getData().putInt("type", 9);
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Test-and-set of running under a lock on result, so two loader threads started close together
     * cannot both proceed. Returns false when a load already holds it.
     */
    private boolean claimRunning() {
        synchronized (result) {
            if (result.running) {
                return false;
            }
            result.running = true;
            return true;
        }
    }

    /**
     * 按钮点击触发事件
     */
    private View.OnClickListener clickbtnListFoot = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing retry re-enables scroll loading, and the load starts at attempt 0 in
            // follow-up mode, so the footer shows type 3.
            result.retry = false;
            new GetSubjectReadingListThread(0, false).start();
        }
    };

    /**
     * 列表滚动事件
     */
    private AbsListView.OnScrollListener listOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            int i = visibleItemCount / 2;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // While retry is set (after an error, an empty total or the last page),
                    // reaching the bottom does not load.
                    if (result.retry) {
                        return;
                    }

                    // ListView counts an attached footer in getCount, so this fires when the last
                    // position, including the footer when present, is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadRemnantListItem();
                    }
                    break;
                // 正在滚动
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                // 滚动后抛
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 加载列表项
     */
    private void loadRemnantListItem() {
        // Every branch starts a loader except one: retry clear, footer button invisible and no
        // network, which only shows a toast. The thread itself also checks the network and posts
        // type 9.
        if (!result.retry) {
            if (btnListFoot.getVisibility() == View.INVISIBLE) {
                if (!CommonUtil.isNetworkConnected(mContext)) {
                    ToastUtil.showToast(mContext,
                            mContext.getString(R.string.connect_timeout), Toast.LENGTH_SHORT);
                } else {
                    new GetSubjectReadingListThread(0, false).start();
                }
            } else {
                new GetSubjectReadingListThread(0, false).start();
            }
        } else {
            new GetSubjectReadingListThread(0, false).start();
        }
    }

    /**
     * 点击列表项跳转至查看页
     */
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (!CommonUtil.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, getString(R.string.connect_timeout),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The bounds check ignores footer clicks and any position that has no ID, since
            // ResultID indices match row positions.
            if (position >= 0 && position < result.ResultID.size()) {
                Intent intent = new Intent(mContext, ViewArticle.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The viewer receives the row's ID, the class ID as a string, and the channel ID.
                intent.putExtra("sid", result.ResultID.get(position));
                intent.putExtra("classid", "" + classId);
                intent.putExtra("channelID", mChannelID);
                startActivity(intent);
            }
        }
    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used for strings, adapters and network checks, including from the
        // loader threads.
        this.mContext = context;
    }


    /**
     * Stores the three values as arguments. onCreate reads them back from getArguments, so
     * instances should come from here.
     */
    public static MainSubjectReadingListFragment newInstance(String subjectName, int classID, String channelID) {
        Bundle args = new Bundle();
        args.putString(SUBJECT_NAME, subjectName);
        args.putInt(CLASS_ID, classID);
        args.putString(CHANNEL_ID, channelID);
        MainSubjectReadingListFragment fragment = new MainSubjectReadingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that classId is set before onCreateView queries the local class
        // table.
        getBasicData();
    }

    private void getBasicData() {
        subjectName = getArguments().getString(SUBJECT_NAME);
        classId = getArguments().getInt(CLASS_ID);
        mChannelID = getArguments().getString(CHANNEL_ID);
    }

    /**
     * Result类
     */
    class Result {

        /**
         * Created lazily by the handler; case 1 replaces it with a new adapter over the same list.
         */
        private SimpleAdapter simpleAdapter;
        /**
         * List rows; each map holds the six keys used by the adapter. Appended only on the
         * handler's thread in case 6.
         */
        private ArrayList<Map<String, String>> ResultTitle = new ArrayList<Map<String, String>>();
        /**
         * Row IDs in the same order as ResultTitle, appended by the loader thread during parsing.
         */
        private List<String> ResultID = new ArrayList<String>();
        /**
         * Next page to request, starting at 1.
         */
        private int pagenow = 1;
        /**
         * Total count read from the "a" element of the last parsed response.
         */
        private int allCount = 0;
        /**
         * Set after errors, an empty total or the last page to stop scroll-triggered loads, and
         * cleared by a successful page or the footer button.
         */
        private boolean retry = false;
        /**
         * Written by loader threads outside the lock, so it is volatile.
         */
        private volatile boolean running = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_reading_list, container, false);
        lvSubjectReading = view.findViewById(R.id.lv_subject_reading);
        // Inflated with no parent; the handler attaches it to the list when needed.
        listfoot = (LinearLayout) inflater.inflate(R.layout.view_list_foot, null);
        btnListFoot = listfoot.findViewById(R.id.btn_list_foot);
        pbListFoot =  listfoot.findViewById(R.id.pb_list_foot);
        lblListFoot =  listfoot.findViewById(R.id.lbl_list_foot);
        ivListFoot =  listfoot.findViewById(R.id.iv_list_foot);
        classNameInfoList = new EduInfoClassDao(mContext).getClasses(classId);
        if (classNameInfoList != null) {
            // Collections.sort uses ClassNameInfo's natural ordering.
            Collections.sort(classNameInfoList);
            // A null result from the table starts neither list; an empty one falls back to loading
            // articles from the server.
            if (classNameInfoList.size() == 0) {
                // First article load: newsearch true makes the footer show type 1 and a fresh
                // adapter.
                new GetSubjectReadingListThread(0, true).start();
            } else {
                Message msg = new Message();
                msg.getData().putInt("index", 0);
                msg.getData().putInt("type", 12);
                handler.sendMessage(msg);
            }
        }

        btnListFoot.setOnClickListener(clickbtnListFoot);
        lvSubjectReading.setOnScrollListener(listOnScrollListener);
        lvSubjectReading.setOnItemClickListener(listOnItemClickListener);
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops queued messages so already-posted updates do not touch views after destruction.
        // isRun is cleared afterwards, which affects only loader threads whose run has not yet
        // begun.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        isRun = false;
    }
}
