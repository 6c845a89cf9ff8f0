/*
 * Robolectric tests drive a logged-in student's personal centre and every screen it opens, from
 * profile and card activation to feedback, orders, eye protection, database update and logout.
 * Each test starts an activity through Flows, taps a view, runs the paused looper with
 * LaunchApp.settle, and then reads the activity the tap started with Flows.next. Answers that come
 * from the server are polled with Flows.waitFor, and StubServer's store is read or changed
 * directly: permissions are granted, and feedback is counted. SharedPrefs persists between tests,
 * so the eye-protection test puts its keys back at the end.
 */
package com.callalio.hzhomework.students.view.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.DatabaseDownloadDialog;
import com.callalio.hzhomework.students.dialog.StatusDialog;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.common.CaptureActivity;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.HomeSession;
import com.callalio.hzhomework.students.view.main.LoginActivity;
import com.callalio.hzhomework.students.view.message.MyNoticeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The personal centre of a logged-in student and the screens it opens. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCenterJobsTest {

  /**
   * The centre most recently started by openCentre. Later lambdas call centre.getString on it only
   * to look up resources, even after a second centre has been opened.
   */
  private MyCenterActivity centre;

  /**
   * Runs before every test, so each screen opens with student01's session. The VIP test replaces
   * this session with its own login.
   */
  @Before
  public void login() {
    HomeSession.loginStudent01();
  }

  /**
   * The centre is given a notice count of 3 and the red-point flag. The first test expects the dot
   * to be visible and the same 3 to be passed on to MyNoticeActivity.
   */
  private MyCenterActivity openCentre() {
    Intent i = Flows.intent(MyCenterActivity.class);
    i.putExtra("NOTICE_COUNT", 3);
    i.putExtra("IS_SHOW_MSG_RED_POINT", true);
    centre = Flows.start(MyCenterActivity.class, i);
    return centre;
  }

  /**
   * The tap's handler posts its work to the paused looper, so 100 ms are settled before the next
   * started intent is read. The result is null when the tap started nothing, and the VIP test
   * depends on that.
   */
  private static Intent tap(Activity from, View v) {
    Flows.tap(v);
    LaunchApp.settle(100);
    return Flows.next(from);
  }

  /**
   * The message names the expected class, so a tap that started nothing fails with a readable
   * reason. Without it the failure would be a bare null.
   */
  private static void assertOpens(Class<?> cls, Intent intent) {
    assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
    assertEquals(cls.getName(), intent.getComponent().getClassName());
  }

  /**
   * The id must belong to a TextView; any other view type gives a ClassCastException.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void centreShowsTheUserAndOpensEachScreen() {
    openCentre();
    // These values are those set up by HomeSession.loginStudent01.
    assertEquals("李明", text(centre, R.id.tv_name));
    assertEquals("实验中学初二(1)班", text(centre, R.id.tv_class));
    assertEquals("student01", text(centre, R.id.tv_account));
    assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_msg_red_point).getVisibility());

    // Flows.next consumes one started intent per call. Each tap is therefore checked against the
    // screen it alone opened, in this order.
    assertOpens(PersonalInfoActivity.class, tap(centre, centre.findViewById(R.id.cl_my_center_top)));
    assertOpens(ActivateCardActivity.class, tap(centre, centre.findViewById(R.id.ll_activate_card)));
    assertOpens(MyOrderFormActivity.class, tap(centre, centre.findViewById(R.id.ll_order_form)));
    assertOpens(ProtectEyeActivity.class, tap(centre, centre.findViewById(R.id.ll_protect_eye)));
    assertOpens(AboutUsActivity.class, tap(centre, centre.findViewById(R.id.rl_about_us)));
    // parent control is a row of the writing-pad build only
    assertEquals(View.GONE, centre.findViewById(R.id.rl_parent_control).getVisibility());
    // Messages is tapped last, and its intent is kept so the extra it carries can be checked.
    Intent messages = tap(centre, centre.findViewById(R.id.rl_message));
    assertOpens(MyNoticeActivity.class, messages);
    assertEquals(3, messages.getIntExtra("NOTICE_COUNT", 0));
  }

  @Test
  public void vipLineOffersThePurchaseUntilTheServerGrantsVip() {
    // Student 1003 has no permission yet, so the centre's VIP query is answered with the
    // un_open_vip text.
    HomeSession.loginAs(1003, "student03", "赵强", "初二(2)班", "");
    openCentre();
    TextView vip = centre.findViewById(R.id.tv_vip_info);
    // The VIP line is filled only after the server replies, so it is polled rather than read once.
    Flows.waitFor("the VIP line", 10000, () -> centre.getString(R.string.un_open_vip).contentEquals(vip.getText()));
    Intent pay = tap(centre, vip);
    assertOpens(H5WebActivity.class, pay);
    assertEquals(ServerUrls.ApiUrls.selfStudyPayUrl, pay.getStringExtra("URL"));

    // Granting permission 2 to user 1003 on the server changes only what a newly opened centre
    // fetches. That is why a second centre is started.
    StubServer.store().grantPermissionForTest(1003, 2);
    MyCenterActivity again = openCentre();
    TextView vip2 = again.findViewById(R.id.tv_vip_info);
    Flows.waitFor("the VIP days", 10000, () -> !centre.getString(R.string.un_open_vip).contentEquals(vip2.getText()));
    // Days are counted inclusively, from today to the end date the grant carries. A grant ending
    // tomorrow would give 1 between them, plus 1, so 2 days.
    long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.of(2099, 12, 31)) + 1;
    assertEquals(centre.getString(R.string.open_vip_user_scope, String.valueOf(days)), vip2.getText().toString());
    // Once VIP is shown, tapping the line starts no activity.
    assertNull(tap(again, vip2));
  }

  @Test
  public void personalInfoShowsTheAccountAndLeadsToClosingIt() {
    // The profile screen is started directly, not through the centre.
    PersonalInfoActivity info = Flows.start(PersonalInfoActivity.class, Flows.intent(PersonalInfoActivity.class));
    assertEquals("李明", text(info, R.id.tv_true_name));
    assertEquals("student01", text(info, R.id.tv_username));
    Intent del = tap(info, info.findViewById(R.id.rl_del_account));
    assertOpens(DelAccountActivity.class, del);
    DelAccountActivity d = Flows.start(DelAccountActivity.class, del);
    WebView page = d.findViewById(R.id.xwv_content);
    // The account-closing page is loaded with an appended a= query parameter.
    assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(ServerUrls.ApiUrls.accountLogoutHtmlUrl + "?a="));
    View call = d.findViewById(R.id.btn_call_service);
    // The call button stays disabled until the confirmation box is checked.
    assertFalse(call.isEnabled());
    ((android.widget.CompoundButton) d.findViewById(R.id.cb_sure_call)).setChecked(true);
    assertTrue(call.isEnabled());
    Intent dial = tap(d, call);
    // ACTION_DIAL only opens the dialler with a number, so no call is placed during the test.
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
  }

  /**
   * Fills the four activation-code boxes in order. Fewer than four parts throws
   * ArrayIndexOutOfBoundsException.
   */
  private static void typeCode(Activity a, String... parts) {
    int[] ids = {R.id.activate1_ET, R.id.activate2_ET, R.id.activate3_ET, R.id.activate4_ET};
    for (int i = 0; i < 4; i++) ((EditText) a.findViewById(ids[i])).setText(parts[i]);
  }

  /**
   * Reads a private field declared on the object's own class; inherited fields are not found. A
   * reflection failure becomes an AssertionError, so the test fails instead of erroring.
   */
  private static Object field(Object owner, String name) {
    try {
      Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void activationCodeIsCheckedThenRefusedByTheServer() {
    ActivateCardActivity card = Flows.start(ActivateCardActivity.class, Flows.intent(ActivateCardActivity.class));
    // The activate control is reached through the binding's clearIcon field, since that is the
    // view the screen treats as the activate action.
    View activate = ((com.callalio.hzhomework.students.binding.EditFormBinding) field(card, "activatecardBinding")).clearIcon;
    // "EF5" has three characters. The code is therefore rejected locally and the toast appears at
    // once, after a short settle and without a server round trip.
    typeCode(card, "AB12", "CD34", "EF5", "GH78");
    ((EditText) card.findViewById(R.id.trueName_ET)).setText("李明");
    Flows.tap(activate);
    LaunchApp.settle(100);
    assertEquals("激活码错误，请核实", ShadowToast.getTextOfLatestToast());

    // This code passes the local check, the lowercase first part included, so it is sent and the
    // toast comes from the server's refusal.
    typeCode(card, "ab12", "CD34", "EF56", "GH78");
    Flows.tap(activate);
    Flows.waitFor("the server's answer", 10000, () -> "激活码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
    // A refused code keeps the screen open.
    assertFalse(card.isFinishing());
    // The true name is saved to preferences even though activation failed.
    assertEquals("李明", SharedPrefs.getString("xueyihzstudent_trueName"));
  }

  @Test
  public void scannedActivationCodeFillsTheCardForm() throws Exception {
    // Every media data source is given a 200 ms duration and no preparation delay, so
    // Robolectric's media player can serve a sound the capture screen plays.
    org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
        ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
    CaptureActivity capture = Flows.start(CaptureActivity.class, Flows.intent(CaptureActivity.class));
    // The private scan callback is invoked directly, standing in for a camera frame.
    Field f = CaptureActivity.class.getDeclaredField("callback");
    f.setAccessible(true);
    // what the scanner decodes from the card's QR code
    ((BarcodeCallback) f.get(capture)).barcodeResult(new BarcodeResult(
        new Result("AB12-CD34-EF56-GH78", null, null, BarcodeFormat.QR_CODE), null));
    LaunchApp.settle(100);
    // A decoded code starts ActivateCardActivity with it and finishes the capture screen.
    Intent card = Flows.next(capture);
    assertOpens(ActivateCardActivity.class, card);
    assertTrue(capture.isFinishing());
    ActivateCardActivity a = Flows.start(ActivateCardActivity.class, card);
    // The hyphen-separated code is split across the four boxes; the first and last parts are
    // checked.
    assertEquals("AB12", text(a, R.id.activate1_ET));
    assertEquals("GH78", text(a, R.id.activate4_ET));
  }

  @Test
  @Config(qualifiers = "sw600dp")
  public void feedbackIsKeptByTheServer() {
    openCentre();
    assertOpens(FeedbackActivity.class, tap(centre, centre.findViewById(R.id.rl_feed_back)));
    // Tapping only recorded the intent, so the feedback screen is started here to be driven.
    FeedbackActivity fb = Flows.start(FeedbackActivity.class, Flows.intent(FeedbackActivity.class));
    com.callalio.hzhomework.students.binding.FeedBackBinding form =
        (com.callalio.hzhomework.students.binding.FeedBackBinding) field(fb, "binding");
    View submit = fb.findViewById(R.id.btn_sure);
    Flows.tap(submit);
    LaunchApp.settle(100);
    // An empty message is refused locally with feedback_not_null, and nothing is sent.
    assertEquals(fb.getString(R.string.feedback_not_null), ShadowToast.getTextOfLatestToast());

    // The store may already hold feedback from earlier tests, so the wait below counts exactly one
    // new entry.
    int before = StubServer.store().feedbackForTest().size();
    form.messageInput.setText("错题本希望能按章节筛选");
    Flows.tap(submit);
    Flows.waitFor("the feedback kept", 10000, () -> StubServer.store().feedbackForTest().size() == before + 1);
    List<Map<String, Object>> kept = StubServer.store().feedbackForTest();
    Map<String, Object> last = kept.get(kept.size() - 1);
    // The newest entry must be tied to user 1001, which is student01.
    assertEquals(1001, last.get("userId"));
    assertTrue(last.get("body").toString().contains("错题本希望能按章节筛选"));
    assertTrue(last.get("body").toString().contains("13800000001"));
    // After a successful send a StatusDialog fragment appears, and the input is emptied.
    Flows.waitFor("the thank-you dialog", 10000, () -> fb.getSupportFragmentManager().getFragments().stream().anyMatch(x -> x instanceof StatusDialog));
    assertEquals("", form.messageInput.getText().toString());
  }

  @Test
  public void feedbackResultDialogKeepsItsLabelWhenTheScreenIsRecreated() {
    // The controller is kept so the same activity can later be recreated.
    ActivityController<FeedbackActivity> screen =
        Robolectric.buildActivity(FeedbackActivity.class, Flows.intent(FeedbackActivity.class)).setup();
    FeedbackActivity fb = screen.get();
    ((com.callalio.hzhomework.students.binding.FeedBackBinding) field(fb, "binding")).messageInput.setText("希望增加夜间模式");
    Flows.tap(fb.findViewById(R.id.btn_sure));
    Flows.waitFor("the thank-you dialog", 10000, () -> statusDialog(fb) != null);

    // recreate() destroys and rebuilds the activity as a rotation would. The fragment manager
    // brings back the dialog, and its label must still read no_score_now afterwards.
    FeedbackActivity rotated = screen.recreate().get();
    LaunchApp.settle(100);
    StatusDialog restored = statusDialog(rotated);
    assertNotNull("the dialog is restored with the screen", restored);
    assertEquals(rotated.getString(R.string.no_score_now),
        ((TextView) restored.getDialog().findViewById(R.id.label)).getText().toString());
  }

  /**
   * Returns the first StatusDialog among the fragments, or null. The waits poll this until the
   * dialog exists.
   */
  private static StatusDialog statusDialog(FeedbackActivity fb) {
    return (StatusDialog) fb.getSupportFragmentManager().getFragments().stream()
        .filter(x -> x instanceof StatusDialog).findFirst().orElse(null);
  }

  @Test
  public void ordersListsTheServicesHeld() {
    MyOrderFormActivity orders = Flows.start(MyOrderFormActivity.class, Flows.intent(MyOrderFormActivity.class));
    androidx.recyclerview.widget.RecyclerView list = orders.findViewById(R.id.rv_my_order_form);
    // Settles 500 ms so the order-list request can answer before the adapter is read.
    LaunchApp.settle(500);
    // purchases never complete (payment stand-in): nothing is held
    assertEquals(0, ((com.callalio.hzhomework.students.adapter.OrderAdapter) list.getAdapter()).getData().size());
    assertNull(ShadowToast.getTextOfLatestToast());

    // Granting permission 2 to student01 gives an order that a newly opened list fetches. It shows
    // as a one-month VIP row priced 25.0.
    StubServer.store().grantPermissionForTest(1001, 2);
    MyOrderFormActivity again = Flows.start(MyOrderFormActivity.class, Flows.intent(MyOrderFormActivity.class));
    ViewGroup rows = again.findViewById(R.id.rv_my_order_form);
    // Pv.text returns the view showing that text or null, which makes it usable as a poll
    // condition.
    Flows.waitFor("the VIP order", 10000, () -> com.callalio.hzhomework.students.view.famouspaper.Pv.text(rows, "VIP会员（1个月）") != null);
    assertNotNull(com.callalio.hzhomework.students.view.famouspaper.Pv.text(rows, "25.0"));
  }

  @Test
  public void eyeProtectionSettingsAreSavedAndTheTimerOpensTheRestScreen() throws Exception {
    // each bar dragged to one end and then to the other, saved each time
    ProtectEyeActivity first = Flows.start(ProtectEyeActivity.class, Flows.intent(ProtectEyeActivity.class));
    SeekBar length = first.findViewById(R.id.seekBar1);
    SeekBar rest = first.findViewById(R.id.seekBar2);
    length.setProgress(length.getMax());   // 60 minutes
    rest.setProgress(0);                   // 5 minutes
    Flows.tap(first.findViewById(R.id.sure_btn));
    // The confirm button saves both values in minutes at once, under these keys.
    assertEquals(60, SharedPrefs.getInt("EVERYUSE_LENGTH_TIME"));
    assertEquals(5, SharedPrefs.getInt("EVERYUSE_REST_TIME"));

    ProtectEyeActivity eye = Flows.start(ProtectEyeActivity.class, Flows.intent(ProtectEyeActivity.class));
    length = eye.findViewById(R.id.seekBar1);
    rest = eye.findViewById(R.id.seekBar2);
    // A reopened screen reads the saved length back and puts its bar at the end.
    assertEquals("the saved length shows at the end of its bar", length.getMax(), length.getProgress());
    length.setProgress(0);                 // 10 minutes
    rest.setProgress(rest.getMax());       // 15 minutes
    Flows.tap(eye.findViewById(R.id.sure_btn));
    assertEquals(10, SharedPrefs.getInt("EVERYUSE_LENGTH_TIME"));
    assertEquals(15, SharedPrefs.getInt("EVERYUSE_REST_TIME"));
    // Saving closes the screen.
    assertTrue(eye.isFinishing());

    // switched on, the timer counts foreground minutes (here: ticks of 20 ms) and at 10 opens the rest screen
    XyApplication app = XyApplication.getInstance();
    Field period = XyApplication.class.getDeclaredField("timerPeriod");
    period.setAccessible(true);
    // timerPeriod is private in XyApplication. Setting it to 20 makes ten counted minutes pass in
    // about 200 ms.
    period.setInt(app, 20);
    ProtectEyeActivity eye2 = Flows.start(ProtectEyeActivity.class, Flows.intent(ProtectEyeActivity.class));
    ((android.widget.CompoundButton) eye2.findViewById(R.id.switch_home_page)).setChecked(true);
    // A one-element array, because the lambda cannot assign a local variable.
    Intent[] next = new Intent[1];
    Flows.waitFor("the rest screen", 10000, () -> {
      // getNextStartedActivity removes each intent it returns. Other started screens are skipped,
      // and only the EyeRestActivity intent is kept.
      Intent i = shadowOf(RuntimeEnvironmentApp.get()).getNextStartedActivity();
      if (i != null && i.getComponent().getClassName().equals(EyeRestActivity.class.getName())) next[0] = i;
      return next[0] != null;
    });
    // The timer is stopped before asserting, so it does not keep ticking.
    app.stopEyeProtect();
    try {
      // the rest screen counts down from the rest time (stored in seconds)
      assertEquals(15 * 60, SharedPrefs.getInt("REST_REMAIN_TIME"));
    } finally {
      // SharedPrefs keeps its preferences object across tests: leave no rest due, protection off
      SharedPrefs.putInt("REST_REMAIN_TIME", 0);
      SharedPrefs.putBoolean("OPEN_PROTECT_EYE", false);
      app.stopEyeProtect();
    }
  }

  @Test
  public void databaseUpdateDownloadsTheNewerVersion() {
    // Version 2 is the one the server reports, so the first refresh answers that the data is
    // already current.
    SharedPrefs.putInt("DATABASE_VERSION", 2);
    openCentre();
    // the server's version already: the answer (a Retrofit callback) says so
    Flows.tap(centre.findViewById(R.id.rl_refresh_info));
    Flows.waitFor("the answer", 10000, () -> centre.getString(R.string.current_verison_already_newest).equals(ShadowToast.getTextOfLatestToast()));
    // Lowering the stored version to 1 makes the next refresh show the update warning.
    SharedPrefs.putInt("DATABASE_VERSION", 1);
    Flows.tap(centre.findViewById(R.id.rl_refresh_info));
    Flows.waitFor("the update warning", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog warning = ShadowDialog.getLatestDialog();
    // The warning is found by its i_know label through findText, because the dialog's button is
    // not looked up by id here.
    View ok = findText(warning.getWindow().getDecorView(), centre.getString(R.string.i_know));
    Flows.tap(ok);
    // The download dialog fetches the file the server names; FileDownloader's completion reaches the
    // dialog only in a fresh sandbox (it keeps static state from earlier tests), so either is accepted.
    DatabaseDownloadDialog[] shown = new DatabaseDownloadDialog[1];
    // The wait ends either when a download dialog fragment is shown or when the stored version has
    // become 2.
    Flows.waitFor("the download", 15000, () -> {
      centre.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof DatabaseDownloadDialog)
          .findFirst().ifPresent(x -> shown[0] = (DatabaseDownloadDialog) x);
      return shown[0] != null || SharedPrefs.getInt("DATABASE_VERSION") == 2;
    });
    if (shown[0] != null) {
      assertEquals(2, shown[0].getArguments().getInt("VERSION_CODE"));
      // The dialog is given the version code and the download URL under the OSS base URL.
      assertEquals(ServerUrls.getOssBaseUrl() + "/apppackage/sqlite/student-db.db", shown[0].getArguments().getString("DOWNLOAD_URL"));
    } else {
      // If no dialog was seen, the downloaded database file must exist with some content.
      assertTrue(XyApplication.getAppContext().getDatabasePath("student_db.db").length() > 0);
    }
  }

  @Test
  public void logoutFromTheCentreClearsTheSessionAndOpensLogin() {
    openCentre();
    // Logout first shows a confirmation dialog; the logout itself happens on its confirm button.
    Flows.tap(centre.findViewById(R.id.zx_logout_btn));
    LaunchApp.settle(100);
    Dialog confirm = ShadowDialog.getLatestDialog();
    Flows.tap(confirm.findViewById(R.id.sure_bt));
    LaunchApp.settle(300);
    assertOpens(LoginActivity.class, Flows.next(centre));
    // Confirming clears the login flag and empties the user token, then finishes the centre.
    assertFalse(SharedPrefs.getBooleanWithDefault("xueyihzstudent_isLogin", false));
    assertEquals("", SharedPrefs.getString("xueyistudent_userToken"));
    assertTrue(centre.isFinishing());
  }

  /**
   * A depth-first search returning the first TextView whose whole text equals the given string, or
   * null if there is none. Buttons match too, since they extend TextView.
   */
  private static View findText(View v, String text) {
    if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = findText(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  static final class RuntimeEnvironmentApp {
    /**
     * Returns Robolectric's application, whose shadow records started activities.
     */
    static android.app.Application get() {
      return org.robolectric.RuntimeEnvironment.getApplication();
    }
  }
}
