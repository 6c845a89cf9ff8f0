/*
 * Checks how photo search behaves at its edges. It covers a photo that matches nothing, a photo
 * with no text, an upload sent without the user token, and a kept search record that is reopened,
 * fetches its photo for search more, and is deleted. resultOf logs in student 01, builds a white
 * 960x480 photo with the given lines, picks it, crops it and searches it from the camera. It then
 * waits until the loading view is gone, which happens whether or not anything was found. records
 * calls the record API directly with signed parameters, so the deletion can be confirmed on the
 * server and not only on screen.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.photosearch.base.ApiConfig;
import app.photosearch.http.api.SignUtils;
import app.photosearch.quesdetail.ImageSearchFragment;
import app.photosearch.remote.api.SearchApi;

import com.callalio.hzhomework.photosearch.activity.CameraActivity;
import com.callalio.hzhomework.photosearch.activity.SearchMoreActivity;
import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchRecordBean;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import net.ellazo.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the photo search does when nothing is found, when the server refuses, and with a kept record. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchRulesTest {

  /** The result of a photo with the lines on it, as the server's engine reads it. */
  static SearchResultActivity resultOf(String... lines) throws Exception {
    Intent search = Ps.pickCropAndSearch(Ps.camera(Ps.loginStudent01()), Ps.photo(960, 480, Color.WHITE, lines), null);
    SearchResultActivity result = Flows.start(SearchResultActivity.class, search);
    // Loading hidden is the signal that a result has arrived, found or not.
    Flows.waitFor("the search answer", 10000, () -> result.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
    return result;
  }

  @Test
  public void searchesThatFindNothingOfferSearchMore() throws Exception {
    // option letters alone match no question
    SearchResultActivity none = resultOf("Read the passage and choose A, B, C or D.");
    ViewPager pager = none.findViewById(R.id.vp_search_ques);
    // With no match, the pager still holds a single page: the ImageSearchFragment that offers
    // search more.
    assertEquals(1, pager.getAdapter().getCount());
    assertFalse(none.findViewById(R.id.btn_similar_ques).isEnabled());
    assertFalse(none.findViewById(R.id.btn_add_wrong_ques).isEnabled());
    assertEquals(View.VISIBLE, none.findViewById(R.id.btn_smart_print_image).getVisibility());
    assertEquals(none.getString(R.string.photosearch_search_more), ((Button) none.findViewById(R.id.btn_search_more)).getText().toString());
    // SearchMoreTest.page finds that fragment at position 0 and only counts fragments that already
    // have a view.
    View more = SearchMoreTest.page(none, ImageSearchFragment.class, 0).getView().findViewById(R.id.tv_search_more);
    assertEquals(View.VISIBLE, more.getVisibility());
    Ps.tap(more);
    // Search more hands on the path of the saved jpg photo.
    assertTrue(Ps.next(none, SearchMoreActivity.class).getStringExtra("PHOTO_PATH").endsWith(".jpg"));

    // a photo without any text: the server's engine reads nothing on it, there is nothing to search with
    SearchResultActivity empty = resultOf();
    assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_not_get_ques).getVisibility());
    assertEquals(View.GONE, empty.findViewById(R.id.vp_search_ques).getVisibility());
    // as with no results, no bottom bar (its print has no page to print)
    assertEquals(View.INVISIBLE, empty.findViewById(R.id.ll_bottom).getVisibility());
    // The not-found image also leads to search more, and Ps.next is expected to find that intent.
    Ps.tap(empty, R.id.iv_not_get_data);
    Ps.next(empty, SearchMoreActivity.class);
  }

  @Test
  public void withoutTheUserTokenTheUploadIsRefused() throws Exception {
    Ps.loginStudent01();
    // The student is logged in, but the camera is started with null where other tests pass the
    // login's token, so the upload goes without the user token.
    CameraActivity camera = Ps.camera(null);
    Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
    // No search intent comes back, because the upload is refused.
    assertNull(Ps.cropAndSave(camera, SearchResultActivityTest.Q70002, null));
    Flows.waitFor("the refusal", 10000, () -> camera.getString(R.string.photosearch_upload_image_error).equals(ShadowToast.getTextOfLatestToast()));
    // The camera stays open, starts no other screen, and lets the user take a picture again.
    assertNull(Flows.next(camera));
    assertFalse(camera.isFinishing());
    assertTrue(camera.findViewById(R.id.btn_take_picture).isClickable());
  }

  static List<SearchRecordBean.DataBean> records() throws Exception {
    Map<String, String> params = new HashMap<>();
    // A subjectId of "0" asks for records of all subjects.
    params.put("subjectId", "0");
    // SignUtils.sign is called on the map just before the request, so whatever it adds to params
    // goes out with the call.
    SignUtils.sign(params);
    // execute() makes the Retrofit call synchronously on the test thread.
    return ApiClient.getInstance().createService(SearchApi.class).getRecords(params).execute().body().getData();
  }

  @Test
  public void aKeptRecordFetchesItsPhotoForSearchMoreAndCanBeDeleted() throws Exception {
    // The search is run and its screen finished only so that the server keeps a record.
    Ps.result(Ps.searchByPhoto(SearchResultActivityTest.Q70002)).finish();
    SearchRecordBean.DataBean record = records().get(0);
    // as the record list opens it (SearchResultActivity.startForResult)
    Intent open = Flows.intent(SearchResultActivity.class).putExtra("REC_ID", record.getRecId()).putExtra("IMG_URL", record.getImgPath())
        .putExtra("IMG_ID", record.getImgId()).putExtra("IS_FROM_SEARCH_RECORD", true);
    SearchResultActivity result = Ps.result(open);
    assertEquals(View.VISIBLE, result.findViewById(R.id.btn_remove_record).getVisibility());
    // search more on a record first fetches the record's photo (FileDownloader) into the temp dir;
    // its completion reaches the screen only in a fresh sandbox (FileDownloader keeps static state)
    Ps.tap(result, R.id.btn_search_more);
    // The photo is saved under the record's image id in the app image directory.
    File photo = new File(ApiConfig.Paths.getImageDir(result), record.getImgId());
    Flows.waitFor("the photo fetched", 10000, () -> {
      // Each poll idles the main looper for 100 ms, so download callbacks posted to it can run
      // before the file length is read.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      return photo.length() > 0;
    });
    BitmapFactory.Options size = new BitmapFactory.Options();
    // inJustDecodeBounds reads only the image header; a positive width shows a real image was
    // saved and not just some bytes.
    size.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(photo.getPath(), size);
    assertTrue(size.outWidth > 0);

    Ps.tap(result, R.id.btn_remove_record);
    // Deleting asks for confirmation, and the positive button of the latest dialog confirms it.
    Ps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    Flows.waitFor("the record deleted", 10000, result::isFinishing);
    // The record list gets RESULT_OK together with the deleted REC_ID.
    assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    assertEquals(record.getRecId(), shadowOf(result).getResultIntent().getStringExtra("REC_ID"));
    // The server's list no longer holds the record id.
    assertTrue(records().stream().noneMatch(r -> r.getRecId().equals(record.getRecId())));
  }
}
