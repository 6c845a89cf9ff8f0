/*
 * Walks the password recovery and default-password screens, with StubServer supplying account data
 * and the SMS codes a user would receive. forgetScreenFor repeats the first steps from the login
 * screen, and waitForSms reads the code the server issued for a number. Each screen a tap leads to
 * is started by the test from the intent the previous screen produced. Results are checked through
 * toasts, whether a screen finished, what SharedPrefs holds afterwards, and a final login with the
 * new password. The last test uses a local HTTP server to check how HttpClient reports an empty
 * reply.
 */
package com.callalio.hzhomework.students.view.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.tools.DateFormatUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.main.Acct;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.LoginActivity;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Forgotten password (account -> SMS code -> new password) and the forced change of the default
 * password after the first login. student04 and student05 are changed by these tests only.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountPasswordTest {

  /** The login screen's "forgot password" link, the account typed and "next" tapped. */
  private static ForgetPasswordActivity forgetScreenFor(String userName) {
    // Each call starts a new LoginActivity, so one test can run the account step several times
    // independently.
    LoginActivity login = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
    Acct.tap(login, R.id.tv_forget_pwd2);
    // Under Robolectric the tap only records the start request; the test starts
    // ForgetPasswordActivity itself from the recorded intent.
    ForgetPasswordActivity forget = Flows.start(ForgetPasswordActivity.class,
        Acct.waitForNext(login, ForgetPasswordActivity.class));
    Acct.type(forget, R.id.input_field, userName);
    // "next" is found by its visible text. Whether the account passed is left to the caller, which
    // waits for either a toast or the next screen.
    Flows.tap(Acct.byText(forget.getWindow().getDecorView(), "下一步"));
    return forget;
  }

  private static String waitForSms(String phone) {
    // A one-element array lets the lambda, which can only capture effectively final locals, hand
    // the code back out.
    String[] code = new String[1];
    // Polling stops at the first non-null code for the number, and that code is the one returned.
    Flows.waitFor("an SMS code to " + phone, 10000,
        () -> (code[0] = StubServer.store().smsCodeForTest(phone)) != null);
    return code[0];
  }

  /**
   * The full reset: account, masked phone, SMS code, new password, then back to login, where the
   * new password must work.
   */
  @Test
  public void aForgottenPasswordIsResetWithAnSmsCode() {
    ForgetPasswordActivity forget = forgetScreenFor("student04");
    ForgetPasswordDetailActivity detail = Flows.start(ForgetPasswordDetailActivity.class,
        Acct.waitForNext(forget, ForgetPasswordDetailActivity.class));
    assertEquals("陈静", ((TextView) detail.findViewById(R.id.et_stuname)).getText().toString());
    // The display keeps the first three and last four digits, e.g. 13800000004 becomes
    // 138****0004.
    assertEquals("138****0004", ((TextView) detail.findViewById(R.id.phonenumber)).getText().toString());
    // This tap requests the SMS; waitForSms then reads the same code from the server.
    Acct.tap(detail, R.id.btn_email);
    Acct.type(detail, R.id.et_code, waitForSms("13800000004"));
    Acct.tap(detail, R.id.btn_next);
    ForgetPwdSetNewPwdActivity setNew = Flows.start(ForgetPwdSetNewPwdActivity.class,
        Acct.waitForNext(detail, ForgetPwdSetNewPwdActivity.class));
    Acct.type(setNew, R.id.et_password, "fresh2024");
    Acct.type(setNew, R.id.et_password_confirm, "fresh2024");
    Acct.tap(setNew, R.id.btn_next);
    // Success leads to LoginActivity and closes the set-password screen; the login afterwards
    // proves the server stored "fresh2024".
    Acct.waitForNext(setNew, LoginActivity.class);
    assertTrue(setNew.isFinishing());
    Acct.login("student04", "fresh2024");
  }

  @Test
  public void theForgottenPasswordStepsRefuseWrongInput() {
    // An unknown account and a teacher account each get their own toast. Only the second screen is
    // kept, to check that it started nothing.
    forgetScreenFor("nobody");
    Acct.waitForToast("系统中没有该账号对应的用户");
    ForgetPasswordActivity forget = forgetScreenFor("teacher01");
    Acct.waitForToast("该账号不是学生账号！");
    assertNull(Flows.next(forget));

    // a student without a bound phone is told so; "next" only closes the page
    forget = forgetScreenFor("student02");
    ForgetPasswordDetailActivity detail = Flows.start(ForgetPasswordDetailActivity.class,
        Acct.waitForNext(forget, ForgetPasswordDetailActivity.class));
    // student02 has no bound phone, so the tip is shown and the phone row is hidden.
    assertEquals(View.VISIBLE, detail.findViewById(R.id.tip4).getVisibility());
    assertEquals(View.GONE, detail.findViewById(R.id.phone_layout).getVisibility());
    Acct.tap(detail, R.id.btn_next);
    assertTrue(detail.isFinishing());

    // a wrong code keeps the user on the code step
    detail = Flows.start(ForgetPasswordDetailActivity.class, Flows.intent(ForgetPasswordDetailActivity.class)
        .putExtra("userid", 1001).putExtra("phonenumber", "13800000001").putExtra("truename", "李明"));
    Acct.tap(detail, R.id.btn_email);
    // The real code is kept both to build a certainly wrong one and as the verification extra for
    // the new-password screen.
    String right = waitForSms("13800000001");
    // The wrong code always differs from the real one: 111111 if the real code is 000000,
    // otherwise 000000.
    Acct.type(detail, R.id.et_code, right.equals("000000") ? "111111" : "000000");
    Acct.tap(detail, R.id.btn_next);
    Acct.waitForToast(detail.getString(R.string.validate_fails_info));
    assertNull(Flows.next(detail));

    // the new password: both fields equal, 6 to 16 long, not the default
    ForgetPwdSetNewPwdActivity setNew = Flows.start(ForgetPwdSetNewPwdActivity.class,
        Flows.intent(ForgetPwdSetNewPwdActivity.class).putExtra(ForgetPwdSetNewPwdActivity.USER_ID, 1001)
            .putExtra(ForgetPwdSetNewPwdActivity.PHONE_NUMBER, "13800000001")
            .putExtra(ForgetPwdSetNewPwdActivity.VERIFICATION_CODE, right));
    // Each row holds a password, its confirmation and the expected toast: a mismatched pair, a
    // 3-character pair, and 666666.
    String[][] refused = {{"abcdefg", "abcdefh", "密码与确认密码不同，请重新输入"},
        {"abc", "abc", "密码长度不对，请重新输入"}, {"666666", "666666", "密码不可以为666666"}};
    // Every row is typed over the previous values and its toast is checked at once, so each rule
    // is tested on its own.
    for (String[] r : refused) {
      Acct.type(setNew, R.id.et_password, r[0]);
      Acct.type(setNew, R.id.et_password_confirm, r[1]);
      Acct.tap(setNew, R.id.btn_next);
      assertEquals(r[2], Acct.toast());
    }
    // Once pending work has had time to run, no refused entry may have started a screen or closed
    // this one.
    LaunchApp.settle(300);
    assertNull(Flows.next(setNew));
    assertFalse(setNew.isFinishing());
  }

  /**
   * Logging in with 666666 makes the home page send student05 to the change screen. Reusing 666666
   * there is refused; a new password ends in a logged-out state that keeps the bound phone.
   */
  @Test
  public void theDefaultPasswordIsChangedAfterTheFirstLogin() {
    Intent home = Acct.login("student05", "666666");
    HomePageActivity page = Flows.start(HomePageActivity.class, home);
    Intent change = Acct.waitForNext(page, UpdateDefaultPwdActivity.class);
    UpdateDefaultPwdActivity screen = Flows.start(UpdateDefaultPwdActivity.class, change);
    assertEquals("周洋", ((TextView) screen.findViewById(R.id.tvStudentName)).getText().toString());
    Acct.type(screen, R.id.etModifyDefaultPwdPhoneinput, "13800000005");
    Acct.tap(screen, R.id.btnModifyDefaultPwdGetVerfiycode);
    Acct.type(screen, R.id.etModifyDefaultPwdVerfiycode, waitForSms("13800000005"));
    Acct.type(screen, R.id.etModifyDefaultPwdNew, "666666");
    Acct.type(screen, R.id.etModifyDefaultPwdConfirm, "666666");
    Acct.tap(screen, R.id.btnModifyDefaultPwdFinish);
    assertEquals(screen.getString(R.string.ipnput_pwd_same_default_pwd_text), Acct.toast());
    Acct.type(screen, R.id.etModifyDefaultPwdNew, "mine5555");
    Acct.type(screen, R.id.etModifyDefaultPwdConfirm, "mine5555");
    Acct.tap(screen, R.id.btnModifyDefaultPwdFinish);
    Acct.waitForNext(screen, LoginActivity.class);
    assertTrue(screen.isFinishing());
    // The default here is true, so this passes only if false was actually stored.
    assertFalse(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", true));
    assertEquals("", SharedPrefs.getString("xueyistudent_userToken"));
    assertEquals("13800000005", SharedPrefs.getString("xueyihzstudent_phonenumber"));
    // Logging in again confirms that the server has "mine5555".
    Acct.login("student05", "mine5555");
  }

  /**
   * Skipping stores today's date under xueyistudent_checkBindingPhoneDate, so a second home page
   * built from the same login intent does not prompt again.
   */
  @Test
  public void skippingTheChangeIsRememberedForTheDay() {
    Intent home = Acct.login("student03", "666666");
    HomePageActivity page = Flows.start(HomePageActivity.class, home);
    UpdateDefaultPwdActivity screen = Flows.start(UpdateDefaultPwdActivity.class,
        Acct.waitForNext(page, UpdateDefaultPwdActivity.class));
    Acct.tap(screen, R.id.llWelcomeToZxxk);
    assertTrue(screen.isFinishing());
    assertEquals(DateFormatUtil.getTodayDate(), SharedPrefs.getString("xueyistudent_checkBindingPhoneDate"));
    HomePageActivity again = Flows.start(HomePageActivity.class, home);
    LaunchApp.settle(300);
    // Every intent the second home page started is drained; other screens are allowed, but none
    // may be the change screen.
    for (Intent i = Flows.next(again); i != null; i = Flows.next(again)) {
      assertFalse(UpdateDefaultPwdActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    // opened from the login screen, going back leaves the user logged out
    UpdateDefaultPwdActivity fromLogin = Flows.start(UpdateDefaultPwdActivity.class,
        Flows.intent(UpdateDefaultPwdActivity.class).putExtra("USER_ID", 1003).putExtra("FROM_LOGIN", true));
    Acct.tap(fromLogin, R.id.btn_common_back);
    assertTrue(fromLogin.isFinishing());
    // Going back from the login-started screen gives RESULT_CANCELED and clears the login flag and
    // token.
    assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(fromLogin).getResultCode());
    assertFalse(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", true));
    assertEquals("", SharedPrefs.getString("xueyistudent_userToken"));
  }

  /**
   * Both HttpClient helpers must report a 200 reply with no body through onError, with an empty
   * message.
   */
  @Test
  public void anEmptyReplyIsReportedAsAnError() throws IOException {
    // a server that answers 200 with no body, to the GET (account lookup) and POST helpers
    HttpServer empty = HttpServer.create(new InetSocketAddress(BuildConfigUtil.serverHost, 0), 0);
    empty.createContext("/", ex -> {
      // A length of -1 sends headers with no body; close ends the exchange.
      ex.sendResponseHeaders(200, -1);
      ex.close();
    });
    empty.start();
    try {
      String url = "http://" + BuildConfigUtil.serverHost + ":" + empty.getAddress().getPort() + "/empty";
      List<String> errors = new ArrayList<>();
      // Both callbacks write to one list, so a success would show up as "success" in the final
      // string.
      HttpCallback callback = new HttpCallback() {
        @Override public void onError(String httpMessage) { errors.add(httpMessage); }
        @Override public void onSuccess(String response) { errors.add("success"); }
      };
      HttpClient.get(XyApplication.getInstance(), url, callback, "empty_get");
      HttpClient.post(XyApplication.getInstance(), url, new HashMap<>(), callback, "empty_post");
      // Waits until both replies have arrived, in either order.
      Flows.waitFor("both replies", 10000, () -> errors.size() == 2);
      // "[, ]" is two empty strings: both requests ended in onError with an empty message and
      // neither in onSuccess.
      assertEquals("[, ]", errors.toString());
    } finally {
      // stop(0) shuts down at once. Being in finally, it frees the port even when an assertion
      // fails.
      empty.stop(0);
    }
  }
}
