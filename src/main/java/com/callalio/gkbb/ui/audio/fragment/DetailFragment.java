/*
 * Shows an audio item's detail text in one of two forms. Text starting with "[" becomes timed
 * lyrics in a list that follows playback; any other text is shown plain in a selectable view
 * inside a scroll view. DetailReceiver, registered in onViewCreated, scrolls and highlights the
 * current line on playback broadcasts and replaces the text on detail broadcasts. parseLyric turns
 * raw lines into lyricLines, which findLyricIndex searches by time. Plain text is handed to
 * handler as a message, and EventBus registration spans onCreate to onDestroy.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.KnowledgeNode;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.ImgTxtView;
import com.callalio.gkbb.helper.selection.CursorHandle;
import com.callalio.gkbb.ui.audio.adapter.LrcAdapter;
import com.callalio.gkbb.utils.Logger;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

public class DetailFragment extends BaseAudioFragment {

    /**
     * Text given to the constructor, shown by setLyric once onCreateView has found the views.
     */
    private String lyric;

    ListView lyricListView;
    ScrollView scrollView;
    ImgTxtView lyricView;
    private View rootView;

    private CursorHandle selectionHelper;
    private Activity attachedActivity;
    private DetailReceiver receiver;
    /**
     * Last positive playback position received, compared against line start times in milliseconds.
     */
    private int currentTime = 0;
    /**
     * Start time of the most recent timed line; an untagged line that follows it is appended to
     * that line's text.
     */
    private Integer lastTime = 0;
    /**
     * While true, playback broadcasts leave the list position and the highlight unchanged.
     */
    boolean touching = false;

    /**
     * Lyric lines keyed by display position 0..n-1 in time order; each node's level is its start
     * in ms and its order is the time until the next line starts.
     */
    TreeMap<Integer, KnowledgeNode> lyricLines = new TreeMap<Integer,KnowledgeNode>();

    /**
     * Receives the plain-text body as message 1 from sendLyricMessage.
     */
    Handler handler = new DetailHandler(this);

    // prepare receiver
    public class DetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent){

            String action =intent.getAction();
            // Playback updates are ignored until the list view exists, for a zero or missing time,
            // and while touching is set.
            if(action.equals(AppConfig.audioPlayAction)) {
                if(lyricListView==null){
                    return;
                }

                int newTime=intent.getIntExtra("currentTime", 0);
                if(newTime > 0 && !touching) {

                    try {
                        currentTime = newTime;
                        // Scrolls the current line to the top and highlights it; any exception
                        // raised here is printed and that update is dropped.
                        int index = findLyricIndex(currentTime);
                        //高亮显示

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            lyricListView.smoothScrollToPositionFromTop(index, 0);
                        } else {
                            lyricListView.smoothScrollToPosition(index);
                        }
                        LrcAdapter adapter = (LrcAdapter)lyricListView.getAdapter();
                        if(adapter!=null) {
                            adapter.setSelectedPosition(index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(action.equals(AppConfig.detailAction)){
                // A detail broadcast replaces the shown content with its "Remark" extra,
                // re-parsing it as lyrics when it starts with "[".
                String remark = intent.getStringExtra("Remark");
                setLyric(remark);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration lasts until onDestroy, so events can still arrive while no view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.detail_frag_lay,container,false);

        lyricView = rootView.findViewById(ResourceIds.tv_detail);
        lyricListView = rootView.findViewById(ResourceIds.lvLrc);
        scrollView = rootView.findViewById(ResourceIds.sv_detail);

        // Runs after the views are found, because setLyric returns early while they are null.
        setLyric(this.lyric);

        lyricListView.setOnTouchListener(new DetailTouchListener(this));

        // Makes the plain-text view selectable with colored cursor handles; selection callbacks go
        // to DetailTextListener.
        CursorHandle.Builder builder = new CursorHandle.Builder(lyricView);
        builder.setSelectedColor(getResources().getColor(ColorResourceIds.selected_blue));
        builder.setCursorHandleSize(20.0F);
        builder.setCursorHandleColor(getResources().getColor(ColorResourceIds.cursor_handle_color));
        selectionHelper = builder.build();
        selectionHelper.setSelectListener(new DetailTextListener(this));

        lyricView.setOnClickListener(new DetailPlayClickListener(this));
        return rootView;
    }

    /**
     * Type 103 carries an audio type in index, a title in text and a URL in extra; only the URL is
     * logged, and only for a nonzero type.
     */
    public void onEventMainThread(ValueHolder event){
        if(event.type== 103){
            int audioType = event.index;
            String title = event.text;
            String url = (String)event.extra;
            if(audioType!=0) {
                Logger.debug(DetailFragment.class.getSimpleName(), "url:" + url);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops any receiver left from an earlier view before registering a new one, so a
        // recreated view leaves only one registered.
        if (receiver != null) {
            attachedActivity.unregisterReceiver(receiver);
        }
        receiver = new DetailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.detailAction);
        filter.addAction(AppConfig.audioPlayAction);
        if (Build.VERSION.SDK_INT >= 33) {
            attachedActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            attachedActivity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations from onViewCreated and onCreate before the base class tears
        // down.
        attachedActivity.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty or null text sends nothing; otherwise the text goes to handler as message 1, and
     * rendering is left to the handler.
     */
    private void sendLyricMessage(String lyric){
        if (!TextUtils.isEmpty(lyric)) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj=lyric;
            handler.sendMessage(msg);
        }
    }

    /**
     * Scrolls to the line for the given time without changing the highlight, unlike the playback
     * broadcast path.
     */
    public void scrollToTime(int time) {
        int index = findLyricIndex(time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            lyricListView.smoothScrollToPositionFromTop(index, 0);
        } else {
            lyricListView.smoothScrollToPosition(index);
        }
    }

    /**
     * Counts the lines that start before the time and steps back one, clamped at 0. With starts 0,
     * 5000 and 12000, time 6000 counts two lines and gives index 1; time 0 counts none, giving -1
     * and then 0.
     */
    public int findLyricIndex(int time) {
        int index = 0;
        for (int i = 0; i < lyricLines.size(); i++) {
            // Keys run 0..n-1, so get(i) walks every line in display order.
            KnowledgeNode value = lyricLines.get(i);
            if (value != null) {
                if (value.level < time) {
                    index++;
                }
            }
        }

        index = index - 1;
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Text beginning with "[" counts as timed lyrics; null or empty text counts as plain.
     */
    private boolean isTimeLyric(String lyric) {
        return TextUtils.isEmpty(lyric) ?false :lyric.startsWith("[");
    }

    public DetailFragment() {

    }

    public DetailFragment(String lyric) {
        this.lyric = lyric;
    }

    /**
     * Timed text is parsed before the view check, so lyricLines updates even when the list view
     * does not exist yet.
     */
    private void setLyric(String lyric) {
        if(isTimeLyric(lyric)) {
            parseLyric(lyric.split("\n"));
            LrcAdapter adapter = new LrcAdapter(attachedActivity, lyricLines);
            if(lyricListView==null){
                return;
            }
            lyricListView.setAdapter(adapter);
            // Only one form is visible at a time: timed lyrics hide the scroll view and the text
            // view and show the list.
            scrollView.setVisibility(View.GONE);
            lyricView.setVisibility(View.GONE);
            lyricListView.setVisibility(View.VISIBLE);
            lyricListView.setOnItemClickListener(new DetailItemClickListener(this));
        } else{

            // The plain-text path needs all three views and does nothing before onCreateView has
            // run.
            if(scrollView==null||lyricView==null||lyricListView==null) {
                return;
            }
            try {

                scrollView.setVisibility(View.VISIBLE);
                lyricView.setVisibility(View.VISIBLE);
                lyricListView.setVisibility(View.GONE);

                sendLyricMessage(lyric);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in two passes: first a map keyed by start time in ms, which sorts the lines and lets a
     * repeated time keep the later text, then a renumbering into display positions with durations.
     */
    public void parseLyric(String[] lyrics) {

        TreeMap<Integer, KnowledgeNode> tmpLyrics = new TreeMap<>();

        try {
            // Minutes must be exactly two digits; a tag that does not split into mm, ss and
            // fraction, such as "[00:12]", adds no line.
            Pattern timePattern = Pattern.compile("\\d{2}");

            for (int i = 0; i < lyrics.length; i++) {
                String line = lyrics[i];
                // A null entry ends parsing of all remaining lines.
                if (line == null) {
                    break;
                }

                // Tags become "@"-ended fields, so "[00:01.00][00:05.00]Hi" turns into
                // "00:01.00@00:05.00@Hi", giving two times that share the content Hi.
                String tmpLine = line.replace("[", "").replace("]", "@");

                String[] times = tmpLine.split("@");

                // A line that ends in a tag has no text, and each of its valid times gets a node
                // with an empty title.
                boolean isEmptyCotent = tmpLine.endsWith("@");
                if (isEmptyCotent) {
                    for (int j = 0; j < times.length; j++) {
                        String time = times[j];
                        time=time.replace(":",".").replace(".","@");
                        String[] parts = time.split("@");

                        Matcher minMa = timePattern.matcher(parts[0]);
                        if (parts.length == 3 && minMa.matches()){
                            int min = Integer.parseInt(parts[0]);
                            int sec = Integer.parseInt(parts[1]);
                            int mms = Integer.parseInt(parts[2]);

                            int ms = (min * 60 + sec) * 1000 + mms * 10;
                            KnowledgeNode knowledgeNode = new KnowledgeNode();
                            knowledgeNode.level = ms;
                            knowledgeNode.title = "";
                            tmpLyrics.put(ms, knowledgeNode);
                        }
                    }
                } else {
                    // The last field is the text shared by every tag on the line.
                    String content = times[times.length - 1];
                    for (int j = 0; j < times.length - 1; j++) {
                        String time = times[j];
                        // Both separators become "@", so "00:12.50" turns into "00@12@50": 0
                        // minutes, 12 seconds and 50 hundredths, giving (0*60+12)*1000+50*10 =
                        // 12500 ms.
                        time=time.replace(":",".").replace(".","@");
                        String[] parts = time.split("@");

                        Matcher minMa = timePattern.matcher(parts[0]);

                        if (parts.length == 3 && minMa.matches()){
                            int min = Integer.parseInt(parts[0]);
                            int sec = Integer.parseInt(parts[1]);
                            int mms = Integer.parseInt(parts[2]);

                            int ms = (min * 60 + sec) * 1000 + mms * 10;//总毫秒数
                            lastTime = ms;
                            KnowledgeNode knowledgeNode = new KnowledgeNode();
                            knowledgeNode.level = ms;
                            knowledgeNode.title = content;
                            tmpLyrics.put(ms, knowledgeNode);
                        }
                    }
                    // An untagged line has a single field and continues the previous timed line,
                    // so its text is appended after a newline to the node at lastTime.
                    if (times.length == 1 && tmpLyrics.get(lastTime) != null) {
                        String title = tmpLyrics.get(lastTime).getTitle();
                        tmpLyrics.get(lastTime).setTitle(title + "\n" + content);
                    }
                }

            }

        } catch (Exception e) {
            // An exception, such as one from a non-numeric field, stops parsing of the remaining
            // lines; lines parsed before it are still kept by the rebuild below.
            e.printStackTrace();
        }

        // Walks start times in ascending order, storing each node one step late so its order can
        // be set to the gap until the next start. For example, starts 0, 5000 and 12000 give
        // orders 5000 and 7000; the last node is stored with its order untouched. An empty map
        // leaves lyricLines empty.
        lyricLines.clear();
        Iterator iterator = tmpLyrics.keySet().iterator();
        KnowledgeNode lastLyric = null;
        int i = 0;
        while (iterator.hasNext()) {
            KnowledgeNode currentLyric = tmpLyrics.get(iterator.next());

            if (lastLyric != null) {

                KnowledgeNode knowledgeNode = new KnowledgeNode();
                lastLyric.order = currentLyric.level - lastLyric.level;
                lyricLines.put(new Integer(i),lastLyric);
                i++;
            }

            if (!iterator.hasNext()) {

                lyricLines.put(new Integer(i),currentLyric);
            }
            lastLyric = currentLyric;
        }
    }
}
