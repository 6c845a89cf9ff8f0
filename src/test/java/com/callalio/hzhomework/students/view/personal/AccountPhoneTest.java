/*
 * Drives the screens that change or bind a phone and change a password. They are reached from
 * PersonalInfoActivity, from the home page, or started directly with extras. Each code typed is
 * read from StubServer for the number it was sent to. Each screen a tap leads to is started by the
 * test from the intent the previous screen produced. Outcomes are checked through toasts, finished
 * screens, result intents, the phone number saved in SharedPrefs, and a later login or code
 * request against the server. Numbers already bound to another account are tried first and must be
 * refused before the valid attempt.
 */
package com.callalio.hzhomework.students.view.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.main.Acct;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.LoginActivity;
import com.callalio.hzhomework.students.viewhelper.VerifyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The phone and password screens of the personal information page: changing the bound phone,
 * binding a first phone (also from the home page's prompt), changing the password with a code
 * sent to the bound phone. student02, student06, student07 and student08 are changed by these tests only.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountPhoneTest {

  /**
   * The user must still have password 123456 on the server. The personal page is started directly
   * once the login has run.
   */
  private static PersonalInfoActivity personalInfo(String user) {
    Acct.login(user, "123456");
    return Flows.start(PersonalInfoActivity.class, Flows.intent(PersonalInfoActivity.class));
  }

  /**
   * The array lets the polling lambda return the code; the first non-null code for the number is
   * returned.
   */
  private static String waitForSms(String phone) {
    String[] code = new String[1];
    Flows.waitFor("an SMS code to " + phone, 10000,
        () -> (code[0] = StubServer.store().smsCodeForTest(phone)) != null);
    return code[0];
  }

  /** Types the code digit by digit into the row of code boxes. */
  private static void typeCode(Activity a, String code) {
    // The box row holds one EditText child per digit, filled in order. A code longer than the
    // child count would make getChildAt return null and fail the cast's use.
    VerifyEditText boxes = a.findViewById(R.id.et_input_verify);
    for (int i = 0; i < code.length(); i++) {
      ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }
  }

  @Test
  public void theBoundPhoneIsChanged() {
    // The phone row leads here to the change screen because student06 already has a bound phone.
    PersonalInfoActivity info = personalInfo("student06");
    Acct.tap(info, R.id.rl_phone_number);
    Intent change = Acct.waitForNext(info, UpdatePhoneNumberActivity.class);
    UpdatePhoneNumberActivity screen = Flows.start(UpdatePhoneNumberActivity.class, change);
    // student01's number is refused
    Acct.type(screen, R.id.input_field, "13800000001");
    Acct.tap(screen, R.id.btnModifyDefaultPwdGetVerfiycode);
    // A code is still requested and entered for the taken number, so the refusal comes at the
    // finish step, not at the code request.
    Acct.type(screen, R.id.second_input_field, waitForSms("13800000001"));
    Acct.tap(screen, R.id.btnModifyDefaultPwdFinish);
    Acct.waitForToast("该手机号已绑定其他账号");
    // After the refusal the screen stays open, and the second attempt reuses the same fields.
    assertFalse(screen.isFinishing());
    Acct.type(screen, R.id.input_field, "13800000016");
    Acct.tap(screen, R.id.btnModifyDefaultPwdGetVerfiycode);
    Acct.type(screen, R.id.second_input_field, waitForSms("13800000016"));
    Acct.tap(screen, R.id.btnModifyDefaultPwdFinish);
    // Success closes the screen with RESULT_OK and the new number in the NEW_PHONE extra.
    Flows.waitFor("the change to finish", 10000, screen::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    Intent result = shadowOf(screen).getResultIntent();
    assertEquals("13800000016", result.getStringExtra(UpdatePhoneNumberActivity.NEW_PHONE));
    assertEquals("13800000016", SharedPrefs.getString("xueyihzstudent_phonenumber"));
    // Robolectric does not route results back on its own, so the result is delivered to the
    // personal page by hand before its label is checked.
    shadowOf(info).receiveResult(change, Activity.RESULT_OK, result);
    // Only the ending is checked, so the label may format or mask the rest.
    assertTrue(((TextView) info.findViewById(R.id.tv_phone_number)).getText().toString().endsWith("0016"));
    // the server has the new number: a login code goes to it
    LoginActivity login = Flows.start(LoginActivity.class, Flows.intent(LoginActivity.class));
    Acct.tap(login, R.id.ll_msg_login);
    Acct.type(login, R.id.et_phone_number, "13800000016");
    Acct.tap(login, R.id.btn_get_verify_code);
    // The login screen's code request succeeding for the new number shows that the server now
    // links it to an account.
    Acct.waitForToast("获取验证码成功");
  }

  @Test
  public void aFirstPhoneIsBound() {
    PersonalInfoActivity info = personalInfo("student08");
    Acct.tap(info, R.id.rl_phone_number);
    BindPhoneGetCodeActivity bind = Flows.start(BindPhoneGetCodeActivity.class,
        Acct.waitForNext(info, BindPhoneGetCodeActivity.class));
    Acct.type(bind, R.id.et_input_phone, "13800000001");
    Acct.tap(bind, R.id.confirm_BTN);
    Acct.waitForToast("该手机号已绑定其他账号");
    // The refused number starts nothing, so the same bind screen is used for the next attempt.
    assertNull(Flows.next(bind));
    Acct.type(bind, R.id.et_input_phone, "13800000018");
    Acct.tap(bind, R.id.confirm_BTN);
    Intent verify = Acct.waitForNext(bind, AutoGetVerifyActivity.class);
    AutoGetVerifyActivity screen = Flows.start(AutoGetVerifyActivity.class, verify);
    // No submit tap follows: filling the boxes is enough to finish the binding. After that both
    // the verify screen and the bind screen close.
    typeCode(screen, waitForSms("13800000018"));
    Flows.waitFor("the binding to finish", 10000, screen::isFinishing);
    assertTrue(bind.isFinishing());
    assertEquals("13800000018", SharedPrefs.getString("xueyihzstudent_phonenumber"));
    assertTrue(((TextView) info.findViewById(R.id.tv_phone_number)).getText().toString().endsWith("0018"));
  }

  @Test
  public void thePasswordIsChangedWithACodeToTheBoundPhone() {
    PersonalInfoActivity info = personalInfo("student07");
    Acct.tap(info, R.id.rl_update_pwd);
    AutoGetVerifyActivity verify = Flows.start(AutoGetVerifyActivity.class,
        Acct.waitForNext(info, AutoGetVerifyActivity.class));
    // Opening the verify screen sends the code without a tap. The test first waits for the code,
    // then for the notice to end with the masked 138****0007.
    String code = waitForSms("13800000007");
    Flows.waitFor("the sent notice", 10000, () -> ((TextView) verify.findViewById(R.id.tv_phone_sended))
        .getText().toString().endsWith("138****0007"));
    typeCode(verify, code);
    VerifyUpdatePwdActivity pwd = Flows.start(VerifyUpdatePwdActivity.class,
        Acct.waitForNext(verify, VerifyUpdatePwdActivity.class));
    Acct.type(pwd, R.id.et_new_pwd, "666666");
    Acct.type(pwd, R.id.et_confirm_pwd, "666666");
    // The save action is the title bar's right text. 666666 is refused with the change_password
    // message.
    Acct.tap(pwd, R.id.title_bar_right_TV);
    assertEquals(pwd.getString(R.string.change_password), Acct.toast());
    Acct.type(pwd, R.id.et_new_pwd, "seven777");
    Acct.type(pwd, R.id.et_confirm_pwd, "seven778");
    Acct.tap(pwd, R.id.title_bar_right_TV);
    assertEquals(pwd.getString(R.string.two_pwd_must_equals), Acct.toast());
    // Only the confirmation is retyped, because the new-password field still holds "seven777".
    Acct.type(pwd, R.id.et_confirm_pwd, "seven777");
    Acct.tap(pwd, R.id.title_bar_right_TV);
    Acct.waitForNext(pwd, LoginActivity.class);
    assertTrue(pwd.isFinishing());
    assertFalse(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false));
    // Logging in proves the server stored "seven777" after the app returned to LoginActivity.
    Acct.login("student07", "seven777");
  }

  /** Fills the binding form with the number, its SMS code and the password, and finishes. */
  private static void bindWith(UpdateDefaultPwdActivity bind, String phone, String password) {
    Acct.type(bind, R.id.etModifyDefaultPwdPhoneinput, phone);
    Acct.tap(bind, R.id.btnModifyDefaultPwdGetVerfiycode);
    Acct.type(bind, R.id.etModifyDefaultPwdVerfiycode, waitForSms(phone));
    Acct.type(bind, R.id.etModifyDefaultPwdNew, password);
    Acct.type(bind, R.id.etModifyDefaultPwdConfirm, password);
    // Callers then wait for either the refusal toast or LoginActivity.
    Acct.tap(bind, R.id.btnModifyDefaultPwdFinish);
  }

  @Test
  public void theHomePagePromptBindsAPhone() {
    // student02 logs in with abc12345 and the home page sends it to UpdateDefaultPwdActivity,
    // which here binds the first phone.
    HomePageActivity home = Flows.start(HomePageActivity.class, Acct.login("student02", "abc12345"));
    UpdateDefaultPwdActivity bind = Flows.start(UpdateDefaultPwdActivity.class,
        Acct.waitForNext(home, UpdateDefaultPwdActivity.class));
    // student01's number is refused
    bindWith(bind, "13800000001", "two22222");
    Acct.waitForToast("该手机号已绑定其他账号");
    assertFalse(bind.isFinishing());
    // A free number with a new password leads to LoginActivity and saves the number. The login
    // afterwards proves the password changed on the server.
    bindWith(bind, "13800000012", "two22222");
    Acct.waitForNext(bind, LoginActivity.class);
    assertEquals("13800000012", SharedPrefs.getString("xueyihzstudent_phonenumber"));
    Acct.login("student02", "two22222");
  }

  @Test
  public void aNewPhoneTypedWithSpacesIsTaken() {
    Acct.login("student04", "123456");
    UpdatePhoneNumberActivity screen = Flows.start(UpdatePhoneNumberActivity.class,
        Flows.intent(UpdatePhoneNumberActivity.class));
    // The code is looked up and the number saved without spaces, so the spaces typed here must be
    // removed before the number is used.
    Acct.type(screen, R.id.input_field, "138 0000 0024");
    Acct.tap(screen, R.id.btnModifyDefaultPwdGetVerfiycode);
    Acct.type(screen, R.id.second_input_field, waitForSms("13800000024"));
    Acct.tap(screen, R.id.btnModifyDefaultPwdFinish);
    Flows.waitFor("the change to finish", 10000, screen::isFinishing);
    assertEquals("13800000024", SharedPrefs.getString("xueyihzstudent_phonenumber"));
  }

  @Test
  public void aPhoneTypedWithSpacesIsBoundWithTheNewPassword() {
    Acct.login("student03", "666666");
    UpdateDefaultPwdActivity bind = Flows.start(UpdateDefaultPwdActivity.class,
        Flows.intent(UpdateDefaultPwdActivity.class).putExtra(UpdateDefaultPwdActivity.USER_ID, 1003));
    // Typed with spaces, the number must still reach the server as 13800000013 for the code and be
    // saved that way.
    Acct.type(bind, R.id.etModifyDefaultPwdPhoneinput, "138 0000 0013");
    Acct.tap(bind, R.id.btnModifyDefaultPwdGetVerfiycode);
    Acct.type(bind, R.id.etModifyDefaultPwdVerfiycode, waitForSms("13800000013"));
    Acct.type(bind, R.id.etModifyDefaultPwdNew, "three333");
    Acct.type(bind, R.id.etModifyDefaultPwdConfirm, "three333");
    Acct.tap(bind, R.id.btnModifyDefaultPwdFinish);
    Acct.waitForNext(bind, LoginActivity.class);
    assertEquals("13800000013", SharedPrefs.getString("xueyihzstudent_phonenumber"));
    Acct.login("student03", "three333");
  }

  @Test
  public void aWrongCodeIsRefused() {
    // A wrong code typed into the boxes must give a toast and start no further screen.
    PersonalInfoActivity info = personalInfo("student01");
    Acct.tap(info, R.id.rl_update_pwd);
    AutoGetVerifyActivity verify = Flows.start(AutoGetVerifyActivity.class,
        Acct.waitForNext(info, AutoGetVerifyActivity.class));
    String code = waitForSms("13800000001");
    // The wrong code is chosen so it always differs from the real one: 111111 if the real code is
    // 000000, otherwise 000000.
    typeCode(verify, code.equals("000000") ? "111111" : "000000");
    Acct.waitForToast("验证码错误");
    LaunchApp.settle(300);
    // After pending work has had time to run, the verify screen must not have started the password
    // screen.
    assertNull(Flows.next(verify));
  }
}
