package com.callalio.hzhomework.students;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in server, then the app as a launcher would: the manifest's Application, then its MAIN/LAUNCHER activity,
 * and follows the activities it starts. Not matched by Surefire's includes (*Test); run it by name:
 *   mvn -q test -Dtest=LaunchApp [-Dclick=view_id_name]
 * Prints each screen's view tree (and a shown dialog's) and writes target/launch-N.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("Application: " + app.getClass().getName());
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    for (int screen = 1; intent != null && screen <= 3; screen++) {
      String name = intent.getComponent().getClassName();
      System.out.println("Activity: " + name);
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
      Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
      settle(3000);
      View decor = activity.getWindow().getDecorView();
      System.out.println("Screen:\n" + Screens.dump(decor));
      System.out.println("Screenshot: " + Screens.png(decor, "launch-" + screen + ".png").getAbsolutePath());
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) {
        View dv = dialog.getWindow().getDecorView();
        System.out.println("Dialog:\n" + Screens.dump(dv));
        System.out.println("Screenshot: " + Screens.png(dv, "launch-" + screen + "-dialog.png").getAbsolutePath());
      }
      String click = System.getProperty("click");
      if (click != null && !click.isEmpty()) {
        int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (v == null) v = decor.findViewById(id);
        if (v != null) {
          System.out.println("Click: " + click);
          v.performClick();
          settle(1000);
        }
      }
      intent = shadowOf(app).getNextStartedActivity();
    }
  }

  /** Lets the app's delayed work run: background threads sleep in real time, the main looper idles. */
  public static void settle(long millis) {
    long end = SystemClock.uptimeMillis() + millis;
    long wallEnd = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < wallEnd) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(50); } catch (InterruptedException e) { return; }
    }
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
