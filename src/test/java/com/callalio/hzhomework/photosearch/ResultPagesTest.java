/*
 * Tests the search result screen's last page and the screens reached from it or from the camera,
 * with real bitmaps and a paused main looper. Searches run through Ps, which picks a generated
 * photo on the camera screen, crops, saves and waits for the result screen; page titles are
 * reached through the indicator's CommonNavigator. The tests cover switching the last page between
 * photo and text and carrying edited text to smart print, printing the original photo and opening
 * it in the viewer, rotating in crop mode, and the image editor saving a doodle or staying open
 * when it cannot write.
 */
package com.callalio.hzhomework.photosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.photosearch.model.TextValue;
import app.photosearch.quesdetail.TextSearchFragment;

import com.callalio.hzhomework.photosearch.activity.CameraActivity;
import com.callalio.hzhomework.photosearch.activity.ImgEditActivity;
import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.activity.ShowImageActivity;
import com.callalio.hzhomework.photosearch.activity.SmartPrintActivity;
import com.callalio.hzhomework.students.AppTestRunner;
import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The result screen's last page (original photo or its text), the photo viewer, rotating a crop, the image editor. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultPagesTest {

  /**
   * The indicator's first child is its CommonNavigator, whose title view at a page index is the
   * tab a user taps.
   */
  static View title(Activity a, int index) {
    ViewGroup indicator = a.findViewById(R.id.mi_ques_indicator);
    return (View) ((CommonNavigator) indicator.getChildAt(0)).getPagerTitleView(index);
  }

  @Test
  public void lastPageSwitchesToTheTextWhichSmartPrintTakesAsEdited() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(SearchResultActivityTest.Q70002));
    ViewPager pager = result.findViewById(R.id.vp_search_ques);
    int last = pager.getAdapter().getCount() - 1;
    // The first tap only selects the last page.
    Ps.tap(title(result, last));
    assertEquals(last, pager.getCurrentItem());
    // A second tap on the selected title opens a popup for switching that page's view, and while
    // it shows, the title carries the original-image label.
    Ps.tap(title(result, last));
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    assertEquals(result.getString(R.string.photosearch_original_image_up), ((TextView) title(result, last)).getText().toString());
    // The popup's second entry switches the page to the text, and the title label changes to
    // match.
    Ps.tap(((ViewGroup) popup.getContentView()).getChildAt(1));
    assertEquals(result.getString(R.string.photosearch_edit_text_down), ((TextView) title(result, last)).getText().toString());
    // The text page's edit box starts with the text the server read from the photo.
    EditText text = SearchMoreTest.page(result, TextSearchFragment.class, 0).getView().findViewById(R.id.et_original_text);
    assertEquals(SearchResultActivityTest.Q70002, text.getText().toString());

    // The edit changes one number; smart print must carry the edited text rather than the
    // recognized one, along with the last page's index.
    text.setText("一个直角三角形的斜边长为13，一条直角边长为12，求另一条直角边的长。");
    Ps.tap(result, R.id.btn_smart_print);
    Intent print = Ps.next(result, SmartPrintActivity.class);
    assertEquals(last, print.getIntExtra("QUES_INDEX", -1));
    assertEquals(text.getText().toString(), print.getStringExtra("EDIT_QUES_BODY"));
  }

  @Test
  public void originalPhotoPrintsOnAConnectedPrinterAndOpensInTheViewer() throws Exception {
    SearchResultActivity result = Ps.result(Ps.searchByPhoto(SearchResultActivityTest.Q70002));
    ViewPager pager = result.findViewById(R.id.vp_search_ques);
    // The last page holds the original photo.
    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
    // The static printer state and any print job left by another test are cleared, so the first
    // print finds no printer.
    com.callalio.hzhomework.photosearch.activity.printer.PrinterConnectionManager.disconnect();
    com.callalio.hzhomework.photosearch.tools.SaveImageUtil.release(); // no job left over from an earlier test
    Ps.tap(result, R.id.btn_smart_print);
    // With no printer, the print is refused with a toast, waited for up to ten seconds.
    Flows.waitFor("the print refused", 10000, () -> "打印机未连接".equals(ShadowToast.getTextOfLatestToast()));
    PrintTest.connectPrinter().finish();
    Ps.tap(result, R.id.btn_smart_print);
    // After connecting through the printer list, the same button prints the photo.
    Flows.waitFor("the photo printed", 10000, () -> "打印成功".equals(ShadowToast.getTextOfLatestToast()));

    // Tapping the photo opens the viewer on the uploaded image's URL.
    Ps.tap(result, R.id.iv_search_image);
    Intent show = Ps.next(result, ShowImageActivity.class);
    assertTrue(show.getStringExtra("IMG_URL"), show.getStringExtra("IMG_URL").contains("/photosearch/image/"));
    ShowImageActivity viewer = Flows.start(ShowImageActivity.class, show);
    ImageView photo = viewer.findViewById(R.id.iv_show_img);
    Flows.waitFor("the photo shown", 10000, () -> photo.getDrawable() instanceof BitmapDrawable);
    Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
    // The shown bitmap keeps the 640 by 480 photo's aspect ratio of 1.33 within 0.05, so its size
    // may differ but not its shape or orientation.
    assertEquals(640f / 480f, (float) shown.getWidth() / shown.getHeight(), 0.05f);
    // A tap on the photo closes the viewer.
    Ps.tap(photo);
    assertTrue(viewer.isFinishing());
  }

  @Test
  public void rotateInCropModeTurnsThePhotoThatIsSearched() throws Exception {
    CameraActivity camera = Ps.camera(Ps.loginStudent01());
    Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
    // The camera's current bitmap is read by reflection to see the rotation.
    Field source = CameraActivity.class.getDeclaredField("sourceBitmap");
    source.setAccessible(true);
    // In crop mode the gallery button turns the photo; the wait ends once the 640 by 480 bitmap
    // has become taller than wide, 480 by 640.
    Ps.tap(camera, R.id.btn_photo_gallery);
    Flows.waitFor("the photo turned", 10000, () -> {
      Bitmap b = (Bitmap) get(source, camera);
      return b.getHeight() > b.getWidth();
    });
    // The search then runs on the turned photo.
    Intent result = Ps.cropAndSave(camera, SearchResultActivityTest.Q70002, SearchResultActivity.class);
    BitmapFactory.Options saved = new BitmapFactory.Options();
    // Only the saved file's bounds are decoded, which is enough to compare width and height.
    saved.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(result.getStringExtra("PHOTO_PATH"), saved);
    assertTrue(saved.outWidth + "x" + saved.outHeight, saved.outHeight > saved.outWidth);
  }

  /**
   * Wraps the checked exception so the field can be read inside a waitFor lambda.
   */
  static Object get(Field f, Object o) {
    try {
      return f.get(o);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }

  /** Receives what the image editor hands back (EventBus). */
  public static class Edited {
    /**
     * The path the editor last announced; it stays null until an event arrives.
     */
    String path;

    /**
     * This EventBus calls public methods named onEvent whose parameter matches the posted event's
     * type, here the TextValue the editor posts.
     */
    public void onEvent(TextValue value) {
      path = value.getText();
    }
  }

  /** Draws a line across the middle of the editor's image with the doodle tool. */
  static void doodle(ImgEditActivity editor) {
    Ps.tap(editor, R.id.btn_mode_doodle);
    View image = editor.findViewById(R.id.img_edit_view);
    // Without a layout pass the view has no size, so it is given 320 by 240 to leave the stroke
    // room.
    if (image.getWidth() == 0) {
      image.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
      image.layout(0, 0, 320, 240);
    }
    // One stroke from a quarter to three quarters of the width at half the height: at 320 by 240
    // it runs from x 80 to 240 at y 120, through the centre.
    float y = image.getHeight() / 2f;
    // All three events share one down time, with event times 10 ms apart, so they form a single
    // gesture.
    long t = SystemClock.uptimeMillis();
    image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, image.getWidth() / 4f, y, 0));
    image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, image.getWidth() * 3 / 4f, y, 0));
    image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, image.getWidth() * 3 / 4f, y, 0));
  }

  @Test
  public void cameraForEditingOpensTheEditorWhichSavesTheDrawing() throws Exception {
    Ps.loginStudent01();
    Ps.grantCamera();
    CameraActivity camera = Flows.start(CameraActivity.class, Flows.intent(CameraActivity.class).putExtra("FROM_WHERE", 2));
    Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
    // Empty recognition text; with FROM_WHERE 2 the saved crop opens the image editor instead of a
    // search.
    Intent edit = Ps.cropAndSave(camera, "", ImgEditActivity.class);
    assertTrue(camera.isFinishing());
    Edited edited = new Edited();
    // Registered before the editor runs and unregistered in finally, since the default EventBus is
    // shared and would otherwise keep this subscriber for later tests.
    EventBus.getDefault().register(edited);
    try {
      ImgEditActivity editor = Flows.start(ImgEditActivity.class, edit);
      doodle(editor);
      Ps.tap(editor, R.id.btn_edit_done);
      String path = edit.getStringExtra("IMAGE_SAVE_PATH");
      // The editor announces the path it saved to, which is the one it was given.
      assertEquals(path, edited.path);
      assertTrue(editor.isFinishing());
      Bitmap saved = BitmapFactory.decodeFile(path);
      // The centre pixel lies on the stroke, so red above 200 with green below 80 there shows the
      // drawing, not the white photo, was written to the file.
      int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
      assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 80);
    } finally {
      EventBus.getDefault().unregister(edited);
    }

    // FROM_WHERE 2: the editor hands the saved drawing back as its result
    ImgEditActivity editor = Flows.start(ImgEditActivity.class, new Intent(edit).putExtra("FROM_WHERE", 2).putExtra("IMAGE_POSITION", 3));
    doodle(editor);
    Ps.tap(editor, R.id.btn_edit_done);
    // This time the editor returns RESULT_OK with the saved path and the position it was given.
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    assertEquals(edit.getStringExtra("IMAGE_SAVE_PATH"), shadowOf(editor).getResultIntent().getStringExtra("IMAGE_PATH"));
    assertEquals(3, shadowOf(editor).getResultIntent().getIntExtra("IMAGE_POSITION", 0));
    // The file was really written.
    assertTrue(new File(edit.getStringExtra("IMAGE_SAVE_PATH")).length() > 0);
  }

  @Test
  public void editorThatCannotWriteItsFileStaysOpenAndHandsNoPathBack() throws Exception {
    Ps.loginStudent01();
    Ps.grantCamera();
    CameraActivity camera = Flows.start(CameraActivity.class, Flows.intent(CameraActivity.class).putExtra("FROM_WHERE", 2));
    Ps.pick(camera, Ps.photo(640, 480, Color.WHITE));
    Intent edit = Ps.cropAndSave(camera, "", ImgEditActivity.class);
    // the folder the drawing is to be saved in is gone
    File target = new File(edit.getStringExtra("IMAGE_SAVE_PATH") + ".gone", "edited.jpg");
    // The editor's save path points into that missing folder.
    ImgEditActivity editor = Flows.start(ImgEditActivity.class, new Intent(edit).putExtra("FROM_WHERE", 2)
        .putExtra("IMAGE_SAVE_PATH", target.getPath()));
    doodle(editor);
    Ps.tap(editor, R.id.btn_edit_done);
    // Nothing is written, the editor stays open, and it returns no RESULT_OK.
    assertFalse(target.exists());
    assertFalse(editor.isFinishing());
    assertNotEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
  }
}
