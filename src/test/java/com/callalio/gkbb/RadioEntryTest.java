/*
 * Tests the entry to the radio by calling SelfStudyFragment's private skipToRadio through
 * reflection on a logged-in home page. With the server's switch at 0 the radio opens and the app
 * holds the same user token that was stored at login. After the stub server's home summary is set
 * to switch 32, the method starts nothing and shows a toast instead. The home helper waits until
 * the summary has arrived, because the switch comes with it.
 */
package com.callalio.gkbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.callalio.gkbb.ui.audio.activity.IntimateRadioAty;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.SelfStudyFragment;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * The radio's entry: SelfStudyFragment.skipToRadio, the only code that opens IntimateRadioAty. No
 * view calls it (the tile radio_layout opens the study report), so it is called on the home page.
 */
@RunWith(com.callalio.hzhomework.students.AppTestRunner.class)
public class RadioEntryTest {

  @Before
  public void login() {
    Gk.app();
    // Every test runs as a logged-in student, so the home page and the token are present.
    Flows.login("student01", "123456");
  }

  @After
  public void resetServer() {
    // Resets the stub server's home summary so a switch set in one test is not seen by the next.
    StubServer.store().setHomeForTest(0, "");
  }

  /** The home page with the server's summary (its feature switch) in. */
  private static HomePageActivity home() {
    HomePageActivity home = Flows.start(HomePageActivity.class, Flows.intent(HomePageActivity.class));
    TextView notice = home.findViewById(com.callalio.hzhomework.students.R.id.tvNotice);
    // A non-empty notice shows the home summary, and with it the switch, has arrived; the wait
    // gives up after 10000 ms.
    Flows.waitFor("the home summary", 10000, () -> notice.getText().length() > 0);
    return home;
  }

  private static void skipToRadio(HomePageActivity home) throws Exception {
    // The first SelfStudyFragment found among the home page's fragments is used; none at all fails
    // the test.
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof SelfStudyFragment) {
        Method m = SelfStudyFragment.class.getDeclaredMethod("skipToRadio");
        m.setAccessible(true);
        m.invoke(f);
        return;
      }
    }
    throw new AssertionError("no self-study tab");
  }

  @Test
  public void radioOpensWithTheStudentsSessionUnlessSwitchedOff() throws Exception {
    HomePageActivity home = home();
    skipToRadio(home);
    Intent radio = Flows.next(home);
    assertEquals(IntimateRadioAty.class.getName(), radio.getComponent().getClassName());
    assertFalse(AudioApplication.userToken.isEmpty());
    // The radio uses the token stored at login under "xueyistudent_userToken".
    assertEquals(SharedPrefs.getString("xueyistudent_userToken"), AudioApplication.userToken);

    // the server closes the radio (switch bit 32): a notice instead
    StubServer.store().setHomeForTest(32, "");
    HomePageActivity closed = home();
    // The switch is read from SharedPrefs, so the call waits until the new value 32 has been
    // stored.
    Flows.waitFor("the switch stored", 10000, () -> SharedPrefs.getInt("SWITCH_CODE") == 32);
    skipToRadio(closed);
    assertNull(Flows.next(closed));
    assertEquals("电台功能暂未开放", ShadowToast.getTextOfLatestToast());
  }
}
