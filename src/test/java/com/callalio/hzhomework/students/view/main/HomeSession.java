package com.callalio.hzhomework.students.view.main;

import com.callalio.hzhomework.students.tools.SharedPrefs;

import stubserver.StubServer;

/**
 * A logged-in student (student01: id 1001, class 101) for the home, message and personal-centre tests:
 * the preferences LoginActivity.saveUserInfo writes on a successful login, with a session the
 * stand-in server issued. Stands in for Flows.login until the login flow reaches the home page.
 */
public final class HomeSession {
  private HomeSession() {}

  public static final int USER_ID = 1001;

  public static void loginStudent01() {
    loginAs(USER_ID, "student01", "李明", "初二(1)班", "13800000001");
  }

  /** Another seeded student of school 1 (grade 8). */
  public static void loginAs(int userId, String userName, String trueName, String className, String mobile) {
    SharedPrefs.putString("xueyihzstudent_userId", String.valueOf(userId));
    SharedPrefs.putString("xueyihzstudent_userName", userName);
    SharedPrefs.putString("xueyihzstudent_trueName", trueName);
    SharedPrefs.putString("xueyihzstudent_school_name", "实验中学");
    SharedPrefs.putInt("xueyihzstudent_schoolId", 1);
    SharedPrefs.putInt("GRADE_ID", 8);
    SharedPrefs.putString("xueyihzstudent_grade_name", "初二");
    SharedPrefs.putString("xueyihzstudent_class_name", className);
    SharedPrefs.putString("xueyihzstudent_phonenumber", mobile);
    SharedPrefs.putString("xueyistudent_userToken", StubServer.store().tokenForTest(userId));
    SharedPrefs.putBoolean("CLEAN_CHAT_MSG", true);
    SharedPrefs.putInt("SWITCH_CODE", 1023);
    SharedPrefs.putBoolean("xueyihzstudent_isLogin", true);
  }
}
