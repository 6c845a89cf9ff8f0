package com.callalio.hzhomework.students;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.LoginActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user does, for the tests: waits for its real threads and requests. */
public final class Flows {
  private Flows() {}

  /**
   * Robolectric binds no real service: FileDownloader's download services, which the manifest
   * declares, are handed to bindService as a device would start them. AppTestRunner does this for
   * every test, since a download an earlier test started may bind from its own thread later.
   */
  public static void bindDownloadService() {
    Application app = RuntimeEnvironment.getApplication();
    for (Class<? extends Service> cls : List.of(FileDownloadService.SeparateProcessService.class,
        FileDownloadService.SharedMainProcessService.class)) {
      Intent i = new Intent(app, cls);
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, new ComponentName(app, cls),
          Robolectric.buildService(cls, i).create().get().onBind(i));
    }
  }

  /** Idles the main looper until the condition holds; fails after the timeout. */
  public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  /** Starts an activity the way the app does and lets its first requests come back. */
  public static <T extends Activity> T start(Class<T> cls, Intent intent) {
    T activity = Robolectric.buildActivity(cls, intent).setup().get();
    LaunchApp.settle(300);
    return activity;
  }

  public static Intent intent(Class<?> cls) {
    return new Intent(RuntimeEnvironment.getApplication(), cls);
  }

  /** The next activity the given one started, or null. */
  public static Intent next(Activity from) {
    return shadowOf(from).getNextStartedActivity();
  }

  /** Logs in on the login screen with the password form and returns the login activity. */
  public static LoginActivity typeLogin(String user, String password) {
    LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
    ((EditText) login.findViewById(R.id.et_username)).setText(user);
    ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
    tap(login.findViewById(R.id.layout_agreement));
    tap(login.findViewById(R.id.btn_login_in));
    return login;
  }

  /**
   * Clicks a view as a user taps it: 550 ms after whatever tap came before (in this test or the
   * one before it), since the app's click guards (tools.ClickGuard.isRapidClick, static) swallow a
   * second click within 500 ms.
   */
  public static void tap(View view) {
    LaunchApp.settle(550);
    assertReachable(view);
    view.performClick();
  }

  /**
   * Fails unless a user could tap the view: shown, of some size, and inside each parent that does
   * not scroll (a scrolling parent is assumed to bring it into view).
   */
  public static void assertReachable(View view) {
    String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceName(view.getId());
    assertTrue(name + " is not shown", view.isShown());
    assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
    Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
    View child = view;
    for (ViewParent p = view.getParent(); p instanceof ViewGroup; p = p.getParent()) {
      ViewGroup g = (ViewGroup) p;
      r.offset(child.getLeft() - g.getScrollX(), child.getTop() - g.getScrollY());
      if (g instanceof ScrollView || g instanceof HorizontalScrollView || g instanceof NestedScrollView
          || g instanceof AdapterView || g instanceof RecyclerView || g instanceof ViewPager) {
        r.set(0, 0, g.getWidth(), g.getHeight());
      } else {
        assertTrue(name + " lies outside its parent " + g, r.intersect(0, 0, g.getWidth(), g.getHeight()) && !r.isEmpty());
      }
      child = g;
    }
  }

  /** Logs a student in through the login screen, as the app requires before any other job. */
  public static void login(String user, String password) {
    LoginActivity login = typeLogin(user, password);
    Intent[] home = new Intent[1];
    waitFor("the home page after logging in as " + user, 30000, () -> {
      Intent i = next(login);
      if (i != null && i.getComponent().getClassName().equals(HomePageActivity.class.getName())) home[0] = i;
      return home[0] != null;
    });
  }
}
