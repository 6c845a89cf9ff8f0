/*
 * Robolectric tests cover password login against the stub server. The right password goes through
 * Flows.login to the home page and leaves the login flag set and a non-empty token stored. A wrong
 * password keeps the login screen: the test waits for the server's message in the info view and
 * checks that no screen starts and that the password message row is visible.
 */
package com.callalio.hzhomework.students.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

/** Password login against the stand-in server. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

  @Test
  public void rightPasswordReachesTheHomePage() {
    Flows.login("student01", "123456");
    assertTrue(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false));
    assertTrue(SharedPrefs.getString("xueyistudent_userToken").length() > 0);
  }

  @Test
  public void wrongPasswordShowsTheServersMessage() {
    LoginActivity login = Flows.typeLogin("student01", "wrong-pass");
    TextView info = login.findViewById(R.id.tv_login_info);
    // The message view fills only after the server's reply, so the test polls for text before
    // checking anything else.
    Flows.waitFor("the login message", 10000, () -> info.getText().length() > 0);
    // The extra settle would let a late screen start show up in Flows.next before absence is
    // asserted.
    LaunchApp.settle(200);
    assertNull(Flows.next(login));
    assertEquals(View.VISIBLE, login.findViewById(R.id.ll_password_msg).getVisibility());
  }
}
