package com.callalio.hzhomework.students.view.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.bean.HomeWorkListResult;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.MainFragActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Test helpers of the homework part: a logged-in student, the started screen, texts on screen. */
public final class Hw {
  private Hw() {}

  /** The seeded students' passwords (stubs/server/data/seed.json). */
  static final java.util.Map<String, String> PASSWORDS = java.util.Map.of("student01", "123456", "student02", "abc12345");

  /** Logs the student in through the login screen, as the app requires before any other job. */
  public static void loginAs(int userId, String userName) {
    // The app's click guard is static: a tap of the previous test must not swallow the login tap.
    try { Thread.sleep(550); } catch (InterruptedException e) { throw new AssertionError(e); }
    Flows.login(userName, PASSWORDS.get(userName));
    Flows.waitFor("the login kept", 10000, () -> String.valueOf(userId).equals(SharedPrefs.getString("xueyihzstudent_userId")));
  }

  /** Waits for the activity the given one starts next and returns its intent. */
  public static Intent waitNext(Activity from, Class<?> expected) {
    Intent[] found = new Intent[1];
    Flows.waitFor("start of " + expected.getSimpleName(), 10000, () -> {
      Intent i = shadowOf(from).getNextStartedActivity();
      if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
        found[0] = i;
      }
      return found[0] != null;
    });
    return found[0];
  }

  /** Waits until a shown view of the activity (or of a shown dialog) has the text. */
  public static TextView waitText(Activity a, String text) {
    TextView[] found = new TextView[1];
    Flows.waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), 10000,
        () -> (found[0] = findAnywhere(a, text)) != null);
    return found[0];
  }

  /** A shown TextView with the text, in the activity's window or in a shown dialog. */
  public static TextView findAnywhere(Activity a, String text) {
    TextView t = find(a.getWindow().getDecorView(), text);
    if (t != null) return t;
    List<Dialog> dialogs = ShadowDialog.getShownDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      Dialog d = dialogs.get(i);
      if (d.isShowing() && (t = find(d.getWindow().getDecorView(), text)) != null) return t;
    }
    return null;
  }

  /** The first shown TextView under root with the text, or null. */
  public static TextView find(View root, String text) {
    if (root == null || root.getVisibility() != View.VISIBLE) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = find(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** Taps a view as a user does: apart from the last tap (the app drops taps within 500 ms). */
  public static void tap(View v) {
    try { Thread.sleep(550); } catch (InterruptedException e) { throw new AssertionError(e); }
    Flows.assertReachable(v);
    if (!v.performClick()) {
      View p = (View) v.getParent();
      while (p != null && !p.isClickable()) p = p.getParent() instanceof View ? (View) p.getParent() : null;
      if (p != null) p.performClick();
    }
    Flows.waitFor("idle", 1000, () -> true);
  }

  /** A URL of the stand-in's file host (port 8037 on the server host setting). */
  public static String file(String path) {
    return "http://" + com.callalio.hzhomewok.basemodule.config.BuildConfigUtil.serverHost + ":8037" + path;
  }

  public static Intent intent(Class<?> cls) {
    return new Intent(RuntimeEnvironment.getApplication(), cls);
  }

  /** From the home page's tile to the homework list (MainFragActivity), as the app starts it. */
  public static MainFragActivity openFromHome(int tile) {
    HomePageActivity home = Flows.start(HomePageActivity.class, Hw.intent(HomePageActivity.class));
    Hw.tap(home.findViewById(tile));
    return Flows.start(MainFragActivity.class, Hw.waitNext(home, MainFragActivity.class));
  }

  public static ListView list(MainFragActivity main) {
    ListView lv = main.findViewById(R.id.lv_choose_homework);
    Flows.waitFor("homework rows", 10000, () -> lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
    return lv;
  }

  /** The row of the list with the homework name; fails when it is not listed. */
  public static int row(ListView lv, String name) {
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      Object item = lv.getAdapter().getItem(i);
      if (name.equals(((HomeWorkListResult.DataEntity) item).getHomeWorkName())) return i;
    }
    throw new AssertionError(name + " not listed");
  }

  public static void tapRow(android.widget.AbsListView lv, int position) {
    try { Thread.sleep(550); } catch (InterruptedException e) { throw new AssertionError(e); }
    lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    Flows.waitFor("idle", 1000, () -> true);
  }

  /** Picks a subject in the subject popup of the list's title bar. */
  public static void chooseSubject(MainFragActivity main, String subject) {
    Hw.tap(main.findViewById(R.id.btn_grade));
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertNotNull("subject popup", popup);
    ListView lv = popup.getContentView().findViewById(R.id.list);
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      if (subject.equals(((GetSubjectRequest.DataEntity) lv.getAdapter().getItem(i)).getSubjectName())) {
        lv.performItemClick(null, i, i);
        Flows.waitFor("idle", 1000, () -> true);
        return;
      }
    }
    throw new AssertionError(subject + " not offered");
  }


  /** A view of the newest dialog fragment of the activity (or of its fragments). */
  public static View lastDialogView(androidx.fragment.app.FragmentActivity a, int id) {
    View[] found = new View[1];
    Flows.waitFor("dialog view " + id, 10000, () -> (found[0] = dialogView(a.getSupportFragmentManager(), id)) != null);
    return found[0];
  }

  public static View dialogView(androidx.fragment.app.FragmentManager fm, int id) {
    java.util.List<androidx.fragment.app.Fragment> list = fm.getFragments();
    for (int i = list.size() - 1; i >= 0; i--) {
      androidx.fragment.app.Fragment f = list.get(i);
      if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null && f.getView().findViewById(id) != null
          && ((androidx.fragment.app.DialogFragment) f).getDialog() != null && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
        return f.getView().findViewById(id);
      }
      if (f.isAdded()) {
        View v = dialogView(f.getChildFragmentManager(), id);
        if (v != null) return v;
      }
    }
    return null;
  }

  /** The question page (a fragment with the question as QUES_DETAIL) of the question id. */
  public static View page(androidx.fragment.app.FragmentActivity a, androidx.viewpager.widget.ViewPager vp, int index, int quesId) {
    vp.setCurrentItem(index, false);
    View[] found = new View[1];
    Flows.waitFor("page of question " + quesId, 10000, () -> {
      for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
        if (f.getView() != null && f.getArguments() != null && f.getArguments().getSerializable("QUES_DETAIL") != null
            && ((com.callalio.hzhomework.students.bean.QuesDetail) f.getArguments().getSerializable("QUES_DETAIL")).getId() == quesId) {
          found[0] = f.getView();
        }
      }
      return found[0] != null;
    });
    return found[0];
  }

}
