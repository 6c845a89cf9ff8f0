/*
 * Tests the Bluetooth printer list and the smart print screen with real bitmap drawing and a
 * paused main looper. connectPrinter prepares Bluetooth and location state, opens the printer
 * list, reports two found devices and taps the one it lists, leaving PrinterConnectionManager's
 * static state connected; both tests build on it. The second test first runs a photo search
 * through Ps, so the result screen exists before the printer is connected and the list is closed.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.photosearch.activity.PrinterListActivity;
import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.activity.SmartPrintActivity;
import com.callalio.hzhomework.photosearch.activity.printer.PrinterConnectionManager;
import com.callalio.hzhomework.photosearch.tools.SaveImageUtil;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.Screens;

import java.lang.reflect.Field;
import java.time.Duration;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The printer list (Bluetooth printers) and printing a searched question. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTest {

  /** On the printer list (as the personal center opens it): a "qring" printer is found and connected. */
  static PrinterListActivity connectPrinter() {
    Context app = RuntimeEnvironment.getApplication();
    // Connection state is static in PrinterConnectionManager and outlives a test, so an earlier
    // connection is dropped first and the wait below proves a new one.
    PrinterConnectionManager.disconnect();
    // Bluetooth on, location permissions granted and location services on are the states set up
    // for the list's search; the progress bar check below shows that the search started.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    PrinterListActivity list = Flows.start(PrinterListActivity.class, Flows.intent(PrinterListActivity.class));
    assertEquals(View.VISIBLE, list.findViewById(R.id.pb_searching).getVisibility());

    // Two devices are reported as found, one named with the qring prefix and one other; only the
    // first is expected in the list.
    BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    shadowOf(printer).setName("qring-P1");
    BluetoothDevice phone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
    shadowOf(phone).setName("Phone");
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
    // On the paused main looper, broadcasts are delivered only when it idles.
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView found = list.findViewById(R.id.rv_available_list);
    assertEquals(1, found.getAdapter().getItemCount());
    // A RecyclerView creates no child views until it is measured and laid out, so without this
    // getChildAt(0) would be null.
    found.measure(0, 0);
    found.layout(0, 0, 320, 400);
    Ps.tap(found.getChildAt(0));
    // Connecting completes asynchronously; the static flag and address show when it finished and
    // to which device.
    Flows.waitFor("the printer connected", 5000, () -> PrinterConnectionManager.isConnected);
    assertEquals("00:11:22:33:44:55", PrinterConnectionManager.connectedAddress);
    return list;
  }

  @Test
  public void printerListFindsAndConnectsAQringPrinter() {
    Ps.loginStudent01();
    PrinterListActivity list = connectPrinter();
    RecyclerView saved = list.findViewById(R.id.rv_connected_list);
    // The connected printer also appears in the saved list, and the wait allows for that to happen
    // after the connection.
    Flows.waitFor("the printer saved", 5000, () -> saved.getAdapter().getItemCount() == 1);
    saved.measure(0, 0);
    saved.layout(0, 0, 320, 400);
    // The saved entry's name view shows the device address.
    assertTrue(((android.widget.TextView) saved.getChildAt(0).findViewById(R.id.tv_printer_name)).getText().toString().equals("00:11:22:33:44:55"));
  }

  @Test
  public void smartPrintPrintsTheQuestionAlongThePaper() throws Exception {
    // A search whose photo the server reads as the Q70002 text gives the result screen; the
    // printer list is closed once the printer is connected.
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(SearchResultActivityTest.Q70002));
    connectPrinter().finish();
    Ps.tap(result, R.id.btn_smart_print);
    Intent print = Ps.next(result, SmartPrintActivity.class);
    // From the first result page the print screen gets index 0.
    assertEquals(0, print.getIntExtra("QUES_INDEX", -1));
    SmartPrintActivity smart = Flows.start(SmartPrintActivity.class, print);
    Ps.tap(smart, R.id.ll_vertical_print);
    // SaveImageUtil keeps its WebView in a static field, read by reflection to see which page it
    // was given to render.
    Field f = SaveImageUtil.class.getDeclaredField("webView");
    f.setAccessible(true);
    WebView page = (WebView) f.get(null);
    // The HTML handed to the WebView holds the question's text.
    assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("直角三角形"));
    // The page is laid out in a WebView and captured once it has loaded; under Robolectric a
    // WebView neither loads nor draws (progress and size stay 0), so the job stays at printing.
    Flows.waitFor("the printing dialog", 5000, () -> smart.getSupportFragmentManager().getFragments().stream()
        .anyMatch(x -> x instanceof com.callalio.hzhomework.photosearch.view.LoadingDialog));
  }
}
