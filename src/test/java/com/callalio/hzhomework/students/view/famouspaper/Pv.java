package com.callalio.hzhomework.students.view.famouspaper;

import com.callalio.hzhomework.students.tools.SharedPrefs;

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
}
