/*
 * Sets up the student app process: onCreate runs the library and state setup in a fixed order, a
 * static activity list lets exitApp finish the tracked screens, and a Volley queue carries tagged
 * requests such as the user-platform report. Eye protection is split across three classes that
 * share package-private fields here. startEyeProtect arms a Timer whose EyeRestTimerTask reads
 * isForeground, elapsedMinutes and eyeLengthThreshold, while ForegroundActivityTracker sets
 * isForeground, counts started activities and records the current BaseFragActivity. Dagger reaches
 * activities through activityInjector.
 */
package com.callalio.hzhomework.students.constant;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.QbSdk;
import com.soldatix.pay.android.YipayConfig;
import com.callalio.gkbb.AudioApplication;
import com.callalio.hzhomewok.basemodule.StudentBaseApplication;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.http.OkHttpConnection;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.SslClientFactory;
import com.callalio.hzhomework.students.http.SslSetup;
import com.callalio.hzhomework.students.tools.JsonRequest;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class XyApplication extends StudentBaseApplication implements HasActivityInjector{
	/**
	 * Filled only by addActivity and emptied by removeActivity and exitApp; the newest entry sits
	 * at the end, which is what getTopActivity returns.
	 */
	public static List<Activity> activityStack = new LinkedList<Activity>(); // 方便退出 app
	/** A singleton instance of the application class for easy access in other places */
	private static XyApplication instance;
	/**
	 * Assigned in onCreate, so getAppContext returns null before that point.
	 */
	private static Context appContext;

	public BaseFragActivity getForegroundActivity() {
		return foregroundActivity;
	}

	/**
	 * Written by ForegroundActivityTracker on create, start and resume. The tracker does not clear
	 * it on stop, so it can still point at a screen that is no longer visible.
	 */
	BaseFragActivity foregroundActivity;

	/**
	 * A request queue for performing HTTP requests with {@link Volley}.
	 */
	private RequestQueue requestQueue;

	/**
	 * Filled by Dagger field injection and handed back unchanged by activityInjector.
	 */
	@Inject DispatchingAndroidInjector<Activity> activityInjector;

	/**
	 * Non-null only while eye protection is armed; stopEyeProtect cancels the timer and sets this
	 * back to null.
	 */
	Timer timer;
	/**
	 * Both fields are changed by ForegroundActivityTracker. isForeground turns false only when
	 * startedActivityCount drops back to zero.
	 */
	boolean isForeground = false;
	int startedActivityCount = 0;

	/**
	 * A process the app runs under a different name answers false. If the pid is not found, the
	 * empty name never matches the package, so the result is also false.
	 */
	public boolean isMainProcess() {
		return getApplicationContext().getPackageName().equals(getCurrentProcessName());
	}

	/**
	 * Scans the running app processes for this pid; the last match wins, and an empty string comes
	 * back when nothing matches.
	 */
	private String getCurrentProcessName() {
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
			}
		}
		return processName;
	}

	static {
		// 实现委托模式的工厂类
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new ClassicsHeaderCreator());
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new ClassicsFooterCreator());
	}

	/**
	 * Routes FileDownloader through OkHttp connections built from the SSL client builder, with
	 * 20-second connect and read timeouts and one connection per task; none of these settings
	 * apply until commit is called.
	 */
	private void initHttp() {
		DownloadMgrInitialParams.InitCustomMaker initCustomMaker = FileDownloader.setupOnApplicationOnCreate(this);

		OkHttpClient.Builder httpClientBuilder = SslClientFactory.createHttpClientBuilder();
		httpClientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
		httpClientBuilder.readTimeout(20L, TimeUnit.SECONDS);

		initCustomMaker.connectionCreator(new OkHttpConnection.Factory(httpClientBuilder));
		initCustomMaker.connectionCountAdapter(new DownloadRetryPolicy(this));
		initCustomMaker.commit();
	}

	private void initPush() {
		// JPush is set up only once the login flag has been saved, so a logged-out user gets no
		// push setup at this launch.
		if (SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false)) {
			JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
			JPushInterface.init(this); // 初始化 JPush
		}
	}

	private void initLoginUuid() {
		// Generated once and kept in preferences, so the identifier stays the same across
		// launches; the value is a random UUID with "-android" appended.
		if (SharedPrefs.getString("LOGIN_UUID").isEmpty()) {
			// 生成登录设备唯一标识
			SharedPrefs.putString("LOGIN_UUID", UUID.randomUUID().toString() + "-android");
		}
	}

	private void initAnalytics() {
		c.j.a.a.b.a_2.a(this, 0);
	}

	/**
	 * From Android P on, processes cannot share a WebView data directory, so any process whose
	 * name differs from the package gets its own suffix.
	 */
	private void initWebViewDataDirectory() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = Application.getProcessName();
			String packageName = this.getPackageName();
			if (!packageName.equals(processName)) {
				WebView.setDataDirectorySuffix(processName);
			}
		}
	}

	private void initX5() {
		// The browser core is set up only once the agreement-dialog flag has been saved as false;
		// the flag defaults to true, so a fresh install skips this.
		if (!SharedPrefs.getBooleanWithDefault("SHOW_AGREEMENT_DIALOG", true)) {
			X5InitCallback callback = new X5InitCallback(this);
			QbSdk.initX5Environment(getApplicationContext(), callback);
		}
	}

	private void registerLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(new ForegroundActivityTracker(this));
	}

	/**
	 * Copies the saved privacy version into the static ServerUrls field, where other code reads
	 * it.
	 */
	private void initPrivacyVersion() {
		ServerUrls.userPrivacyVersion = SharedPrefs.getInt("USER_PRIVACY_VERSION");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

        // Runs here, before onCreate, so the suffix is already set before any WebView is created
        // in this process.
        initWebViewDataDirectory();
	}

	public int getEyeLengthTime() {
		return eyeLengthTime;
	}

	public int getEyeRestTime() {
		return eyeRestTime;
	}

	/**
	 * 60000 ms, so each tick adds one minute to elapsedMinutes while the app is in the foreground.
	 */
	private int timerPeriod = 60000;
	/**
	 * Starts at 1 and is replaced by the saved use length in startEyeProtect. With a length of 45,
	 * the rest screen opens on the 45th foreground tick, about 45 minutes of use.
	 */
	int eyeLengthThreshold = 1;
	int elapsedMinutes = 0;
	private int eyeLengthTime = 0;
	private int eyeRestTime = 0;
	boolean restShown = false;

    /**
     * Does nothing unless the eye-protect setting is on. Otherwise it reads the use and rest
     * lengths in minutes, falling back to the third use value and the first rest value of the
     * resource arrays. It then resets the minute count and schedules EyeRestTimerTask to run first
     * after one period and every period after that.
     */
    public void startEyeProtect(){
    	if (!SharedPrefs.getBooleanWithDefault("OPEN_PROTECT_EYE", false))
    		return;
		eyeLengthTime = SharedPrefs.getIntWithDefault("EVERYUSE_LENGTH_TIME", getResources().getIntArray(R.array.everyuse_length_values)[2]);
		eyeRestTime = SharedPrefs.getIntWithDefault("EVERYUSE_REST_TIME", getResources().getIntArray(R.array.everyuse_rest_values)[0]);
		elapsedMinutes = 0;
		// This uses the same key and default as eyeLengthTime (index 2 of everyuse_length_values),
		// so both start equal.
		eyeLengthThreshold = SharedPrefs.getIntWithDefault("EVERYUSE_LENGTH_TIME", getResources().getIntArray(R.array.everyuse_length_values)[2]);
		restShown = false;
		timer = new Timer();
		TimerTask task = new EyeRestTimerTask(this);
		timer.schedule(task, timerPeriod, timerPeriod);
	}

	/**
	 * Cancelling drops any pending ticks, and clearing the field makes a second call do nothing.
	 */
	public void stopEyeProtect(){
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AudioApplication.init(this);
		// global object
		instance = this;
		// instance and appContext must be set before setUserPlatform, which uses both.
		appContext = this.getApplicationContext();

		// JPush 推送服务
		initPush();

		// If the asset is missing or unreadable, the error is only printed and startup continues
		// without the installDefaultSsl call.
		try {
			SslSetup.installDefaultSsl(getAssets().open("xy_jzjxt"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Both calls use the saved user id; when it is null or empty, each one returns without
		// doing anything.
		setUserPlatform(SharedPrefs.getString("xueyihzstudent_userId"));
		setAlias(SharedPrefs.getString("xueyihzstudent_userId"));
		initHttp();

		// initialize the singletons
		// Just use the default Volley.newRequestQueue, or set a total different http-stack
		requestQueue = Volley.newRequestQueue(instance);

		// Release and pre-release builds keep the configured cashier base URL; every other build
		// type points it at a test server.
		YipayConfig.CASHIER_BASE_URL = BuildConfigUtil.buildType ==
				BuildConfigUtil.BuildType.Release || BuildConfigUtil.buildType ==
				BuildConfigUtil.BuildType.PreRelease ? YipayConfig.CASHIER_BASE_URL
				: "http://pay-test.example";


		// The tracker is registered before startEyeProtect, so isForeground is already being
		// updated by the time the timer's first tick arrives a full period later.
		registerLifecycleCallbacks();
		initX5();
		startEyeProtect();
		initAnalytics();
		initPrivacyVersion();
		initDatabase();
		initLoginUuid();
		initRouter();
	}

	/**
	 * ARouter serves the photo search screens the app's services ("/app/ISkillImpl"). The app's
	 * route group is also added directly, for where init's scan of the installed package finds
	 * no generated route classes.
	 */
	private void initRouter() {
		ARouter.init(this);
		ARouter.getInstance().addRouteGroup(new ARouter$$Group$$app());
	}


	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}

	public static Context getAppContext() {
		return appContext;
	}

	// 单例模式中获取唯一的BaseApplication实例
	public static synchronized XyApplication getInstance() {
		return instance;
	}

	/**
	 * Returns the most recently added activity still in the list, or null when the list is empty.
	 */
	public static Activity getTopActivity()
	{
		if (activityStack.size() > 0)
			return activityStack.get(activityStack.size() - 1); // 第一个放在了最后一个位置
		else
			return null;
	}

	// 清除别名
	public void deleteAlias() {
		JPushInterface.deleteAlias(this, 0);
	}

	/**
	 * Finishes each non-null tracked activity and empties the list. System.exit sits in finally,
	 * so the process ends even if finishing an activity throws.
	 */
	public void exitApp() {
		// 退出应用调用的方法
		try {
			for (Activity activity : activityStack) {
				if (activity != null){
					LogUtil.logInfo("atyname","正在关闭 ："+"-----"+activity.getClass().getName()+"-----");
					activity.finish();
				}
			}
			activityStack.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	/**
	 * @return The Volley Request queue, the queue will be created if it is null.
	 */
	public RequestQueue getRequestQueue() {
		// lazy initialize the request queue, the queue instance will be
		// created when it is accessed for the first time
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	/**
	 * Removing an activity that is not in the list leaves the list unchanged; the size before and
	 * after and the remaining names are all logged.
	 */
	public void removeActivity(Activity activity) {
		LogUtil.logDebug("remove_name", activity.getClass().getName());
		LogUtil.logDebug("activity_size_length_1", String.valueOf(activityStack.size()));
		activityStack.remove(activity);
		LogUtil.logDebug("activity_size_length_2", String.valueOf(activityStack.size()));
		for (Activity activity1 : activityStack) {
			LogUtil.logDebug("activity_name", activity1.getClass().getName());
		}
	}

	@Override
	public AndroidInjector<Activity> activityInjector() {
		return activityInjector;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Adds the specified request to the global queue, if tag is specified then it is used else
	 * Default TAG is used.
	 *
	 * @param req
	 * @param tag
	 */
	public <T> void addRequest(Request<T> req, String tag) {
		// A null or empty tag falls back to "BaseApplication", so
		// cancelRequests("BaseApplication") cancels every request that was added without a tag.
		req.setTag(TextUtils.isEmpty(tag) ? "BaseApplication" : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}


	public void setAlias(String alias) {
		if (alias != null && !alias.isEmpty()) {
			JPushInterface.setAlias(this, 0, alias); // 设置别名。
		}
	}

	/**
	 * Cancels every queued or running request whose tag equals the given one; getRequestQueue
	 * creates the queue first if it does not exist yet.
	 */
	public void cancelRequests(Object tag) {
		if (getRequestQueue() != null) {
			getRequestQueue().cancelAll(tag);
		}
	}

	/**
	 * Reports the user id with platform "Android" through a signed URL. It sends only for a
	 * non-empty id, only with a network connection and only in the main process, so another
	 * process running onCreate does not send the report again.
	 */
	public void setUserPlatform(final String userId) {
		if (userId == null || userId.length() == 0) {
			return;
		}
		if (!CommonUtil.isNetworkConnected(appContext)) {
			return;
		}
		if (!isMainProcess()) {
			return;
		}
		SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
		Map<String, String> queries = new HashMap<>();
		queries.put("userid", userId);
		queries.put("platform", "Android");
		String setUserPlatformUrl = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.setUserPlatformUrl, queries, null);
		// The retry policy allows one retry. With Volley's default backoff multiplier of 1, the
		// first attempt waits up to 120000 ms and the retry up to 240000 ms.
		Request<String> request = new JsonRequest(setUserPlatformUrl, new PlatformSetResponseListener(this),
				new PlatformSetErrorListener(this));
		// 设置超时2分钟
		request.setRetryPolicy(new DefaultRetryPolicy(60000 * 2, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getInstance().addRequest(request, "set_user_platform_request");
	}
}
