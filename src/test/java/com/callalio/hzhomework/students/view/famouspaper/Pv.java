package com.callalio.hzhomework.students.view.famouspaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalio.hzhomework.students.tools.SharedPrefs;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.main.HomePageActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers of the paper, video, report and purchase tests. */
public final class Pv {
  private Pv() {}

  /**
   * The state LoginActivity keeps after a successful login (saveUserInfo), with a session the
   * server gave the user. Stands in for Flows.login until that reaches the home page.
   */
  public static void loginAs(int userId, String userName) {
    SharedPrefs.putString("xueyihzstudent_userId", String.valueOf(userId));
    SharedPrefs.putString("xueyihzstudent_userName", userName);
    SharedPrefs.putString("xueyihzstudent_trueName", userName);
    SharedPrefs.putString("xueyihzstudent_school_name", "实验中学");
    SharedPrefs.putInt("xueyihzstudent_schoolId", 1);
    SharedPrefs.putInt("GRADE_ID", 8);
    SharedPrefs.putString("xueyihzstudent_grade_name", "初二");
    SharedPrefs.putString("xueyihzstudent_class_name", "初二(1)班");
    SharedPrefs.putString("xueyistudent_userToken", StubServer.store().tokenForTest(userId));
    SharedPrefs.putInt("SWITCH_CODE", 1023);
    SharedPrefs.putBoolean("xueyihzstudent_isLogin", true);
  }

  /** student01 (id 1001, class 101, grade 8). */
  public static void loginStudent01() {
    loginAs(1001, "student01");
  }

  /** The first shown view under root whose text contains the text, or null. */
  public static TextView text(View root, String text) {
    if (root == null || root.getVisibility() != View.VISIBLE) return null;
    if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = text(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /**
   * Clicks the row (direct child of the list) that shows the text, half a second after the last
   * tap (the app's ClickGuard drops taps that come faster, as a user's would not).
   */
  public static void clickRow(ViewGroup list, String text) {
    try { Thread.sleep(550); } catch (InterruptedException e) { throw new AssertionError(e); }
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (text(row, text) != null) {
        if (list instanceof android.widget.AdapterView) {
          android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) list;
          int position = av.getPositionForView(row);
          av.performItemClick(row, position, av.getItemIdAtPosition(position));
        } else {
          row.performClick();
        }
        return;
      }
    }
    throw new AssertionError("no row showing \"" + text + "\"");
  }

  /** Starts the activity the app last asked for (from any context), checking its class. */
  public static <T extends Activity> T follow(Class<T> cls) {
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (next == null) throw new AssertionError("no activity started; expected " + cls.getSimpleName());
    if (!cls.getName().equals(next.getComponent().getClassName())) {
      throw new AssertionError("started " + next.getComponent().getClassName() + ", expected " + cls.getName());
    }
    org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(cls, next);
    T activity = controller.setup().get();
    CONTROLLERS.put(activity, controller);
    LaunchApp.settle(300);
    return activity;
  }

  private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS =
      new java.util.WeakHashMap<>();

  /** The home page of the logged-in student, its self-study tiles loaded. */
  public static HomePageActivity home() {
    HomePageActivity home = Flows.start(HomePageActivity.class, Flows.intent(HomePageActivity.class));
    ViewGroup grid = home.findViewById(R.id.grid_module_recycler);
    Flows.waitFor("the self-study tiles", 10000, () -> grid.getChildCount() > 0);
    return home;
  }

  /** Taps a tile of the home page's module grid and starts the screen it opens. */
  public static <T extends Activity> T openTile(HomePageActivity home, String tile, Class<T> cls) {
    clickRow(home.findViewById(R.id.grid_module_recycler), tile);
    return follow(cls);
  }

  /** The view of the pager's current page (the pager holds fragments). */
  public static View currentPage(ViewPager pager) {
    Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    pager.getAdapter().finishUpdate(pager);
    return page instanceof Fragment ? ((Fragment) page).getView() : (View) page;
  }

  /** The view of the dialog fragment with the tag that the activity shows. */
  public static View dialog(FragmentActivity activity, String tag) {
    Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
    if (!(f instanceof DialogFragment) || f.getView() == null) throw new AssertionError("no dialog " + tag);
    return f.getView();
  }

  /** The content of the dialog that is showing (fails when none is). */
  public static View shownDialog() {
    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    if (d == null || !d.isShowing()) throw new AssertionError("no dialog showing");
    return d.getWindow().getDecorView();
  }

  /** The first shown text view under root whose text is exactly the text, or null. */
  public static TextView exactText(View root, String text) {
    if (root == null || root.getVisibility() != View.VISIBLE) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = exactText(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** The view of the shown dialog fragment of the class, among the activity's fragments and theirs. */
  public static View dialogOf(FragmentActivity activity, Class<? extends DialogFragment> cls) {
    Fragment[] found = new Fragment[1];
    Flows.waitFor("the dialog " + cls.getSimpleName(), 10000, () -> {
      found[0] = find(activity.getSupportFragmentManager().getFragments(), cls);
      return found[0] != null && found[0].getView() != null;
    });
    return found[0].getView();
  }

  private static Fragment find(java.util.List<Fragment> fragments, Class<?> cls) {
    for (Fragment f : fragments) {
      if (cls.isInstance(f)) return f;
      Fragment c = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
      if (c != null) return c;
    }
    return null;
  }

  /**
   * Runs the payment SDK's cashier that the activity started for a result (the stand-in, which
   * answers unpaid) and hands its answer back to the activity.
   */
  public static Intent payAndReturn(Activity from) {
    String cashierName = com.soldatix.pay.android.YipayCashierActivity.class.getName();
    Flows.waitFor("the cashier", 10000, () -> {
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
      if (next != null && !cashierName.equals(next.getComponent().getClassName())) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      }
      return next != null && cashierName.equals(next.getComponent().getClassName());
    });
    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    org.robolectric.shadows.ShadowActivity.IntentForResult pay;
    do {
      pay = shadowOf(from).getNextStartedActivityForResult();
    } while (!cashierName.equals(pay.intent.getComponent().getClassName()));
    Activity cashier = org.robolectric.Robolectric.buildActivity(
        com.soldatix.pay.android.YipayCashierActivity.class, pay.intent).setup().get();
    Intent answer = shadowOf(cashier).getResultIntent();
    shadowOf(from).receiveResult(pay.intent, shadowOf(cashier).getResultCode(), answer);
    LaunchApp.settle(300);
    return answer;
  }

  /** The body of a page of the stand-in server, as a browser would get it. */
  public static String fetch(String url) {
    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
      return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    } catch (java.io.IOException e) {
      throw new AssertionError(url, e);
    }
  }

  /** Waits for the app to start an activity (after a request), then starts it as {@link #follow}. */
  public static <T extends Activity> T followWhenStarted(Class<T> cls) {
    Flows.waitFor(cls.getSimpleName(), 10000,
        () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    return follow(cls);
  }

  /** The user leaves the screen for good (back): it pauses, stops and is destroyed. */
  public static void leave(Activity activity) {
    CONTROLLERS.remove(activity).pause().stop().destroy();
  }
}
