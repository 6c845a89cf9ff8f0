/*
 * Robolectric tests cover the app's start: the launcher opened from the package's launch intent,
 * the privacy agreement it shows after the splash, and the route on to the login screen. Agreeing
 * starts the login screen, finishes the launcher and stores the SHOW_AGREEMENT_DIALOG flag as
 * false, so the next start skips the dialog. Refusing finishes the launcher and starts nothing.
 * The last test holds the SharedPrefs class lock so the splash task waits until the launcher is
 * stopped, then checks that the agreement still appears on return.
 */
package com.callalio.hzhomework.students.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.AgreementDialog;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The start job: application, privacy agreement, and the route to the login screen. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LauncherActivityTest {

  /**
   * Returns null when no agreement dialog is added, which the second-start check relies on.
   */
  private static AgreementDialog agreement(LauncherActivity launcher) {
    for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
      if (f instanceof AgreementDialog) return (AgreementDialog) f;
    }
    return null;
  }

  /**
   * Uses the package's launch intent so the activity under test is the one the manifest declares
   * as the launcher.
   */
  private static LauncherActivity launch() {
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
        RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()))
        .setup().get();
    // The settle covers the splash delay, after which the agreement dialog or the login screen
    // follows.
    LaunchApp.settle(2600);
    return launcher;
  }

  @Test
  public void agreeingGoesOnToLoginAndIsRemembered() {
    // Checks that the runner set up the app's own application class, which the start flow runs
    // under.
    assertTrue(RuntimeEnvironment.getApplication() instanceof XyApplication);
    LauncherActivity launcher = launch();
    AgreementDialog dialog = agreement(launcher);
    assertNotNull("the privacy agreement is shown on first start", dialog);

    Flows.tap(dialog.getDialog().findViewById(R.id.btn_agree));
    LaunchApp.settle(200);
    Intent next = shadowOf(launcher).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(launcher.isFinishing());
    // The default here is true, so the test passes only if false was actually stored, not merely
    // if the flag is missing.
    assertFalse(SharedPrefs.getBooleanWithDefault("SHOW_AGREEMENT_DIALOG", true));

    LauncherActivity second = launch();
    assertNull("a second start skips the agreement", agreement(second));
    assertEquals(LoginActivity.class.getName(),
        shadowOf(second).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void refusingFinishesTheLauncher() {
    LauncherActivity launcher = launch();
    Flows.tap(agreement(launcher).getDialog().findViewById(R.id.btn_not_agree));
    LaunchApp.settle(200);
    assertTrue(launcher.isFinishing());
    assertNull(shadowOf(launcher).getNextStartedActivity());
    // The default here is false, so refusing must leave the flag stored as true, meaning the
    // agreement will be asked again.
    assertTrue(SharedPrefs.getBooleanWithDefault("SHOW_AGREEMENT_DIALOG", false));
  }

  @Test
  public void agreementShowsOnReturnWhenTheUserLeftDuringTheSplash() {
    ActivityController<LauncherActivity> launcher;
    // Robolectric's clock skips the splash delay; holding the lock of SharedPrefs' first read keeps
    // the splash task waiting until the user has left.
    synchronized (SharedPrefs.class) {
      launcher = Robolectric.buildActivity(LauncherActivity.class,
          RuntimeEnvironment.getApplication().getPackageManager()
              .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()))
          .setup();
      // The screen is paused, stopped and has saved its state while the lock is still held, so the
      // agreement can only be added after state was saved.
      launcher.pause().stop().saveInstanceState(new Bundle());
    }
    // Releasing the lock and settling lets the splash task finish while the launcher is stopped.
    LaunchApp.settle(500);

    // On return the dialog must be added and showing, not lost because it came after the state was
    // saved.
    launcher.restart().resume();
    LaunchApp.settle(200);
    AgreementDialog dialog = agreement(launcher.get());
    assertNotNull("the privacy agreement is added although the launcher was stopped", dialog);
    assertTrue(dialog.getDialog().isShowing());
  }
}
