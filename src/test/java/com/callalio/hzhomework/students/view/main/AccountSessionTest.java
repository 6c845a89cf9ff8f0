/*
 * Robolectric tests, run with a paused main looper, cover three things: logging out from the
 * personal centre, a "signed in elsewhere" notice that must survive recreating the home screen,
 * and the update check on the login screen against the stub server's latest version. Each test
 * drives screens through the Flows and Acct helpers and calls LaunchApp.settle so that queued work
 * runs. Only then does it look for dialog fragments with the fragment helper. The two update tests
 * change the stub server's latest version and set it back to "1" with no forcing in a finally
 * block, so later tests get no update offer.
 */
package com.callalio.hzhomework.students.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.dialog.SimpleConfirmDialog;
import com.callalio.hzhomework.students.dialog.SureDialog;
import com.callalio.hzhomework.students.dialog.UpdateDialog;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.personal.MyCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Logging out from the personal centre, and the update check on the login screen. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountSessionTest {

  /**
   * Walks the activity's support fragment manager and returns the first fragment that is an
   * instance of the class, subclasses included, which is what makes the unchecked cast hold.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (cls.isInstance(f)) return (T) f;
    }
    // Null rather than an exception, so callers can assert that a dialog is gone, as the update
    // tests do after cancelling.
    return null;
  }

  @Test
  public void loggingOutClosesEveryScreenAndOpensTheLoginScreen() {
    // Acct.login goes through the real login screen and returns the intent the home page was
    // started with, so the session here is one the server issued rather than seeded preferences.
    HomePageActivity home = Flows.start(HomePageActivity.class, Acct.login("student01", "123456"));
    Acct.tap(home, R.id.ivPersonalCenter);
    // waitForNext polls until the home page starts the personal centre; Flows.start then builds
    // that screen from the captured intent.
    MyCenterActivity center = Flows.start(MyCenterActivity.class, Acct.waitForNext(home, MyCenterActivity.class));
    Acct.tap(center, R.id.zx_logout_btn);
    // With the looper paused, the click's dialog transaction only commits when the looper is
    // settled, so the lookup below would find nothing without this.
    LaunchApp.settle(200);
    SimpleConfirmDialog confirm = fragment(center, SimpleConfirmDialog.class);
    assertNotNull("the logout is confirmed first", confirm);
    Flows.tap(confirm.getDialog().findViewById(R.id.sure_bt));
    // The login screen must be started before the finishing checks, because both screens are only
    // closed once the confirmed logout has gone through.
    Acct.waitForNext(center, LoginActivity.class);
    assertTrue(center.isFinishing());
    assertTrue(home.isFinishing());
    assertFalse(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false));
    assertEquals("", SharedPrefs.getString("xueyistudent_userToken"));
    // The user id is still "1001", student01's id, while the login flag and token above were
    // cleared.
    assertEquals("the last account is kept", "1001", SharedPrefs.getString("xueyihzstudent_userId"));
  }

  @Test
  public void theSignedInElsewhereNoticeKeepsItsMessageWhenTheScreenIsRecreated() {
    // Built through a controller instead of Flows.start because the test needs recreate() on the
    // same screen.
    ActivityController<HomePageActivity> screen =
        Robolectric.buildActivity(HomePageActivity.class, Acct.login("student01", "123456")).setup();
    HomePageActivity home = screen.get();
    // shown as a reply with code 1507 shows it (HttpHelper.showErrorDialog, BaseCallback.showIllegalUserDialog)
    new SureDialog("账号已在其他设备登录").show(home.getSupportFragmentManager().beginTransaction(), null);
    LaunchApp.settle(100);
    assertNotNull(fragment(home, SureDialog.class));

    // recreate() destroys and rebuilds the activity as a rotation would; the dialog found
    // afterwards is the instance the fragment manager restored, and its message view must still
    // show the text it was created with.
    HomePageActivity rotated = screen.recreate().get();
    LaunchApp.settle(100);
    SureDialog restored = fragment(rotated, SureDialog.class);
    assertNotNull("the notice is restored with the screen", restored);
    assertEquals("账号已在其他设备登录",
        ((TextView) restored.getDialog().findViewById(R.id.message_textview)).getText().toString());
  }

  /**
   * Waits up to ten seconds for the update dialog fragment to be added, then settles once more so
   * its dialog and views exist before they are read.
   */
  private static UpdateDialog updateDialogOn(LoginActivity login) {
    Flows.waitFor("the update dialog", 10000, () -> fragment(login, UpdateDialog.class) != null);
    LaunchApp.settle(100);
    return fragment(login, UpdateDialog.class);
  }

  @Test
  public void aNewVersionIsOfferedAndPostponingIsRememberedForTheDay() {
    // Version "2" with forcing off; the finally block puts back version "1", which the login
    // screen treats as nothing new.
    StubServer.store().setLatestVersionForTest("2", false);
    try {
      LoginActivity login = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
      UpdateDialog dialog = updateDialogOn(login);
      String message = ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
      // The message must name version 2 and end with the postpone line answered yes, which matches
      // the false force flag given to the server.
      assertTrue(message, message.contains("最新版本：2") && message.endsWith("可以稍后更新：是"));
      assertFalse("no download shows before one is asked for", dialog.getDialog().findViewById(R.id.progress).isShown());
      // Any shown dialog other than the update dialog must already be closed, which covers the
      // wait box of the version check.
      for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
        assertTrue("the check's wait box is closed", d == dialog.getDialog() || !d.isShowing());
      }
      Flows.tap(dialog.getDialog().findViewById(R.id.dialog_cancel));
      LaunchApp.settle(200);
      assertNull(fragment(login, UpdateDialog.class));
      // Cancelling stores today's date and the offered version; the second login screen below
      // reads these and offers nothing more that day.
      assertEquals(DateFormatUtil.getTodayDate(), SharedPrefs.getString("xueyistudent_checkVersionDate"));
      assertEquals("2", SharedPrefs.getString("xueyistudent_checkNewVersion"));

      LoginActivity again = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
      // A longer settle gives a second version check time to run, so the dialog's absence
      // afterwards is meaningful.
      LaunchApp.settle(500);
      assertNull("not offered again today", fragment(again, UpdateDialog.class));
    } finally {
      StubServer.store().setLatestVersionForTest("1", false);
    }
  }

  @Test
  public void aForcedUpdateCannotBeDismissed() {
    StubServer.store().setLatestVersionForTest("3", true);
    try {
      LoginActivity login = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
      UpdateDialog dialog = updateDialogOn(login);
      String message = ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
      assertTrue(message, message.contains("最新版本：3") && message.endsWith("可以稍后更新：否"));
      // Back is sent to the dialog itself; a forced update keeps it showing and starts no other
      // screen.
      dialog.getDialog().onBackPressed();
      LaunchApp.settle(200);
      assertTrue(dialog.getDialog().isShowing());
      assertNull(Flows.next(login));
    } finally {
      StubServer.store().setLatestVersionForTest("1", false);
    }
  }
}
