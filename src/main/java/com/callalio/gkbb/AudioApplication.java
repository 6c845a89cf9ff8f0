/*
 * Keeps process-wide state in static fields and sets up shared services once through init: a
 * Volley queue, the image loader with its header-adding downloader, logging and the LaTeX
 * renderer. The sleep timer posts message 1 to a Handler after a number of minutes, so that
 * AudioStopHandler can clear keep-screen-on. The countdown timer posts ValueHolder events as it
 * ticks and broadcasts an audio control intent when it ends. init must run before anything that
 * reads appContext.
 */
package com.callalio.gkbb;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.BehaviorPrefs;
import com.callalio.gkbb.helper.listener.ScreenOnListener;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

import de.greenrobot.event.EventBus;

public class AudioApplication {

    /**
     * Null until init runs. The image loader setup, the sleep timer setup and the countdown's
     * finish broadcast all read it.
     */
    public static Context appContext;
    public static RequestQueue requestQueue;
    /**
     * startCountDown cancels the previous timer before replacing it, so at most one runs at a
     * time.
     */
    public static SleepCountDownTimer countDownTimer;
    /**
     * Minutes read from preferences at init; -1 schedules no timeout.
     */
    public static int lockScreenTime;
    public static int lockScreenRemaining;
    public static float playbackSpeed = 1.0f;
    public static ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * ImageDownloader reads this on every connection, so a new token applies to downloads opened
     * after the change.
     */
    public static String userToken = "";
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have one.
     */
    private static Handler handler = new AudioStopHandler();
    /**
     * Package-private so AudioStopHandler can reach it; both users skip it when null.
     */
    static ScreenOnListener sleepTimerListener;
    public static AudioApplication instance;

    public AudioApplication() {
    }

    public static void setUserToken(String userToken) {
        AudioApplication.userToken = userToken;
    }

    public static AudioApplication getInstance() {
        return instance;
    }

    private static void initImageLoader() {
        File imageLoaderDir = new File(StoragePaths.getPicturesImageLoaderDirFor(appContext));

        // LIFO order loads the most recently requested images first. Disc cache file names are MD5
        // hashes of the image URIs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024)) // 5MB
                .memoryCacheSize(5 * 1024 * 1024) // 5MB
                .discCacheSize(10 * 5 * 1024 * 1024) // 50MB
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) // 缓存到文件系统上的图片张数，这里是100。
                .discCache(new UnlimitedDiscCache(imageLoaderDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new ImageDownloader(appContext))
                .build();
        ImageLoader.getInstance().init(config);
        L.disableLogging();
    }

    private static void initLockScreenTime() {
        lockScreenTime = BehaviorPrefs.getInt(appContext, "lockScreenTime");
        setSleepTimer(lockScreenTime);
    }

    /**
     * appContext is assigned first because the later steps read it. initLockScreenTime also
     * schedules the sleep timer at once.
     */
    public static void init(Context context) {
        appContext = context;
        // 初始化请求队列
        requestQueue = Volley.newRequestQueue(appContext);
        // 初始化锁屏时间
        initLockScreenTime();
        // 初始化图片加载器
        initImageLoader();
        Logger.setEnabled(true);
        VolleyLog.DEBUG = true;
        // 初始化公式显示控件
        AjLatexMath.init(appContext);
    }

    public static void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing before init has created the queue. A failure is only logged.
     */
    public static void cancelRequests(String TAG) {
        try {
            if (requestQueue != null) {
                requestQueue.cancelAll(TAG);
            }
        } catch (Exception e) {
            Logger.error("LeSportsApplication", "tag ==" + TAG + "的请求取消失败");
        }
    }

    /**
     * Called from a page's onStop. No per-page state is kept here, so there is nothing to end.
     */
    public static void onPageStop() {
    }

    /**
     * Both values are milliseconds: startCountDown(600000, 1000) ticks about once a second for ten
     * minutes.
     */
    public static void startCountDown(long total, long interval) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new SleepCountDownTimer(total, interval);
        countDownTimer.start();
    }

    /**
     * Any pending message 1 is dropped so only one timeout is queued. Time 5 gives 5 * 1000 * 60 =
     * 300000 ms, and -1 leaves keep-screen-on set with no timeout.
     */
    public static void setSleepTimer(long time) {
        if (sleepTimerListener != null) {
            sleepTimerListener.setKeepScreenOn(true);
        }
        handler.removeMessages(1);
        if (time != -1) {
            Message message = handler.obtainMessage(1);
            // time 以分钟为单位
            handler.sendMessageDelayed(message, time * 1000 * 60);
        }
    }

    static class SleepCountDownTimer extends CountDownTimer {


        public SleepCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ValueHolder valueHolder = new ValueHolder(83);
            // index carries the remaining milliseconds cast to int, enough for about 24.8 days.
            // text is "1" while counting and "0" in the final event.
            valueHolder.index = (int) millisUntilFinished;
            valueHolder.text = "1";
            EventBus.getDefault().post(valueHolder);
        }

        @Override
        public void onFinish() {
            // Resets the remaining time, broadcasts control value 292, sets
            // AppConfig.isPausedByUser and posts a final event with index 0.
            lockScreenRemaining = 0;
            Intent intent = new Intent();
            intent.setAction(AppConfig.audioPlayControlAction);
            intent.putExtra("control", 292);
            appContext.sendBroadcast(intent);
            AppConfig.isPausedByUser = true;
            ValueHolder valueHolder = new ValueHolder(83);
            valueHolder.index = 0;
            valueHolder.text = "0";
            EventBus.getDefault().post(valueHolder);
        }
    }

    public static class ImageDownloader extends BaseImageDownloader {

        public ImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            // Connect and read timeouts are 5 s and 30 s. Both headers go on every image request
            // made through the loader.
            HttpURLConnection connection = super.createConnection(url, extra);
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestProperty("client-info", CommonUtil.buildAppUrl());
            connection.setRequestProperty("User-Token", userToken);
            return connection;
        }
    }

}
