/*
 * Follows photo answers through their screens. A self-paced English homework is answered with a
 * choice and a gallery photo, kept on the device after leaving, handed in, and read back from the
 * finished sheet. Paper photos are taken for a scanned homework code, codes of a classmate or of
 * another kind are turned away, and a refused upload is retried. Further tests cover an
 * interrupted camera permission request, a crop that cannot be saved and a document screen started
 * without an address. Pickers and crops are driven by starting each next screen by hand and
 * passing its result back with Photos.deliver.
 */
package com.callalio.hzhomework.students.view.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.AppTestRunner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.view.common.AlbumActivity;
import com.callalio.hzhomework.students.view.common.CaptureActivity;
import com.callalio.hzhomework.students.view.common.CropImageActivity;
import com.callalio.hzhomework.students.view.main.HomePageActivity;
import com.callalio.hzhomework.students.view.main.MainFragActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Photo answers: picked from the gallery or taken with the camera, cropped, uploaded to the OSS
 * stand-in and kept on the device until handed in; the paper photo of a scanned homework code.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAnswerTest {

  /**
   * The listed name of homework 4, whose second, written question takes photo answers.
   */
  static final String SELF = "Unit 3 阅读练习（拍照提交）";

  static SelfHWSubmitActivity openSelfPaced() {
    // Reaches the screen as a user does, through the English subject of the homework list.
    MainFragActivity main = HomeworkRulesTest.tapListed("英语", SELF);
    SelfHWSubmitActivity self = Flows.start(SelfHWSubmitActivity.class, Hw.waitNext(main, SelfHWSubmitActivity.class));
    ViewPager vp = self.findViewById(R.id.vp_ques_detail);
    // Two pages: the choice question first, the written question second.
    Flows.waitFor("question pages", 10000, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
    return self;
  }

  @Test
  public void selfPacedHomeworkLoadsWhenTheUserComesBackAfterLeavingWhileItLoaded() {
    Hw.loginAs(1001, "student01");
    // The intent is the one a listed homework 4 carries; the wait for both question pages below is
    // the whole check.
    SelfHWSubmitActivity self = ResultsTest.leftWhileLoading(SelfHWSubmitActivity.class, DoHomeworkTest.toDo(SelfHWSubmitActivity.class, 4, SELF));
    ViewPager vp = self.findViewById(R.id.vp_ques_detail);
    Flows.waitFor("question pages", 10000, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
  }

  /** As CaptureActivity opens the result page of a scanned code. */
  static Intent scanned(String code) {
    // resultString carries the raw scanned text, URL-encoded as in the codes below, where %20
    // stands for a space.
    Intent i = Hw.intent(HandResultAty.class);
    i.putExtra("resultString", code);
    return i;
  }

  @Test
  public void selfPacedHomeworkIsKeptOnTheDeviceThenHandedInWithAnAlbumPhoto() throws Exception {
    StubServer.store().grantPermissionForTest(1001, 1);
    Hw.loginAs(1001, "student01");
    Photos.setUp();
    String picture = Photos.inAlbum("page1.jpg").getPath();

    SelfHWSubmitActivity self = openSelfPaced();
    // Choosing B answers the first question and moves the pager to the written one, where the
    // upload button shows.
    Hw.tap(Hw.waitText(self, "B"));
    ViewPager vp = self.findViewById(R.id.vp_ques_detail);
    Flows.waitFor("the written question", 10000, () -> vp.getCurrentItem() == 1);
    assertEquals(View.VISIBLE, self.findViewById(R.id.rl_btn_upload_img).getVisibility());
    Hw.tap(self.findViewById(R.id.btn_upload_img));

    // Gallery -> crop -> upload: the photo joins the answer pictures.
    UploadAnswerImgActivity upload = Flows.start(UploadAnswerImgActivity.class, Hw.waitNext(self, UploadAnswerImgActivity.class));
    GridView grid = upload.findViewById(R.id.gv_answer_imgs);
    // An empty answer grid holds only the add cell, which opens the picker dialog.
    Flows.waitFor("the add cell", 10000, () -> grid.getChildCount() == 1);
    Hw.tapRow(grid, 0);
    Hw.tap(Hw.lastDialogView(upload, R.id.choose_img_bt));
    // The album is started for a result; the recorded start is kept so its result can be delivered
    // back afterwards.
    IntentForResult toAlbum = Photos.nextForResult(upload, AlbumActivity.class);
    AlbumActivity album = Flows.start(AlbumActivity.class, toAlbum.intent);
    GridView photos = album.findViewById(R.id.gv_selectpic_photos);
    Flows.waitFor("the gallery", 10000, () -> photos.getChildCount() == 2);
    // Cell 1 is page1.jpg from Photos.inAlbum, as the IMAGE_PATH check on the crop intent
    // confirms.
    Hw.tapRow(photos, 1);
    IntentForResult toCrop = Photos.nextForResult(album, CropImageActivity.class);
    assertEquals(picture, toCrop.intent.getStringExtra("IMAGE_PATH"));
    CropImageActivity crop = Flows.start(CropImageActivity.class, toCrop.intent);
    Hw.tap(crop.findViewById(R.id.tv_title_next));
    // Results go back innermost first: the crop's result to the album, then the album's to the
    // upload screen, which then uploads the photo.
    Photos.deliver(album, toCrop, crop);
    Photos.deliver(upload, toAlbum, album);
    // The longer wait covers the upload to the file host; only then does the grid show the photo
    // next to the add cell.
    Flows.waitFor("the uploaded photo", 15000, () -> grid.getAdapter().getCount() == 2);
    Hw.tap(upload.findViewById(R.id.ll_topbar_back));

    // Left and opened again: the choice and the photo come back from the device's database.
    Hw.tap(self.findViewById(R.id.ib_back_activity));
    // Leaving asks for confirmation; the choice and photo stay in the device's database and are
    // not handed in.
    Hw.tap(Hw.lastDialogView(self, R.id.attention_dialog_sure));
    assertTrue(self.isFinishing());
    // A fresh screen for the same homework: handing in without new input must still send B and the
    // photo, as the score and image on the sheet show later.
    SelfHWSubmitActivity again = openSelfPaced();
    Hw.tap(again.findViewById(R.id.btn_hand));
    Hw.tap(Hw.lastDialogView(again, R.id.attention_dialog_sure));
    Hw.waitText(again, "提交成功！");
    // The success dialog's sure button starts the review document and finishes the hand-in screen.
    Hw.tap(Hw.lastDialogView(again, R.id.btn_twobuttons_sure));
    Intent review = Hw.waitNext(again, ViewDocActivity.class);
    assertTrue(again.isFinishing());

    // The review document is fetched to the device, then offered for viewing online.
    ViewDocActivity doc = Flows.start(ViewDocActivity.class, review);
    // rl_root becomes visible once the document has been fetched to the device.
    Flows.waitFor("the document on the device", 15000, () -> doc.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE);
    Hw.tap(doc.findViewById(R.id.btn_right));
    // The menu is a popup window, so its view is reached through the latest popup Robolectric
    // recorded.
    Hw.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_doc_online_view));
    PreviewDocActivity online = Flows.start(PreviewDocActivity.class, Hw.waitNext(doc, PreviewDocActivity.class));
    // The online view loads a web viewer with the document's file-host URL, encoded, as its src
    // parameter.
    assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(Hw.file("/doc/hw4-review.pdf")),
        shadowOf((WebView) online.findViewById(R.id.web_content_view)).getLastLoadedUrl());

    // The homework message's finished sheet: B scored, the photo served back by the OSS stand-in.
    FinishedAnswerSheetActivity sheet = MaterialsTest.finishedSheet(4);
    Hw.waitText(sheet, SELF);
    // 10.0 points because B is the right choice, whereas answer A in HomeworkRulesTest scores 0.0.
    Hw.waitText(sheet, "总分：10.0分");
    RecyclerView imgs = sheet.findViewById(R.id.rv_img);
    Flows.waitFor("the answer photo", 10000, () -> imgs.getAdapter().getItemCount() == 1);
    GridView cells = sheet.findViewById(R.id.answersheet_gv);
    Flows.waitFor("answer sheet cells", 10000, () -> cells.getChildCount() == 2);
    Hw.tap(cells.getChildAt(1).findViewById(R.id.rl_record_details_item));
    SelfQuesBodyParseActivity body = Flows.start(SelfQuesBodyParseActivity.class, Hw.waitNext(sheet, SelfQuesBodyParseActivity.class));
    ViewPager answers = body.findViewById(R.id.vp_stu_answer);
    Flows.waitFor("answer pages", 10000, () -> answers.getAdapter() != null && answers.getAdapter().getCount() == 2);
    // Page 1 holds question 402, the written one, whose answer lists the uploaded photo.
    RecyclerView answerImgs = Hw.page(body, answers, 1, 402).findViewById(R.id.rv_subjective_answer_imgs);
    assertEquals(View.VISIBLE, answerImgs.getVisibility());
    String url = (String) ((BaseQuickAdapter<?, ?>) answerImgs.getAdapter()).getData().get(0);
    // The photo's URL must lie under the file host's bucket path with the ja4-1001- prefix,
    // matching the ja1-1001- form checked for homework 1 below.
    assertTrue(url, url.startsWith(Hw.file("/oss/oss-jqzy/ja4-1001-")));
    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
      // Every JPEG begins with byte 0xFF, so reading it shows the file host serves the stored
      // image back.
      assertEquals("a JPEG", 0xff, in.read());
    }
  }

  @Test
  public void paperPhotoIsTakenAndUploadedFromItsScannedCode() throws Exception {
    Hw.loginAs(1001, "student01");
    Photos.setUp();
    HomePageActivity home = Flows.start(HomePageActivity.class, Hw.intent(HomePageActivity.class));
    Hw.tap(home.findViewById(R.id.search_layout));
    CaptureActivity scan = Flows.start(CaptureActivity.class, Hw.waitNext(home, CaptureActivity.class));
    // The code names homework 1 for student 1001 in class 101, the same pair the store is queried
    // with below.
    Photos.scan(scan, "hs%201%201001%20101");
    HandResultAty hand = Flows.start(HandResultAty.class, Hw.waitNext(scan, HandResultAty.class));
    Photos.takeAndCrop(hand);
    Hw.waitText(hand, hand.getString(R.string.upload_img_success));
    // Exactly one image is kept for student 1001 and homework 1.
    List<String> kept = StubServer.store().answerImagesForTest(1001, 1);
    assertEquals(1, kept.size());
    assertTrue(kept.get(0), kept.get(0).startsWith("ja1-1001-"));
  }

  @Test
  public void foreignCodesTakeNoPhotoAndAFailedUploadIsRetried() throws Exception {
    Hw.loginAs(1001, "student01");
    Photos.setUp();
    HandResultAty classmate = Flows.start(HandResultAty.class, scanned("hs%204%201002%20101"));
    // A code of student 1002 is refused while student 1001 is logged in.
    Hw.waitText(classmate, "请扫描自己的作业二维码!");
    HandResultAty foreign = Flows.start(HandResultAty.class, scanned("WIFI:S:school;;"));
    // Text without the homework code form is refused as not a homework code.
    Hw.waitText(foreign, "该二维码非作业二维码");

    // The file host refuses the upload: shown as failed, nothing kept; sent again once it is back.
    StubServer.store().refuseUploadsForTest(true);
    HandResultAty hand = Flows.start(HandResultAty.class, scanned("hs%202%201001%20101"));
    Photos.takeAndCrop(hand);
    // While uploads are refused the page shows the failure, and nothing is kept for homework 2.
    Hw.waitText(hand, hand.getString(R.string.upload_img_fail));
    assertTrue(StubServer.store().answerImagesForTest(1001, 2).isEmpty());
    StubServer.store().refuseUploadsForTest(false);
    // Tapping the retry text once uploads are allowed again succeeds without a new photo being
    // taken.
    Hw.tap(Hw.waitText(hand, hand.getString(R.string.recollect)));
    Hw.waitText(hand, hand.getString(R.string.upload_img_success));
    assertEquals(1, StubServer.store().answerImagesForTest(1001, 2).size());
  }

  @Test
  public void anInterruptedCameraPermissionRequestCountsAsDenied() {
    CameraActivity camera = Flows.start(CameraActivity.class, Hw.intent(CameraActivity.class));
    // An interrupted request arrives with empty permission and result arrays, and the screen must
    // read that as denied.
    camera.onRequestPermissionsResult(CameraActivity.PermissionRationaleDialogFragment.REQUEST_CODE, new String[0], new int[0]);
    assertEquals(camera.getString(R.string.permission_camera_denied), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aCropThatCouldNotBeSavedIsSavedOnTheNextTry() throws Exception {
    Photos.setUp();
    Intent i = Hw.intent(CropImageActivity.class).putExtra("IMAGE_PATH", Photos.inAlbum("page1.jpg").getPath());
    CropImageActivity crop = Flows.start(CropImageActivity.class, i);
    // A file stands where the image folder goes: the save fails and the photo stays on screen.
    File folder = new File(ServerUrls.StorageDirs.getImageDir(crop));
    folder.getParentFile().mkdirs();
    assertTrue(folder.createNewFile());
    Hw.tap(crop.findViewById(R.id.tv_title_next));
    Flows.waitFor("the failure", 10000, () -> crop.getString(R.string.crop_image_failure).equals(ShadowToast.getTextOfLatestToast()));
    // With the file removed the second save succeeds, and the crop screen finishes.
    assertTrue(folder.delete());
    Hw.tap(crop.findViewById(R.id.tv_title_next));
    Flows.waitFor("the crop saved", 10000, crop::isFinishing);
  }

  @Test
  public void aDocumentWithoutItsAddressClosesWithAMessage() {
    // Started with no URL extra, the screen shows url_error and finishes as it is created.
    ViewDocActivity doc = Flows.start(ViewDocActivity.class, Hw.intent(ViewDocActivity.class));
    assertEquals(doc.getString(R.string.url_error), ShadowToast.getTextOfLatestToast());
    assertTrue(doc.isFinishing());
  }
}
