/*
 * Checks one start-up path: with a logged-in student and the SHOW_AGREEMENT_DIALOG preference set
 * to false, the launcher activity started from the package's own launch intent must hand on to
 * HomePageActivity. The launcher is built and set up through Robolectric. The test then polls for
 * up to 10 seconds until Flows.next gives the launcher's next intent, and compares that intent's
 * component class name.
 */
package com.callalio.hzhomework.students.view.writingpad;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The writing-pad screens are for the pad build only: a phone start goes to the home page. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WritingPadTest {

  @Test
  public void aLoggedInStartOpensTheHomePageNotThePadHome() {
    Flows.login("student01", "123456");
    SharedPrefs.putBoolean("SHOW_AGREEMENT_DIALOG", false);
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
        RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()))
        .setup().get();
    Intent[] next = new Intent[1];
    // The one-slot array lets the polling lambda keep the intent it found, since a lambda cannot
    // assign a local variable.
    Flows.waitFor("the launcher to go on", 10000, () -> (next[0] = Flows.next(launcher)) != null);
    assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
  }
}
