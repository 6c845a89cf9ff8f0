/*
 * Sends the notification-opened broadcast that the push SDK would deliver and checks which
 * activity the app's receiver starts. Each call to open sends one payload, lets the main looper
 * settle, and takes the next started activity. A Notice push opens that notice's detail, other
 * types open the message list, and a payload that is not JSON opens nothing. With no user logged
 * in, a push leads to the login screen instead.
 */
package com.callalio.hzhomework.students.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.view.main.HomeSession;
import com.callalio.hzhomework.students.view.main.LoginActivity;
import com.callalio.hzhomework.students.view.message.MyNoticeActivity;
import com.callalio.hzhomework.students.view.message.NoticeDetailActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A push notification the user opens, delivered to the receiver the manifest declares. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyReceiverPushTest {

  /**
   * The category and package are set to the app's own package, so the receiver declared in the
   * manifest matches the broadcast.
   */
  private static Intent open(String extra) {
    Application app = RuntimeEnvironment.getApplication();
    Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
    push.addCategory(app.getPackageName());
    push.setPackage(app.getPackageName());
    push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
    app.sendBroadcast(push);
    LaunchApp.settle(100);
    // getNextStartedActivity consumes the entry it returns, so each call sees only what its own
    // broadcast started, or null.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void openedNoticePushOpensThatNoticeOtherPushesTheMessages() {
    HomeSession.loginStudent01();
    Intent notice = open("{\"from\":\"teacher\",\"pushtype\":\"Notice\",\"recid\":3}");
    assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
    // The payload's recid 3 arrives as the NOTICE_ID extra.
    assertEquals(3, notice.getIntExtra("NOTICE_ID", 0));
    // A receiver context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start
    // an activity from it.
    assertTrue((notice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    // Any pushtype other than Notice leads to the message list.
    Intent other = open("{\"pushtype\":\"Homework\",\"recid\":1}");
    assertEquals(MyNoticeActivity.class.getName(), other.getComponent().getClassName());
    // a payload that does not parse is dropped: nothing opens
    assertNull(open("not json"));
  }

  @Test
  public void pushWithNoUserLoggedInOpensLogin() {
    // SharedPrefs keeps its preferences object across tests: log out what an earlier test stored
    com.callalio.hzhomework.students.tools.SharedPrefs.putString("xueyihzstudent_userId", "");
    // An empty stored user id counts as logged out, so the push opens login instead of a notice.
    Intent login = open("{\"pushtype\":\"Notice\",\"recid\":3}");
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
  }
}
