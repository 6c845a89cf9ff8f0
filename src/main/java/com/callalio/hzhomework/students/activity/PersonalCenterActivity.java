/*
 * Shows the signed-in student's profile from SharedPrefs and routes each row tap to another
 * screen, a version check or a logout. onCreate reads school and grade/class into fields before
 * initViews, because initViews formats those fields into its labels. onClick is the single
 * listener for every clickable view and dispatches on the view id after a fast-click guard. Logout
 * asks the server to clear the user's platform, wipes the login keys, opens LoginActivity and
 * posts FinishActivityEvent, which onEvent also answers by finishing. The last CheckVersionTask is
 * kept in a field so a new check starts only when no earlier one is still running.
 */
package com.callalio.hzhomework.students.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.event.FinishActivityEvent;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.AppConfig;
import com.callalio.hzhomework.students.constant.BuildType;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.AppVersionUtils;
import com.callalio.hzhomework.students.tools.CheckVersionTask;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterActivity extends BaseFragActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used for intents, requests and dialogs; it stays null
	 * until onCreate runs.
	 */
	private Context context;
	private String schoolName;
	/**
	 * Grade name and class name joined with no separator, so the label shows the grade text
	 * followed directly by the class text.
	 */
	private String gradeClass;
	/**
	 * Last version check started; kept so checkVersion can tell whether one is still running.
	 */
	private CheckVersionTask updateChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		context = this;
		loadUserInfo();
		initViews();

	}

	/**
	 * Must run before initViews, which formats schoolName and gradeClass into its labels.
	 */
	private void loadUserInfo() {
		schoolName = SharedPrefs.get("xueyihzstudent_school_name");
		gradeClass = SharedPrefs.get("xueyihzstudent_grade_name")
				+ SharedPrefs.get("xueyihzstudent_class_name");
	}

	private void initViews() {
		((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
		((Button) findViewById(R.id.next_BTN)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_TV))
				.setText(getString(R.string.personal_center));
		((TextView) findViewById(R.id.school_name_TV)).setText(getString(
				R.string.student_school, schoolName));
		((TextView) findViewById(R.id.grade_class_TV)).setText(getString(
				R.string.student_grade_class, gradeClass));
		((TextView) findViewById(R.id.truename_TV)).setText(SharedPrefs
				.get("xueyihzstudent_trueName"));
		((TextView) findViewById(R.id.accountname_TV)).setText(SharedPrefs
				.get("xueyihzstudent_userName"));
		((TextView) findViewById(R.id.phone_number_TV)).setText(SharedPrefs
				.get("xueyihzstudent_phonenumber"));
		((RelativeLayout) findViewById(R.id.update_phone_RL))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.update_pwd_RL))
				.setOnClickListener(this);
		RelativeLayout helpLayout = (RelativeLayout) findViewById(R.id.use_help_RL);
		helpLayout.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.feedback_RL))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.version_RL))
				.setOnClickListener(this);
		TextView currentVersionText = (TextView) findViewById(R.id.version_TV);
		// Picks the label format by build type; if buildType matches none of the three, the
		// version text keeps whatever the layout set.
		if (AppConfig.buildType == BuildType.Debug) {
			currentVersionText.setText(getString(R.string.debug_version_code,
					AppVersionUtils.getVersionName(context)));
		} else if (AppConfig.buildType == BuildType.Test) {
			currentVersionText.setText(getString(R.string.test_version_code,
					AppVersionUtils.getVersionName(context)));
		} else if (AppConfig.buildType == BuildType.Release) {
			currentVersionText.setText(getString(R.string.current_version_code,
					AppVersionUtils.getVersionName(context)));
		}
		// Set visible here so the help row and its divider line show in every build type.
		helpLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.use_help_line).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.quit_BTN)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Drops taps that ClickGuard reports as too quick, so a double tap cannot open two screens
		// or run logout twice.
		if (ClickGuard.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.back_LL:
			finish();
			break;
		case R.id.quit_BTN:
			// Runs first because it reads the stored user id, which the following steps null out;
			// when offline it sends nothing and logout still goes ahead.
			unbindPlatform();
			// 置登陆标识为false
			SharedPrefs.put("xueyihzstudent_isLogin", false);
			// 清除用户id
			SharedPrefs.put("xueyihzstudent_userId", (String) null);
			// These two keys carry a different prefix from the login keys and are removed rather
			// than overwritten.
			SharedPrefs.remove("xueyistudent_checkBindingPhoneDate");
			SharedPrefs.remove("xueyistudent_showPersonalReportDate");
			// 跳入登录界面
			Intent quitIntent = new Intent(context, LoginActivity.class);
			startActivity(quitIntent);
			// 发送结束页面的事件
			EventBus.getDefault().post(new FinishActivityEvent());
			// Finishes directly as well, so this screen closes even if the posted event is not
			// delivered to it.
			finish();
			break;
		case R.id.update_phone_RL:
			Intent updatePhoneIntent = new Intent(context,
					UpdatePhoneNumberActivity.class);
			startActivity(updatePhoneIntent);
			break;
		case R.id.update_pwd_RL:
			Intent updatePwdIntent = new Intent(context,
					UpdatePwdNewActivity.class);
			startActivity(updatePwdIntent);
			break;
		case R.id.use_help_RL:
			Intent helpIntent = new Intent(context, WebAty.class);
			// The help page address is passed under the extra key URL.
			helpIntent.putExtra("URL", ApiUrls.HELP_URL);
			startActivity(helpIntent);
			break;
		case R.id.feedback_RL:
			Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.version_RL:
			checkVersion();
			break;
		default:
			break;
		}
	}

	/**
	 * 解除用户平台绑定
	 */
	public void unbindPlatform() {
		// Without a connection the method does nothing, so the server-side platform setting is
		// left as it was.
		if (NetworkUtil.isConnected(context)) {
			String userId = SharedPrefs.get("xueyihzstudent_userId");
			RequestBuilder builder = new RequestBuilder();
			Map<String, String> params = new HashMap<>();
			params.put("userid", userId);
			// The platform value is the literal text None, sent with the user id; the reply goes
			// to SetPlatformCallback under the tag set_user_platform_request.
			params.put("platform", "None");
			String requestUrl = builder.build(ApiUrls.SET_USER_PLATFORM_URL,
					params, null);
			RequestSender.send(context, requestUrl, new SetPlatformCallback(
					this), "set_user_platform_request");
		}
	}

	@Override
	public void onEvent(FinishActivityEvent event) {
		finish();
	}

	/**
	 * 检查新版本
	 */
	private void checkVersion() {
		if (!NetworkUtil.isConnected(context)) {
			showNetworkErrorDialog();
		} else {
			// The stored new-version flag is overwritten before every manual check.
			SharedPrefs.put("xueyistudent_checkNewVersion", "");
			// Reuses a running task instead of starting a second one; otherwise a new task object
			// is created and executed for this check.
			if (updateChecker == null || !updateChecker.isRunning()) {
				updateChecker = new CheckVersionTask(context, true);
				updateChecker.execute();
			}
		}
	}

	private void showNetworkErrorDialog() {
		new AlertDialog.Builder(context)
				.setTitle(getString(R.string.warm_prompt))
				.setMessage(getString(R.string.network_error))
				.setPositiveButton(getString(R.string.set_network),
						new NetworkSettingListener(this))
				.setNegativeButton(getString(R.string.cancel_set_network), null)
				.show();
	}

	@Override
	protected void onStop() {
		// Only the check_version_request tag is cancelled when the screen stops; the logout
		// request's tag is not.
		XyApplication.getInstance().cancelPendingRequests((Object) "check_version_request");
		super.onStop();
	}

}
