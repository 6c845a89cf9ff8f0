package com.callalio.hzhomework.photosearch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import app.photosearch.base.ApiConfig;

import com.callalio.hzhomework.photosearch.activity.CameraActivity;
import com.callalio.hzhomework.photosearch.activity.PhotoSearchActivity;
import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.tools.DoubleClickUtil;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Helpers of the photo search tests. */
final class Ps {
  private Ps() {}

  /** student01 logs in through the login screen; returns the session token the app keeps. */
  static String loginStudent01() {
    resetTapGuard();
    Flows.login("student01", "123456");
    return SharedPrefs.getString("xueyistudent_userToken");
  }

  /**
   * The screens' double-tap guard keeps the last tap's clock time in a static field, which outlives
   * a test while the clock starts anew with the next one.
   */
  static void resetTapGuard() {
    try {
      Field last = DoubleClickUtil.class.getDeclaredField("lastClickTime");
      last.setAccessible(true);
      last.setLong(null, 0L);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** A user's tap: past the screens' double-tap guards (500 ms of the clock), then the click. */
  static void tap(View v) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    Flows.assertReachable(v);
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void tap(Activity a, int id) {
    View v = a.findViewById(id);
    if (v == null) throw new AssertionError("no view " + a.getResources().getResourceName(id) + " on " + a);
    tap(v);
  }

  /** The next activity the given one started, waiting for it; fails when it is not of the class. */
  static Intent next(Activity from, Class<?> cls) {
    Intent[] got = new Intent[1];
    Flows.waitFor("the start of " + cls.getSimpleName(), 10000, () -> {
      Intent i = Flows.next(from);
      if (i != null) got[0] = i;
      return got[0] != null;
    });
    if (!got[0].getComponent().getClassName().equals(cls.getName())) {
      throw new AssertionError("started " + got[0].getComponent().getClassName() + ", not " + cls.getName());
    }
    return got[0];
  }

  /** A JPEG photo of the given size with the lines written on it in black, written to a file of the app's cache. */
  static File photo(int w, int h, int color, String... lines) throws IOException {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
    ink.setColor(Color.BLACK);
    ink.setTextSize(32);
    for (int i = 0; i < lines.length; i++) {
      // inside the crop window the camera screen first shows (the middle 80%)
      new Canvas(b).drawText(lines[i], w / 6f, h / 4f + 60 * i, ink);
    }
    File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return f;
  }

  /** Camera and storage permissions granted, a camera on the device. */
  static void grantCamera() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
  }

  /**
   * On the camera screen: picks the photo from the gallery, crops it as shown and saves it; the
   * server's text recognition answers {@code text} for the saved crop. Returns the search result
   * screen's intent.
   */
  static Intent pickCropAndSearch(CameraActivity camera, File picked, String text) throws Exception {
    pick(camera, picked);
    return cropAndSave(camera, text, SearchResultActivity.class);
  }

  /** On the camera screen: picks the photo from the gallery, which shows it in crop mode. */
  static void pick(CameraActivity camera, File picked) {
    tap(camera, R.id.btn_photo_gallery);
    Intent pick = Flows.next(camera);
    if (pick == null || !"android.intent.action.PICK".equals(pick.getAction())) throw new AssertionError("no gallery pick: " + pick);
    shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    shadowOf(Looper.getMainLooper()).idle();
    if (camera.findViewById(R.id.cl_crop_image_view).getVisibility() != View.VISIBLE) throw new AssertionError("not in crop mode");
  }

  /**
   * In crop mode: saves the crop as shown, the server's text recognition answering {@code text}
   * for it (null: the server's engine reads it). Returns the intent of the screen the camera then
   * starts ({@code next}; null: none).
   */
  static Intent cropAndSave(CameraActivity camera, String text, Class<?> next) throws Exception {
    // the saved crop is uploaded once the main looper runs again: its text is set before that
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    Flows.tap(camera.findViewById(R.id.btn_take_picture));
    Field saveThread = CameraActivity.class.getDeclaredField("saveThread");
    saveThread.setAccessible(true);
    Thread t = (Thread) saveThread.get(camera);
    t.join(10000);
    Field path = CameraActivity.class.getDeclaredField("photoFilePath");
    path.setAccessible(true);
    if (text != null) StubServer.store().ocrTextForTest(Files.readAllBytes(new File((String) path.get(camera)).toPath()), text);
    return next == null ? null : next(camera, next);
  }

  /**
   * A photo search from the entry page (photo search entry, camera, gallery pick, crop) whose photo
   * the server reads as {@code text}; returns the result screen's intent.
   */
  static Intent searchByPhoto(String text) throws Exception {
    return pickCropAndSearch(camera(loginStudent01()), photo(640, 480, 0xffffffff), text);
  }

  /** The camera screen, opened from the photo search entry as the home page starts it with the token. */
  static CameraActivity camera(String token) {
    grantCamera();
    PhotoSearchActivity ps = Flows.start(PhotoSearchActivity.class,
        Flows.intent(PhotoSearchActivity.class).putExtra(ApiConfig.DpUtils.EXTRA_SEARCH_CONTENT, token));
    tap(ps, R.id.btn_take_photo);
    return Flows.start(CameraActivity.class, next(ps, CameraActivity.class));
  }

  /** The result screen, its first pages built. */
  static SearchResultActivity result(Intent intent) {
    SearchResultActivity result = Flows.start(SearchResultActivity.class, intent);
    ViewPager pager = result.findViewById(R.id.vp_search_ques);
    Flows.waitFor("the matched questions", 10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
    return result;
  }

  /** The HTML a question view of the page shows. */
  static String html(View root, int containerId) {
    ViewGroup box = root.findViewById(containerId);
    WebView web = (WebView) box.getChildAt(0);
    return shadowOf(web).getLastLoadDataWithBaseURL() == null ? String.valueOf(shadowOf(web).getLastLoadedUrl()) : shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  /** The view of the result screen's first question page. */
  static View firstQuestion(androidx.fragment.app.FragmentActivity result) {
    for (androidx.fragment.app.Fragment f : result.getSupportFragmentManager().getFragments()) {
      if (f instanceof app.photosearch.quesdetail.QuesDetailFragment) return f.getView();
    }
    throw new AssertionError("no question page");
  }
}
