/*
 * Drives two purchases that start from the self-study pay page opened in H5WebActivity for user
 * 1002. The test checks the page URL and its JWT cookie, then calls the page's "Android"
 * JavaScript interface by reflection, the way the page's buttons would. On each purchase screen it
 * waits for the pay button to enable, checks the count and sum labels, taps pay and expects a
 * "fail" pay_result. StubServer's store then shows no new permission for the user, and the VIP
 * case also shows one new order.
 */
package com.callalio.hzhomework.students.view.order;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.famouspaper.PaperHomeActivity;
import com.callalio.hzhomework.students.view.famouspaper.Pv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/** The purchase pages against the stand-in server and the payment stand-in. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
public class OrderJobsTest {

  /**
   * Paying for VIP is expected to come back as "fail" with an unpaid dialog. The server still
   * gains exactly one order for user 1002 and grants no permission 2.
   */
  @Test
  public void buyingVipFromThePayPageEndsUnpaid() throws Exception {
    Pv.loginAs(1002, "student02");
    H5WebActivity.jumpToMe(Pv.home(), ServerUrls.ApiUrls.selfStudyPayUrl, "会员服务");
    H5WebActivity web = Pv.follow(H5WebActivity.class);
    WebView page = web.findViewById(R.id.content_webView);
    String url = shadowOf(page).getLastLoadedUrl();
    // The loaded URL doubles as the assertion message, so a failure shows the address that was
    // actually loaded.
    assertTrue(url, url.contains("/h5/SelfStudyPay?a="));
    // The cookie for the page URL must be exactly "jqzy.jwt=" plus the token stored under
    // xueyistudent_userToken, which ties the page to the app's login.
    assertEquals("jqzy.jwt=" + SharedPrefs.getString("xueyistudent_userToken"), CookieManager.getInstance().getCookie(url));
    // the page's button calls the app through the JS bridge
    Object bridge = shadowOf(page).getJavascriptInterface("Android");
    // The bridge is typed only as Object here, so getMethod looks up the public no-argument
    // BuyVIPService on its runtime class.
    bridge.getClass().getMethod("BuyVIPService").invoke(bridge);
    VipServiceActivity vip = Pv.follow(VipServiceActivity.class);
    View pay = vip.findViewById(R.id.btn_pay_service);
    // The pay button turning enabled is the sign that one package is selected, so the labels are
    // only read after it.
    Flows.waitFor("a package chosen", 10000, pay::isEnabled);
    assertEquals("已选1个套餐", ((TextView) vip.findViewById(R.id.tv_service_count)).getText().toString());
    // The sum is shown as a decimal number followed by the currency sign, e.g. 25.0 rather than
    // 25.
    assertEquals("25.0元", ((TextView) vip.findViewById(R.id.tv_service_sum)).getText().toString());
    // The order count is read before paying, so the later check is relative (baseline + 1) and
    // does not depend on orders left by other tests.
    int orders = StubServer.store().ordersForTest(1002).size();
    Flows.tap(pay);
    Intent answer = Pv.payAndReturn(vip);
    assertEquals("fail", answer.getStringExtra("pay_result"));
    assertNotNull(Pv.text(Pv.shownDialog(), "订单未支付"));
    assertEquals(orders + 1, StubServer.store().ordersForTest(1002).size());
    assertFalse(StubServer.store().hasPermissionForTest(1002, 2));
  }

  /**
   * The homework-service purchase also ends unpaid without permission 1. The same bridge then
   * handles JumpSubject, which must start PaperHomeActivity for subject 2.
   */
  @Test
  public void thePayPageBridgeOpensTheHomeworkServiceAndASubjectsPapers() throws Exception {
    Pv.loginAs(1002, "student02");
    H5WebActivity.jumpToMe(Pv.home(), ServerUrls.ApiUrls.selfStudyPayUrl, "会员服务");
    H5WebActivity web = Pv.follow(H5WebActivity.class);
    Object bridge = shadowOf((WebView) web.findViewById(R.id.content_webView)).getJavascriptInterface("Android");
    bridge.getClass().getMethod("BuyHomeworkService").invoke(bridge);
    HomeworkServiceActivity service = Pv.follow(HomeworkServiceActivity.class);
    View pay = service.findViewById(R.id.btn_pay_service);
    Flows.waitFor("a service chosen", 10000, pay::isEnabled);
    assertEquals("已选1项服务", ((TextView) service.findViewById(R.id.tv_service_count)).getText().toString());
    assertEquals("15.0元", ((TextView) service.findViewById(R.id.tv_service_sum)).getText().toString());
    Flows.tap(pay);
    assertEquals("fail", Pv.payAndReturn(service).getStringExtra("pay_result"));
    assertFalse(StubServer.store().hasPermissionForTest(1002, 1));

    // JumpSubject takes a primitive int, so the lookup needs int.class; Integer.class would not
    // find it. invoke unboxes the 2.
    bridge.getClass().getMethod("JumpSubject", int.class).invoke(bridge, 2);
    // The started intent is taken from the web activity, not the service screen, because the
    // bridge belongs to the page.
    Intent papers = Flows.next(web);
    assertEquals(PaperHomeActivity.class.getName(), papers.getComponent().getClassName());
    assertEquals(2, papers.getIntExtra(PaperHomeActivity.SUBJECT_ID, 0));
  }
}
