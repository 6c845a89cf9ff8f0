/*
 * Hosts the student's main screen, a three-page ViewPager of StudyYourselfFragment,
 * ClassSpaceFragment and AppListFragment, with radio buttons and a title image kept in step with
 * the selected page. onCreate reads user data from SharedPrefs, builds the pages, registers a
 * force-update receiver, sends login and show broadcasts and may open the eye-rest screen. On
 * every resume it checks for a new version and checks phone binding, which may open the password
 * page. The receiver registered in onCreate is removed in onDestroy, and results from started
 * activities are forwarded to the class-space page.
 */
package com.callalio.hzhomework.students.view.writingpad;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.HomePagerAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.ControlDataModel;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.UpdateDialog;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.AppInfoUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.UpdateVersion;
import com.callalio.hzhomework.students.view.personal.EyeRestActivity;
import com.callalio.hzhomework.students.view.personal.MyCenterActivity;
import com.callalio.hzhomework.students.view.personal.UpdateDefaultPwdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class HaxueMainActivity extends BaseFragActivity implements View.OnClickListener {

  /**
   * Tag passed to cancelRequests in onStop, so pending requests under it stop when the screen is
   * hidden.
   */
  private String requestTag = "main_page_check_version_request";
  /**
   * Pages in pager order: index 0 StudyYourselfFragment, 1 ClassSpaceFragment, 2 AppListFragment;
   * onPageSelected relies on this order.
   */
  private List<Fragment> mFragments;
  /**
   * Kept apart from the list so onActivityResult can forward results to the class-space page.
   */
  private ClassSpaceFragment mClassSpaceFragment;
  private UpdateVersion updateVersion;
  private ImageView ivHaxueTitle;
  /**
   * Last update dialog shown; onHasNewVersion checks it so a repeated check does not stack a
   * second dialog over a visible one.
   */
  private UpdateDialog mUpdateVersionDialog;
  private String userId;
  private String mTrueName;
  private String mGradeName;
  private Context mContext;
  /**
   * On the force-update action it clears the stored update time, finishes this screen, lets the
   * application exit, then ends the process with System.exit(0), so nothing after it runs.
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.callalio.hzhomework.students.FORCE_UPDATA")) {
        SharedPrefs.putString("xueyihzstudent_UpdateTime", "");
        finish();
        XyApplication.getInstance().exitApp();
        System.exit(0);
      }
    }
  };


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarFullTransparent();
    setContentView(R.layout.activity_main_page);
    mContext = this;
    // Must run before findViewsAndSetListener, which reads the names and the fragment list filled
    // here.
    getBasicData();
    registerBroadcastReceiver();
    sendControlBroadcast();
    findViewsAndSetListener();
    // A nonzero REST_REMAIN_TIME opens EyeRestActivity over this screen and stops the
    // application's eye-protect handling.
    int remainT = SharedPrefs.getInt("REST_REMAIN_TIME");
    if (remainT != 0) {
      startActivity(new Intent(mContext, EyeRestActivity.class));
      XyApplication.getInstance().stopEyeProtect();
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // mClassSpaceFragment is set by getBasicData in onCreate, so it is non-null by the time any
    // result arrives.
    mClassSpaceFragment.onActivityResult(requestCode, resultCode, data);
  }

  public static void jumpToMe(Context context) {
    Intent intent = new Intent(context, HaxueMainActivity.class);
    context.startActivity(intent);
  }

  /**
   * 注册自定义的广播栏目
   */
  private void registerBroadcastReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.callalio.hzhomework.students.FORCE_UPDATA");
    // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
    // registered throws IllegalArgumentException.
    registerReceiver(mBroadcastReceiver, filter);
  }

  /**
   * 设置控制广播
   */
  private void sendControlBroadcast() {
    String xyUserName = SharedPrefs.getString("xueyihzstudent_userId");
    String trueName = SharedPrefs.getString("xueyihzstudent_trueName");
    // Serialises user id, true name and the constant 1 to JSON and sends it as the data extra of
    // the login broadcast, followed by two show broadcasts.
    ControlDataModel controlDataModel = new ControlDataModel(xyUserName, trueName, 1);
    Gson gson = new Gson();
    String controlJson = gson.toJson(controlDataModel);

    Intent loginIntent = new Intent("com.fundot.launcher.login");
    loginIntent.putExtra("data", controlJson);
    sendBroadcast(loginIntent);

    Intent showIntent = new Intent("com.fundot.p4bu.home-show");
    sendBroadcast(showIntent);

    Intent recentIntent = new Intent("com.fundot.p4bu.recent-show");
    sendBroadcast(recentIntent);
  }

  @Override
  public void onBackPressed() {
    // When ResourceUtils says to intercept, the back press is consumed and the activity stays
    // open.
    if (ResourceUtils.interceptBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the version and phone checks repeat each time the screen returns.
    if (ResourceUtils.shouldCheckUpdate()) {
      checkUpdate();
    }
    getUnreadMsgCount();
    checkBindingPhone();
  }

  private void checkBindingPhone() {
    boolean isCheckPhone =
        SharedPrefs.getBooleanWithDefault("xueyistudent_isCheckPhone", false);
    String checkBindingPhoneDate =
        SharedPrefs.getString("xueyistudent_checkBindingPhoneDate");
    String phonenumber =
        SharedPrefs.getString("xueyihzstudent_phonenumber");
    // All three must hold: the flag is on, the stored check date differs from today, and the
    // stored phone is blank after trimming. Example: flag true, a stored date other than today,
    // phone "  " opens the password page; any non-blank phone skips it.
    if (isCheckPhone
        && !checkBindingPhoneDate.equals(DateFormatUtil.getTodayDate())
        && phonenumber.trim().equals("")) {
      skipToUpdatePwdActivity();
    }
  }

  private void checkUpdate() {
    // Offline devices skip the check entirely and no listener is set.
    if (!CommonUtil.isNetworkConnected(mContext)) {
      return;
    }
    updateVersion = new UpdateVersion(mContext);
    updateVersion.setUpdateListener(new UpdateVersion.UpdateListener() {
      @Override
      public void onNewUserPrivacy() {

      }

      @Override
      public void onNoNewVersion() {

      }

      public void onCancelUpdate() {

      }

      @Override
      public void onHasNewVersion(String newVersionNumber, String updateTime,
          boolean isForcedUpdate,
          String data) {
        // Shows a dialog only when none exists or the previous one is no longer showing, since
        // each resume can trigger another check.
        if (mUpdateVersionDialog == null || mUpdateVersionDialog.getDialog() == null
            || !mUpdateVersionDialog.getDialog().isShowing()) {
          showUpdateDialog(newVersionNumber, updateTime, data, isForcedUpdate);
        }
      }
    });
    updateVersion.checkForUpdate();
  }

  /**
   * 显示版本更新对话框
   * @param versionName    （版本号）
   * @param onlineTime  （更新时间）
   * @param path           （下载链接）
   */
  private void showUpdateDialog(String versionName, String onlineTime, final String path,
      boolean isForce) {

    String version = AppInfoUtil.getAppVersionName(mContext);
    String title = mContext.getString(R.string.pls_update);
    // Fills the update message with the installed version, the new version, the online time, and a
    // forced or optional notice chosen by isForce.
    String message = mContext.getString(R.string.version_update_msg,
        version,
        versionName,
        onlineTime,
        mContext.getString(isForce ? R.string.force_update_msg : R.string.update_choice_msg));
    // path carries the data string from onHasNewVersion into the dialog.
    mUpdateVersionDialog = UpdateDialog.newInstance(title, message, path, isForce, versionName)
        .setListener(new UpdateDialog.UpdateActionListener() {
          @Override
          public void onSure() {

          }

          @Override
          public void onCancel() {

          }
        });
    mUpdateVersionDialog.show(getSupportFragmentManager().beginTransaction(), null);
  }


  @Override
  protected void onStop() {
    // Cancels pending requests under requestTag before the base onStop runs.
    XyApplication.getInstance().cancelRequests(requestTag);
    super.onStop();
  }

  protected void setStatusBarFullTransparent() {
    // Below API 21 the status bar is left unchanged; from 21 on, content is laid out under the
    // bar, which is drawn transparent.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
  }

  @SuppressLint("SetTextI18n")
  private void findViewsAndSetListener() {
    ImageView ivHaxuePersonalCenter = findViewById(R.id.iv_personal_center);
    ivHaxuePersonalCenter.setOnClickListener(this);
    TextView tvHaxueTeacherName = findViewById(R.id.tv_teacher_name);
    tvHaxueTeacherName.setText(mTrueName);
    TextView tvGrade = findViewById(R.id.tv_grade);
    tvGrade.setText(mGradeName);

    // Page 0 is shown first, so only the self-study button starts checked.
    final RadioButton rbStudyYourself = findViewById(R.id.rb_study_yourself);
    rbStudyYourself.setChecked(true);
    final RadioButton rbClassSpace = findViewById(R.id.rb_class_space);
    rbClassSpace.setChecked(false);
    final RadioButton rbAppList = findViewById(R.id.rb_this_class);
    rbAppList.setChecked(false);
    ivHaxueTitle = findViewById(R.id.iv_haxue_title);
    final ViewPager viewpager = findViewById(R.id.viewpager);
    // With three pages, a limit of 2 keeps every page alive, so switching tabs does not rebuild
    // fragments.
    viewpager.setOffscreenPageLimit(2);
    HomePagerAdapter fragmentListPagerAdapter =
        new HomePagerAdapter(getSupportFragmentManager(), mFragments);
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Page 0 uses one title image and pages 1 and 2 share the other; each radio button is
        // checked only for its own index.
        ivHaxueTitle.setImageResource(position == 0 ? R.drawable.imgliuxue : R.drawable.imgbanji);
        rbStudyYourself.setChecked(position == 0);
        rbClassSpace.setChecked(position == 1);
        rbAppList.setChecked(position == 2);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    viewpager.setAdapter(fragmentListPagerAdapter);
  }

  /**
   * 获取基础数据
   */
  private void getBasicData() {
    userId = SharedPrefs.getString("xueyihzstudent_userId");
    mTrueName = SharedPrefs.getString("xueyihzstudent_trueName");
    mGradeName = SharedPrefs.getString("xueyihzstudent_grade_name");
    mFragments = new ArrayList<>();
    mFragments.add(StudyYourselfFragment.newInstance());
    mClassSpaceFragment = ClassSpaceFragment.newInstance();
    mFragments.add(mClassSpaceFragment);
    mFragments.add(AppListFragment.newInstance());
  }

  /**
   * 构建获取未读消息数量的请求参数
   */
  private void getUnreadMsgCount() {
    if (!CommonUtil.isNetworkConnected(mContext)) {
      return;
    }
    Map<String, String> requestBody = new HashMap<>();
    requestBody.put("userid", userId);
    String sign = SignUtil.generateSign(requestBody);
    requestBody.put("sign", sign);
  }

  @Override
  public void onClick(View v) {
    // Rapid repeated clicks, as judged by ClickGuard, are dropped before any navigation.
    if (ClickGuard.isRapidClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.iv_personal_center:
        skipToPersonalCenter();
        break;
    }
  }

  /**
   * 跳转个人中心
   */
  private void skipToPersonalCenter() {
    startActivity(new Intent(mContext, MyCenterActivity.class));
  }

  /**
   * 前往更改密码页面
   */
  private void skipToUpdatePwdActivity() {
    String userId = SharedPrefs.getString("xueyihzstudent_userId");
    String className = SharedPrefs.getString("xueyihzstudent_class_name");
    String trueName = SharedPrefs.getString("xueyihzstudent_trueName");
    Intent intent = new Intent(mContext, UpdateDefaultPwdActivity.class);
    int id = 0;
    // A null or non-numeric user id throws inside valueOf and the exception is swallowed, so
    // USER_ID falls back to 0.
    try {
      id = Integer.valueOf(userId);
    } catch (Exception m) { }
    intent.putExtra("USER_ID", id);
    intent.putExtra("FROM_LOGIN", false);
    intent.putExtra("CLASS_NAME", className);
    intent.putExtra("TRUE_NAME", trueName);
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(mBroadcastReceiver);
    super.onDestroy();
  }
}
