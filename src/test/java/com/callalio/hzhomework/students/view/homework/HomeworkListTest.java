/*
 * Drives the homework list screen under Robolectric's paused looper. Each test logs a seeded
 * student in, opens MainFragActivity from the home page tile and checks where taps lead by the
 * intents the screen starts. Without a granted entitlement the screen gets HAS_PERMISSION false,
 * and both the offer button and a locked row lead to H5WebActivity. With the entitlement, each row
 * opens the do-homework screen or the corrected-exam view according to its state.
 */
package com.callalio.hzhomework.students.view.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.exam.ExamCorrectDetailActivity;
import com.callalio.hzhomework.students.view.main.MainFragActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** Homework list: reached from the school-study tiles through the entitlement check. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeworkListTest {

  @Test
  public void withoutEntitlementTheDialogLeadsToThePayPage() {
    Hw.loginAs(1002, "student02");
    MainFragActivity main = Hw.openFromHome(R.id.division_homework_layout);
    // The default here is true, so this passes only when the home page put false in the intent
    // explicitly.
    assertFalse(main.getIntent().getBooleanExtra("HAS_PERMISSION", true));
    Hw.tap(Hw.waitText(main, "去开通"));
    Intent pay = Hw.waitNext(main, H5WebActivity.class);
    assertTrue(pay.getStringExtra("URL"), pay.getStringExtra("URL").contains("/h5/HomeworkPay"));

    // The list still shows, but homework to do stays locked behind the same offer.
    ListView lv = Hw.list(main);
    // The tap on a locked row shows a confirmation dialog, and its "确定" button starts the pay page
    // again.
    Hw.tapRow(lv, Hw.row(lv, "古诗词默写"));
    Hw.tap(Hw.waitText(main, "确定"));
    assertEquals(H5WebActivity.class.getName(), Hw.waitNext(main, H5WebActivity.class).getComponent().getClassName());
  }

  @Test
  public void withEntitlementRowsOpenByTheirState() {
    // The grant goes into the server store before login, so the entitlement check made while
    // opening the list already sees it.
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    MainFragActivity main = Hw.openFromHome(R.id.division_homework_layout);
    assertTrue(main.getIntent().getBooleanExtra("HAS_PERMISSION", false));
    assertNull(Hw.findAnywhere(main, "去开通"));
    Hw.chooseSubject(main, "数学");
    Flows.waitFor("math homework", 10000, () -> Hw.findAnywhere(main, "勾股定理小测") != null);
    ListView lv = Hw.list(main);

    Hw.tapRow(lv, Hw.row(lv, "一次函数练习"));
    Intent doIt = Hw.waitNext(main, DoHomeworkTranslateActivity.class);
    // Defaults of 0 make a missing extra fail, because the seeded homework and class ids are 1 and
    // 101.
    assertEquals(1, doIt.getIntExtra("HOMEWORK_ID", 0));
    assertEquals(101, doIt.getIntExtra("CLASS_ID", 0));

    Hw.tapRow(lv, Hw.row(lv, "勾股定理小测"));
    Intent result = Hw.waitNext(main, ExamCorrectDetailActivity.class);
    assertEquals(3, result.getIntExtra("HOMEWORK_ID", 0));
    // from_which 2 is the same entry value that MaterialsTest.finishedSheet sets for a homework
    // message.
    assertEquals(2, result.getIntExtra("from_which", 0));
  }
}
