package com.callalio.hzhomework.students.view.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callalio.hzhomework.students.Flows;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers of the account tests: typing, the latest toast and dialog, views by text. */
public final class Acct {
  private Acct() {}

  public static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  public static void tap(Activity a, int id) {
    Flows.tap(a.findViewById(id));
  }

  /** Text of the latest toast, "" when none was shown. */
  public static String toast() {
    CharSequence t = ShadowToast.getTextOfLatestToast();
    return t == null ? "" : t.toString();
  }

  public static void waitForToast(String text) {
    Flows.waitFor("the toast \"" + text + "\"", 10000, () -> toast().contains(text));
  }

  /** The latest dialog when it is showing, else null. */
  public static Dialog dialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d : null;
  }

  /** The first TextView (or Button) under root whose text is exactly the given one. */
  public static TextView byText(View root, String text) {
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
      return (TextView) root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView found = byText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Logs in through the login screen with the password form; returns the home page's intent. */
  public static android.content.Intent login(String user, String password) {
    LoginActivity login = Flows.typeLogin(user, password);
    android.content.Intent[] home = new android.content.Intent[1];
    Flows.waitFor("the home page after logging in as " + user, 10000, () -> {
      android.content.Intent i = Flows.next(login);
      if (i != null && i.getComponent().getClassName().equals(HomePageActivity.class.getName())) home[0] = i;
      return home[0] != null;
    });
    return home[0];
  }

  /** Waits until the given activity starts one of the given class; returns its intent. */
  public static android.content.Intent waitForNext(Activity from, Class<?> cls) {
    android.content.Intent[] next = new android.content.Intent[1];
    Flows.waitFor(cls.getSimpleName() + " to open", 10000, () -> {
      android.content.Intent i = Flows.next(from);
      if (i != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
      return next[0] != null;
    });
    return next[0];
  }

  /** The class name of the next activity the given one started, or null. */
  public static String next(Activity from) {
    android.content.Intent i = Flows.next(from);
    return i == null ? null : i.getComponent().getClassName();
  }
}
