/*
 * Stands in for the device parts a photo or scanned-code answer needs under Robolectric, which has
 * no camera, gallery or decoder. setUp mounts storage, grants the camera and storage permissions,
 * declares a camera, fixes the media player's answer for the beep, lets the stub server accept
 * uploads, empties ALBUM and registers Gallery as the MediaStore provider. inAlbum writes
 * generated JPEGs into the app's external DCIM folder and adds them to ALBUM, which Gallery.query
 * reads back, so setUp has to run before inAlbum in a test. takeAndCrop chains nextForResult,
 * Flows.start, shoot and deliver, first for the camera and then for the crop screen. shoot and
 * scan use reflection to reach private callbacks and feed them the results a real camera engine or
 * decoder would hand on.
 */
package com.callalio.hzhomework.students.view.homework;

import static android.provider.MediaStore.Images.Media.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.view.common.CropImageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/** The device's share of photo answers: storage, gallery, camera, code scanner, screen results. */
public final class Photos {
  private Photos() {}

  /**
   * Shared between inAlbum (adds) and Gallery.query (reads); only setUp clears it, so files stay
   * listed until the next setUp, and list order decides each row's _ID.
   */
  static final List<File> ALBUM = new ArrayList<>();

  /** Storage mounted, camera and storage granted, a camera present, an empty gallery, uploads accepted. */
  public static void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Granting these up front means runtime permission checks pass at once and no request dialog
    // has to be answered.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    // MediaInfo takes a duration and a preparation delay: here 200 ms of playback that is ready
    // with no delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the scanner's beep
    StubServer.store().refuseUploadsForTest(false);
    ALBUM.clear();
    // Registered after ALBUM is cleared, so the first MediaStore query of a test sees an empty
    // gallery.
    Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
  }

  /** A sharp photo of a written page (a fine pattern, so the blur check passes). */
  public static byte[] jpeg() throws Exception {
    // 120 x 160 matches the size given to the camera result in shoot and the WIDTH and HEIGHT
    // columns in Gallery.
    BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 160; y++) {
      // (x / 3 + y / 3) % 2 draws a checkerboard of 3-pixel squares: at (0, 0) the sum is 0,
      // white; at (4, 0) it is 1, dark grey.
      for (int x = 0; x < 120; x++) img.setRGB(x, y, (x / 3 + y / 3) % 2 == 0 ? 0xffffff : 0x202020);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(img, "jpg", out);
    return out.toByteArray();
  }

  /** A photo file in the gallery. */
  public static File inAlbum(String name) throws Exception {
    // getExternalFilesDir returns null when external storage is not mounted, so this depends on
    // setUp having mounted it.
    File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
    dir.mkdirs();
    File f = new File(dir, name);
    // Writing an existing name overwrites the file, yet ALBUM gets it a second time, so the
    // gallery then lists two rows for one file.
    Files.write(f.toPath(), jpeg());
    ALBUM.add(f);
    return f;
  }

  /** The caller's camera and crop screens: a photo is taken, then used as cropped. */
  public static void takeAndCrop(Activity caller) throws Exception {
    IntentForResult toCamera = nextForResult(caller, CameraActivity.class);
    CameraActivity camera = Flows.start(CameraActivity.class, toCamera.intent);
    // The take button is tapped first so the screen is in the state it would be in when a shot
    // starts; shoot then supplies the picture.
    Hw.tap(camera.findViewById(R.id.btnTake));
    shoot(camera);
    // The camera's result is delivered before the crop request is looked for, so that delivery is
    // what the caller can act on.
    deliver(caller, toCamera, camera);
    IntentForResult toCrop = nextForResult(caller, CropImageActivity.class);
    CropImageActivity crop = Flows.start(CropImageActivity.class, toCrop.intent);
    Hw.tap(crop.findViewById(R.id.tv_title_next));
    deliver(caller, toCrop, crop);
  }

  /** The camera view gets a picture (what its engine hands on after a shot; Robolectric has no camera). */
  public static void shoot(Activity camera) throws Exception {
    // PictureResult.Stub's no-argument constructor is not public, so it is made accessible before
    // use.
    Constructor<PictureResult.Stub> c = PictureResult.Stub.class.getDeclaredConstructor();
    c.setAccessible(true);
    PictureResult.Stub stub = c.newInstance();
    stub.data = jpeg();
    stub.size = new Size(120, 160);
    stub.format = PictureFormat.JPEG;
    stub.facing = Facing.BACK;
    // mCameraCallbacks is CameraView's private callback object; its dispatchOnPictureTaken hands
    // the result to the view's listeners as the engine would.
    Field f = CameraView.class.getDeclaredField("mCameraCallbacks");
    f.setAccessible(true);
    Object callbacks = f.get(camera.findViewById(R.id.camera_view));
    // getMethod finds only public methods; setAccessible is still needed because the callback
    // class itself need not be public.
    java.lang.reflect.Method dispatch = callbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
    dispatch.setAccessible(true);
    dispatch.invoke(callbacks, stub);
    Flows.waitFor("idle", 1000, () -> true);
  }

  /** The scanner reads a code (what its decoder hands on after a decode; Robolectric has no camera). */
  public static void scan(Activity capture, String text) throws Exception {
    DecoratedBarcodeView view = capture.findViewById(R.id.zxing_barcode_scanner);
    // BarcodeView keeps the callback it calls on a decode in a private field; calling it directly
    // delivers the text as a QR_CODE result with no raw bytes, points or source image.
    Field f = BarcodeView.class.getDeclaredField("callback");
    f.setAccessible(true);
    ((BarcodeCallback) f.get(view.getBarcodeView())).barcodeResult(
        new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    Flows.waitFor("idle", 1000, () -> true);
  }

  /** Waits for the activity the caller starts for a result. */
  public static IntentForResult nextForResult(Activity from, Class<?> cls) {
    // A one-element array lets the lambda keep the match, since a captured local has to be
    // effectively final.
    IntentForResult[] found = new IntentForResult[1];
    Flows.waitFor("start of " + cls.getSimpleName(), 10000, () -> {
      // Each poll takes the next queued start off the caller's queue, so a start for another class
      // is dropped and not seen again.
      IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
      if (i != null && i.intent.getComponent().getClassName().equals(cls.getName())) found[0] = i;
      return found[0] != null;
    });
    return found[0];
  }

  /** Once the started activity has finished, hands its result to the caller. */
  public static void deliver(Activity from, IntentForResult request, Activity done) {
    Flows.waitFor(done.getClass().getSimpleName() + " finishing", 15000, done::isFinishing);
    // receiveResult passes the finished activity's result code and intent to the caller's
    // onActivityResult for the request made with request.intent.
    shadowOf(from).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    Flows.waitFor("idle", 1000, () -> true);
  }

  /** MediaStore's images, as the gallery lists them. */
  public static class Gallery extends ContentProvider {
    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor c = new MatrixCursor(new String[]{_ID, TITLE, DISPLAY_NAME, MIME_TYPE, DATA, SIZE, WIDTH, HEIGHT});
      // Projection, selection and sort are ignored: every ALBUM file comes back with all columns.
      // _ID is the count before the row is added plus one, so the first file gets 1 and the second
      // 2.
      for (File f : ALBUM) c.addRow(new Object[]{c.getCount() + 1, f.getName(), f.getName(), "image/jpeg", f.getPath(), f.length(), 120, 160});
      return c;
    }

    @Override public String getType(Uri uri) { return "image/jpeg"; }
    /**
     * Writes change nothing: insert gives no new Uri, delete and update report zero rows.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }
}
