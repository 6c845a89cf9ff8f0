/*
 * Exercises the login screen and the hand-over of a sign-in from another app against the stub
 * server. One test logs in with an SMS code read from the server's store and checks the saved user
 * id and token and that the code is used up. Another opens the three legal links in turn, and a
 * third walks through the refusals: empty password, agreement not accepted, a teacher account, an
 * app version below the server's minimum, and SMS codes fetched for another number.
 * launchFromOtherApp starts the app's launcher with an app code and token, accepts the agreement
 * dialog if shown, and the last two tests check that a known token reaches the home page and an
 * unknown one ends in a refusal dialog.
 */
package com.callalio.hzhomework.students.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.AgreementDialog;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.common.WebAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** SMS login, the legal links, the login screen's refusals, and sign-in handed over by another app. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountLoginTest {

  @Test
  public void smsCodeLoginReachesTheHomePage() {
    LoginActivity login = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
    Acct.tap(login, R.id.ll_msg_login);
    assertEquals(View.VISIBLE, login.findViewById(R.id.ll_message_login).getVisibility());
    Acct.type(login, R.id.et_phone_number, "13800000001");
    Acct.tap(login, R.id.btn_get_verify_code);
    Acct.waitForToast("获取验证码成功");
    // The code the stub server would have sent by SMS, read from its store.
    String code = StubServer.store().smsCodeForTest("13800000001");
    Acct.type(login, R.id.et_msg_pwd, code);
    // Accepting the agreement is needed; without it the login button starts nothing, as the
    // refusals test shows.
    Acct.tap(login, R.id.layout_agreement);
    Acct.tap(login, R.id.btn_login_in);
    Flows.waitFor("the home page", 10000, () -> HomePageActivity.class.getName().equals(Acct.next(login)));
    assertEquals("1001", SharedPrefs.getString("xueyihzstudent_userId"));
    assertTrue(SharedPrefs.getString("xueyistudent_userToken").length() > 0);
    // A code works only once: after the login the store no longer holds one for this number.
    assertNull("the code is used up", StubServer.store().smsCodeForTest("13800000001"));
  }

  @Test
  public void legalLinksOpenTheWebScreen() {
    LoginActivity login = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
    TextView protocol = login.findViewById(R.id.tv_user_protocol);
    // The protocol text is expected to hold three clickable spans, in the same order as urls.
    ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
    assertEquals(3, links.length);
    String[] urls = {ServerUrls.ApiUrls.agreementHtmlUrl, ServerUrls.ApiUrls.privacyStudentHtmlUrl,
        ServerUrls.ApiUrls.privacyChildrenHtmlUrl};
    // Keeps the last intent, the third link's, which is the one opened below.
    Intent web = null;
    for (int i = 0; i < links.length; i++) {
      links[i].onClick(protocol);
      web = Flows.next(login);
      assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
      assertEquals(urls[i], web.getStringExtra("URL"));
    }
    WebAty page = Flows.start(WebAty.class, web);
    // Only the start of the loaded address is compared with the link.
    assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.content_webView))
        .getLastLoadedUrl().startsWith(urls[2]));
  }

  @Test
  public void theLoginScreenRefusesWhatItMust() {
    LoginActivity login = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
    TextView info = login.findViewById(R.id.tv_login_info);
    // an empty password field
    Acct.type(login, R.id.et_username, "student01");
    Acct.tap(login, R.id.btn_login_in);
    assertEquals(login.getString(R.string.username_pwd_not_null), Acct.toast());
    // the agreement not accepted
    Acct.type(login, R.id.et_pwd, "123456");
    Acct.tap(login, R.id.btn_login_in);
    // No toast is checked here; the settle gives a started screen time to show up, and none must.
    LaunchApp.settle(300);
    assertNull(Flows.next(login));
    // a teacher's account
    Acct.type(login, R.id.et_username, "teacher01");
    Acct.tap(login, R.id.layout_agreement);
    Acct.tap(login, R.id.btn_login_in);
    Flows.waitFor("the refusal", 10000, () -> info.getVisibility() == View.VISIBLE);
    assertEquals("非学生端账号，不能登录学生端", info.getText().toString());
    assertNull(Flows.next(login));
    // The refused account must not leave the app marked as logged in.
    assertFalse(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false));
    // a version the server no longer accepts: the download panel, its link opens the download
    StubServer.store().setMinLoginVersionForTest("99.0");
    try {
      Acct.type(login, R.id.et_username, "student01");
      Acct.tap(login, R.id.btn_login_in);
      View panel = login.findViewById(R.id.ll_app_error);
      Flows.waitFor("the new-version panel", 10000, () -> panel.getVisibility() == View.VISIBLE);
    } finally {
      StubServer.store().setMinLoginVersionForTest("0");
    }
    assertNull(Flows.next(login));
    Acct.tap(login, R.id.tv_error);
    Intent download = Flows.next(login);
    assertEquals(Intent.ACTION_VIEW, download.getAction());
    // The error text opens the APK download in a viewer intent instead of starting a screen of the
    // app.
    assertTrue(download.getDataString().endsWith("/download/students.apk"));
    // the SMS form: a code must be fetched first, for the number it is sent with
    Acct.tap(login, R.id.ll_msg_login);
    Acct.type(login, R.id.et_phone_number, "13800000001");
    Acct.tap(login, R.id.btn_login_in);
    // Logging in by SMS before any code was fetched is refused with this toast.
    assertEquals(login.getString(R.string.obtain_verification_code), Acct.toast());
    Acct.tap(login, R.id.btn_get_verify_code);
    Acct.waitForToast("获取验证码成功");
    // The code was fetched for ...001 but the form now holds ...004, so the login is refused as a
    // number mismatch.
    Acct.type(login, R.id.et_phone_number, "13800000004");
    Acct.type(login, R.id.et_msg_pwd, StubServer.store().smsCodeForTest("13800000001"));
    Acct.tap(login, R.id.btn_login_in);
    assertEquals(login.getString(R.string.inconformity_phone_number), Acct.toast());
    assertNull(Flows.next(login));
  }

  private static LauncherActivity launchFromOtherApp(String appCode, String token) {
    // The app's own launch intent, with the calling app's code and its token as extras.
    Intent start = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
        .putExtra("app_code", appCode).putExtra("token", token);
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
    // Lets the launcher's delayed work run before looking for its dialogs.
    LaunchApp.settle(2600);
    for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
      if (f instanceof AgreementDialog) {
        // The agreement dialog is accepted only if one is showing; otherwise the launcher moves on
        // without it.
        Flows.tap(((AgreementDialog) f).getDialog().findViewById(R.id.btn_agree));
      }
    }
    LaunchApp.settle(200);
    return launcher;
  }

  @Test
  public void anotherAppHandsOverTheSignIn() {
    LauncherActivity launcher = launchFromOtherApp("jzjxt-parent", "parent-app-token-1001");
    Intent third = Flows.next(launcher);
    assertEquals(ThreeWayLoginActivity.class.getName(), third.getComponent().getClassName());
    ThreeWayLoginActivity page = Flows.start(ThreeWayLoginActivity.class, third);
    Flows.waitFor("the home page", 10000, () -> HomePageActivity.class.getName().equals(Acct.next(page)));
    // The hand-over screen finishes once it has sent the user on to the home page.
    assertTrue(page.isFinishing());
    assertEquals("1001", SharedPrefs.getString("xueyihzstudent_userId"));
    assertTrue(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false));
  }

  @Test
  public void anUnknownHandOverIsRefused() {
    LauncherActivity launcher = launchFromOtherApp("jzjxt-parent", "stolen-token");
    ThreeWayLoginActivity page = Flows.start(ThreeWayLoginActivity.class, Flows.next(launcher));
    // An unknown token leads to a dialog with the refusal message instead of a new screen.
    Flows.waitFor("the refusal", 10000, () -> Acct.dialog() != null
        && Acct.byText(Acct.dialog().getWindow().getDecorView(), "授权失败，请从原应用重新进入") != null);
    assertNull(Flows.next(page));
    assertFalse(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false));
    // The dialog's button labelled with R.string.down is what closes it.
    TextView close = Acct.byText(Acct.dialog().getWindow().getDecorView(), page.getString(R.string.down));
    assertNotNull(close);
    Flows.tap(close);
    LaunchApp.settle(200);
    // Closing the refusal also finishes the hand-over screen.
    assertTrue(page.isFinishing());
  }
}
