/*
 * Lock-screen player view that shows the time, the date, the current track's name and its cover
 * over a blurred backdrop, and sends playback controls as broadcasts. MyBroadcastReceiver is
 * registered for the lock-screen action in onCreate and removed in onDestroy; a received track
 * starts CoverLoadTask, and a received state repaints the pause icon. onResume starts a
 * TimeTickThread that posts the current Date to LockScreenTimeHandler, and onPause clears running
 * so that loop ends. onResume also broadcasts command 258 to the player service. The favourite
 * button toggles the collect state over the network, and sliding the layout finishes the activity.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.callalio.gkbb.AnimResources;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.StackBlur;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.ImageOptions;
import com.callalio.gkbb.view.SlidingFinishLayout;
import com.callalio.gkbb.view.floatview.FloatWindowManager;
import com.callalio.gkbb.view.shimmer.ShimmerAnimator;
import com.callalio.gkbb.view.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁屏界面
 */
@SuppressWarnings("deprecation")
public class LockScreen extends BaseActivity implements View.OnClickListener {

    private SlidingFinishLayout slidingLayout;
    TextView timeView;
    TextView dateView;
    private TextView audioNameView;
    private ShimmerTextView unlockView;
    private ShimmerAnimator shimmerHelper;
    private ImageView previousButton, pauseButton, nextButton, favButton, iconView;
    private MyBroadcastReceiver receiver;
    /**
     * The time handler drops any message whose what differs from this value; TimeTickThread stamps
     * each tick with it.
     */
    int messageWhat = 1;
    /**
     * Read by TimeTickThread on its own thread; set true in onResume and false in onPause, which
     * ends the tick loop at its next check.
     */
    boolean running = true;
    /**
     * Built while the activity is constructed on the main thread, so its messages run there and
     * may touch the time views.
     */
    Handler timeHandler = new LockScreenTimeHandler(this);
    /**
     * coverBitmap holds the downloaded cover, croppedBitmap its centre cut to the screen's aspect
     * ratio, and blurredBitmap the shrunken, blurred backdrop; CoverLoadTask writes all three.
     */
    private Bitmap coverBitmap, croppedBitmap, blurredBitmap;
    private String audioName;

    // 专辑封面的加载地址
    private String iconPath;

    /**
     * File id of the current track; findIndex uses it to locate the track in the playlist for
     * previous and next.
     */
    private String audioFileId;

    // 专辑Id
    private int audioId;

    // 当前的播放状态
    private int playState = 1;

    /**
     * Lookup list for previous and next, both of which wrap around its ends.
     */
    private List<AudioItem> playlist = new ArrayList<AudioItem>();

    private View mainLayout;

    /**
     * Sliding the whole layout finishes the activity through SlideFinishListener; the four buttons
     * route to onClick.
     */
    private void initView() {
        slidingLayout = findViewById(ResourceIds.lock_screen_finish);
        slidingLayout.setOnSildingFinishListener(new SlideFinishListener(this));
        slidingLayout.setTouchView(slidingLayout);
        mainLayout = findViewById(ResourceIds.lock_screen_all);
        timeView = findViewById(ResourceIds.tv_lock_screen_time);
        dateView = findViewById(ResourceIds.tv_lock_screen_date);
        audioNameView = findViewById(ResourceIds.tv_lock_screen_audioname);
        unlockView = findViewById(ResourceIds.tv_lock_screen_unlock);
        previousButton = findViewById(ResourceIds.img_lock_screen_previous);
        pauseButton = findViewById(ResourceIds.img_lock_screen_pause);
        nextButton = findViewById(ResourceIds.img_lock_screen_next);
        favButton = findViewById(ResourceIds.img_lock_screen_fav);
        iconView = findViewById(ResourceIds.img_lock_screen_icon);

        previousButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition applies to the finish that super just requested, so it must
        // follow that call.
        super.onBackPressed();
        // 退出动画
        overridePendingTransition(0, AnimResources.base_slide_right_out);
    }

    /**
     * Previous and next force the pause icon at once if playback was paused and a track was sent. The pause button does
     * not change playState here; the icon waits for a "state" broadcast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.img_lock_screen_previous) {
            // With an empty playlist prevAudio is null, so nothing is sent and the icon stays as
            // it is.
            AudioItem prevAudio = getPrevAudio(audioFileId);
            sendAudioCommand(294, prevAudio);
            if (playState == 0 && prevAudio != null) {
                playState = 1;
                updatePauseIcon();
            }
        } else if (id == ResourceIds.img_lock_screen_pause) {
            // 292 is sent while playState is 1 and 291 otherwise, and isPausedByUser is set to
            // match.
            if (playState == 1) {
                sendCommand(292);
                AppConfig.isPausedByUser = true;
            } else {
                sendCommand(291);
                AppConfig.isPausedByUser = false;
            }
        } else if (id == ResourceIds.img_lock_screen_next) {
            // getNextAudio never returns null, so a command is always sent and a paused icon
            // always flips to pause; with an empty playlist the item sent is a blank AudioItem.
            sendAudioCommand(295, getNextAudio(audioFileId));
            if (playState == 0) {
                playState = 1;
                updatePauseIcon();
            }
        } else if (id == ResourceIds.img_lock_screen_fav) {
            toggleFav();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.lock_screen);
        // 注册广播
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.lockScreenAction);
        // From API 33 a runtime receiver must declare its export status; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app and the system.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        initView();

        // The unlock hint shimmers for 2 s with 0.3 s between repeats.
        shimmerHelper = new ShimmerAnimator();
        shimmerHelper.setDuration(2000L);
        shimmerHelper.setRepeatDelay(300L);
        shimmerHelper.attach(unlockView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stays registered while the
        // activity is only paused.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed without calling super, so it does not leave the screen; sliding
        // the layout does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets TimeTickThread leave its loop when it next checks the flag.
        running = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatWindowManager.dismiss(AudioApplication.appContext);
        running = true;
        startTimeThread();
        Intent intent = new Intent();
        intent.setAction(AppConfig.audioPlayerServiceAction);
        intent.putExtra("command", 258);
        intent.putExtra("LockScreen", 1);
        sendBroadcast(intent);
    }

    /**
     * Linear search by audioFileId. An unknown id or an empty list gives 0, so next then moves to
     * index 1 and previous to the last item.
     */
    private int findIndex(String audioFileId) {
        if (playlist.size() > 0) {
            for (int i = 0; i < playlist.size(); i++) {
                if (TextUtils.equals(playlist.get(i).audioFileId, audioFileId))
                    return i;
            }
        }
        return 0;
    }

    // 根据播放状态更新播放|暂停图标
    private void updatePauseIcon() {
        // 0 shows the play image; any other value, including the default 1, shows the pause image.
        if (playState == 0) {
            pauseButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.lock_play));
        } else {
            pauseButton.setBackgroundDrawable(getResources().getDrawable(DrawableIds.lock_pause));
        }
    }

    // 更新专辑封面以及音频名称
    private void updateCoverAndName() {
        // The name appears at once; the cover and background follow when CoverLoadTask finishes.
        audioNameView.setText(audioName);
        new CoverLoadTask().execute();
    }

    // 开启时间更新线程
    private void startTimeThread() {
        new TimeTickThread(this).start();
    }

    /**
     * Calendar numbers the days from Sunday as 1 to Saturday as 7, and each number is mapped to
     * its Chinese weekday name.
     */
    public static String formatWeekday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String weekday = cal.get(Calendar.DAY_OF_WEEK) + "";
        if ("1".equals(weekday)) {
            weekday = "星期日";
        } else if ("2".equals(weekday)) {
            weekday = "星期一";
        } else if ("3".equals(weekday)) {
            weekday = "星期二";
        } else if ("4".equals(weekday)) {
            weekday = "星期三";
        } else if ("5".equals(weekday)) {
            weekday = "星期四";
        } else if ("6".equals(weekday)) {
            weekday = "星期五";
        } else if ("7".equals(weekday)) {
            weekday = "星期六";
        }

        return weekday;
    }

    /**
     * formatDate and formatTime return null for a null date; otherwise they build a new
     * SimpleDateFormat per call in the default locale and time zone.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdf;
        String time = null;
        if (date == null || "".equals(date)) {
            return null;
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            time = sdf.format(date);
        }
        return time;
    }

    public static String formatTime(Date date) {
        SimpleDateFormat sdf;
        String time = null;
        if (date == null || "".equals(date)) {
            return null;
        } else {
            sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(date);
        }
        return time;
    }

    /**
     * A null item sends nothing; otherwise the track's file path, file id, AudioID and name go out
     * with the control code.
     */
    public void sendAudioCommand(int command, AudioItem audioItem) {
        if (audioItem == null)
            return;
        Intent intent = new Intent(AppConfig.audioPlayControlAction);
        intent.putExtra("control", command);
        intent.putExtra("FilePath", audioItem.filePath);
        intent.putExtra("AudioFileID", audioItem.audioFileId);
        intent.putExtra("AudioID", audioItem.audioId);
        intent.putExtra("Name", audioItem.name);
        sendBroadcast(intent);
    }

    /**
     * An empty playlist returns a blank AudioItem rather than null. With 4 items and the current
     * one at index 3, the result wraps to index 0.
     */
    public AudioItem getNextAudio(String audioFileId) {
        int index = findIndex(audioFileId);
        if (playlist == null || playlist.size() == 0)
            return new AudioItem();
        return playlist.get((index + 1) % playlist.size());
    }

    public void sendCommand(int command) {
        Intent intent = new Intent(AppConfig.audioPlayControlAction);
        intent.putExtra("control", command);
        sendBroadcast(intent);
    }

    /**
     * An empty playlist returns null. With 4 items and the current one at index 0, the result
     * wraps to index 3.
     */
    public AudioItem getPrevAudio(String audioFileId) {
        if (playlist.size() == 0)
            return null;
        int index = findIndex(audioFileId);
        int prevIndex = index - 1;
        if (prevIndex < 0) {
            prevIndex = playlist.size() - 1;
        }
        return playlist.get(prevIndex);
    }

    /**
     * Starts the two-step toggle with no state, so the first request only asks for the current
     * state.
     */
    private void toggleFav() {
        requestCollect(null);
    }

    /**
     * POST audioUserCollectionUrl for the playing track: without a state it answers the track's
     * collect state, which is then turned over ("1" collects, "0" takes it out of the collection).
     * The new state goes to the playlist as ValueHolder 56 (collected) or 57 (not).
     */
    private void requestCollect(final String state) {
        final String trackId = String.valueOf(audioId);
        AudioApplication.requestQueue.add(new AuthStringRequest(Request.Method.POST, AppConfig.audioUserCollectionUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The answer is read as a JSON array whose first object holds
                            // collectionStates; a parse failure is only printed, and no event is
                            // posted.
                            JSONObject answer = new JSONArray(response).getJSONObject(0);
                            boolean collected = "1".equals(answer.optString("collectionStates"));
                            if (state == null) {
                                // If the query answers "1", the second request sends "0"; the
                                // event then follows collectionStates in that second answer.
                                requestCollect(collected ? "0" : "1");
                                return;
                            }
                            AudioItem item = new AudioItem();
                            item.audioId = trackId;
                            item.audioFileId = answer.optString("audioFileID");
                            item.collectId = answer.optString("UserCollectionID");
                            ValueHolder h = new ValueHolder(collected ? 56 : 57);
                            h.extra = item;
                            EventBus.getDefault().post(h);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = CommonUtil.buildCommonParams();
                params.put("audioID", trackId);
                // The query call sends only the common parameters and audioID; the toggle call
                // adds the wanted state.
                if (state != null) {
                    params.put("collectionStates", state);
                }
                return params;
            }
        });
    }

    /**
     * 专辑封面及背景的加载任务
     */
    class CoverLoadTask extends AsyncTask<Void, Void, Bitmap[]> {
        /**
         * Slot 0 holds the cover and slot 1 the blurred backdrop.
         */
        Bitmap[] bitmaps = new Bitmap[2];

        @Override
        protected Bitmap[] doInBackground(Void... params) {
            // 4.0以下不显示图片
            if (DeviceUtil.getSdkVersion() < 14) {
                // Returning null makes onPostExecute paint the plain night background instead.
                return null;
            }
            String url = AppConfig.audioIconUrl + iconPath;
            coverBitmap = ImageOptions.loadBitmap(url);
            long t = System.currentTimeMillis();
            if (coverBitmap != null) {
                bitmaps[0] = coverBitmap;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int h = dm.heightPixels;
                int w = dm.widthPixels;
                // 封面图的高度
                int ch = coverBitmap.getHeight();
                int cw = coverBitmap.getWidth();
                // 横屏
                if (h < w) {
                    int mch = h * cw / w;
                    croppedBitmap = Bitmap.createBitmap(coverBitmap, 0, (ch - mch) / 2, cw,
                            mch);
                } else {
                    // Portrait example: a 1080x1920 screen and a 600x600 cover give mcw =
                    // 1080*600/1920 = 337, so a 337x600 strip starting at x 131 keeps the screen's
                    // aspect ratio.
                    int mcw = w * ch / h;
                    croppedBitmap = Bitmap.createBitmap(coverBitmap, (cw - mcw) / 2, 0, mcw,
                            ch);
                }
                // The image is shrunk to 1/14 before blurring: the 337x600 crop becomes 24x42 and
                // is drawn with bitmap filtering through the scaled canvas. StackBlur with radius
                // 16 then spreads it further.
                blurredBitmap = Bitmap.createBitmap((int) (croppedBitmap.getWidth() / 14f),
                        (int) (croppedBitmap.getHeight() / 14f), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(blurredBitmap);
                canvas.scale(1 / 14f, 1 / 14f);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(croppedBitmap, 0, 0, paint);
                blurredBitmap = StackBlur.blur(blurredBitmap, (int) 16f, true);
                bitmaps[1] = blurredBitmap;
            } else
                bitmaps = null;
            System.out.println(System.currentTimeMillis() - t + "ms");
            return bitmaps;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap[] result) {
            // Runs on the main thread, so the views can be set here.
            if (result != null) {
                iconView.setImageBitmap(result[0]);
                mainLayout.setBackgroundDrawable(new BitmapDrawable(result[1]));
            } else {
                mainLayout.setBackgroundColor(AudioApplication.appContext.getResources()
                        .getColor(ColorResourceIds.bgcolor_0_night));
            }
            super.onPostExecute(result);
        }

    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Track fields change only when the name, the icon path and a non-zero AudioID are all
            // present. The state extra is read separately, with -1 meaning absent, so one
            // broadcast may update either or both.
            int audioId = intent.getIntExtra("AudioID", 0);
            String iconPath = intent.getStringExtra("IconPath");
            String audioName = intent.getStringExtra("Name");
            String audioFileId = intent.getStringExtra("AudioFileID");
            if (audioName != null && iconPath != null && audioId != 0) {
                LockScreen.this.audioId = audioId;
                LockScreen.this.audioFileId = audioFileId;
                LockScreen.this.iconPath = iconPath;
                LockScreen.this.audioName = audioName;
                updateCoverAndName();
            }
            int state = intent.getIntExtra("state", -1);
            if (state != -1) {
                playState = state;
                updatePauseIcon();
            }
        }

    }

}
