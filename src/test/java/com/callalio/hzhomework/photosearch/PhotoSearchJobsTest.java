/*
 * Runs the photo search screens end to end under Robolectric against the server the tests start,
 * with a paused main looper. One test goes from the home page's tile to the entry screen, its
 * banner's web page and the search records. The other goes through the camera screen's gallery
 * pick and crop to searches whose result pages show the matched question. Taps, waits for started
 * activities and the generated photos come from Ps, which idles 600 ms before each tap so the
 * double-tap guards let it through.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.callalio.hzhomework.photosearch.activity.PhotoSearchActivity;
import com.callalio.hzhomework.photosearch.activity.SearcherRecordActivity;
import com.callalio.hzhomework.photosearch.activity.WebRunningAty;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.Screens;
import com.callalio.hzhomework.students.view.main.HomePageActivity;

import app.photosearch.base.ApiConfig;
import android.graphics.Color;
import com.callalio.hzhomework.photosearch.activity.CameraActivity;
import com.callalio.hzhomework.students.LaunchApp;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

/** The photo search jobs, from the home page's tile against the stand-in server. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoSearchJobsTest {

  @Test
  public void homeTileOpensTheEntryWithBannerAndRecords() {
    String token = Ps.loginStudent01();
    HomePageActivity home = Flows.start(HomePageActivity.class, Flows.intent(HomePageActivity.class));
    View tile = home.findViewById(R.id.btnPhotoSearch);
    // The tile may not be visible right away, so the test waits up to ten seconds before tapping
    // it.
    Flows.waitFor("the photo search tile", 10000, () -> tile.getVisibility() == View.VISIBLE);
    Flows.tap(tile);
    Intent entry = Ps.next(home, PhotoSearchActivity.class);

    PhotoSearchActivity ps = Flows.start(PhotoSearchActivity.class, entry);
    ImageView banner = ps.findViewById(R.id.iv_printer_poster);
    // Half a second of the clock lets the banner load before it is tapped.
    LaunchApp.settle(500);
    Ps.tap(banner);
    Intent web = Ps.next(ps, WebRunningAty.class);
    // The banner opens a web page whose URL ends with the photo search page's path, whatever host
    // comes before it.
    assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").endsWith("/activity/photosearch.html"));
    WebRunningAty page = Flows.start(WebRunningAty.class, web);
    // The WebView's shadow records the URL it was asked to load; startsWith still lets the screen
    // add to the URL it was given.
    String loaded = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.ll_web_content)).getLastLoadedUrl();
    assertTrue(loaded, loaded.startsWith(web.getStringExtra("URL")));

    // Back on the entry screen, its next button opens the search records.
    Ps.tap(ps, R.id.btn_next);
    Ps.next(ps, SearcherRecordActivity.class);
  }

  /**
   * Native graphics makes the Bitmap, Canvas and JPEG calls in Ps.photo produce real pixels, so
   * the drawn lines are really in the photo the server reads.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void cameraGalleryPickCropRotateUploadsAndSearches() throws Exception {
    String token = Ps.loginStudent01();
    Ps.grantCamera();
    // The token goes in as the extra the home page would set.
    Intent entry = Flows.intent(PhotoSearchActivity.class).putExtra(ApiConfig.DpUtils.EXTRA_SEARCH_CONTENT, token);
    PhotoSearchActivity ps = Flows.start(PhotoSearchActivity.class, entry);
    Ps.tap(ps, R.id.btn_take_photo);
    // On the 960 by 480 photo below, Ps.photo draws the lines at x 160 and y 120 and 180, inside
    // the crop window's middle 80 percent (x 96 to 864, y 48 to 432).
    CameraActivity camera = Flows.start(CameraActivity.class, Ps.next(ps, CameraActivity.class));

    // the server reads the photo with its text-recognition engine and searches with what it reads
    Intent result = Ps.pickCropAndSearch(camera, Ps.photo(960, 480, Color.WHITE,
        "一个直角三角形的斜边长为13，", "一条直角边长为5，求另一条直角边的长。"), null);
    // A null text in Ps.pickCropAndSearch leaves the reading to the server, so the search context
    // is whatever it recognized from the drawn lines.
    assertTrue(result.getStringExtra("SEARCH_CONTEXT"), result.getStringExtra("SEARCH_CONTEXT").contains("斜边长为13"));
    // The uploaded crop comes back under a non-empty storage key.
    assertTrue(result.getStringExtra("OSS_KEY").length() > 0);
    assertTrue(camera.isFinishing());
    // The first result page's question HTML holds the text of the second drawn line.
    assertTrue(Ps.html(Ps.firstQuestion(Ps.result(result)), R.id.ll_ques_body).contains("一条直角边长为5"));

    // A fresh camera screen opened with the same token shows that a second search works after the
    // first, here on an English line.
    CameraActivity again = Ps.camera(token);
    Intent other = Ps.pickCropAndSearch(again, Ps.photo(960, 480, Color.WHITE, "She ______ English for five years."), null);
    assertTrue(Ps.html(Ps.firstQuestion(Ps.result(other)), R.id.ll_ques_body).contains("She ______ English"));
  }
}
