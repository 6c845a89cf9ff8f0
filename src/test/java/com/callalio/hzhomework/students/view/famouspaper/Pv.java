package com.callalio.hzhomework.students.view.famouspaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalio.hzhomework.students.tools.SharedPrefs;

import com.callalio.hzhomework.students.Flows;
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

  /** Clicks the row (direct child of the list) that shows the text. */
  public static void clickRow(ViewGroup list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (text(row, text) != null) {
        row.performClick();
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
    return Flows.start(cls, next);
  }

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
}
