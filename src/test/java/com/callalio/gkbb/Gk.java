package com.callalio.gkbb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.service.AudioService;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.utils.PlaylistManager;
import com.callalio.gkbb.view.floatview.FloatWindowManager;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubserver.StubServer;

/** Shared steps of the gkbb job tests. */
final class Gk {
  private Gk() {}

  /**
   * Runs the main looper (its clock following the wall clock) while Volley and the app's threads
   * work, until the condition holds; fails after 20 s.
   */
  static void until(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * A fresh process for the radio/knowledge part: XyApplication.onCreate has run
   * AudioApplication.init for this test's application; the part's other statics outlive it.
   */
  static void app() {
    // the shared workers finish what an earlier test's screens left them (AudioPlayTask sleeps 300 ms)
    ThreadPoolExecutor workers = (ThreadPoolExecutor) AudioApplication.executor;
    long end = System.currentTimeMillis() + 5000;
    while ((workers.getActiveCount() > 0 || !workers.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    AudioApplication.setUserToken("");
    AudioApplication.cancelCountDown();
    AudioApplication.lockScreenRemaining = 0;
    AudioApplication.playbackSpeed = 1.0f;
    AppConfig.currentPlayAudioId = "";
    AppConfig.isPausedByUser = false;
    AppConfig.isPlaying = false;
    FloatWindowManager.instance = null;
    try {
      Field list = PlaylistManager.class.getDeclaredField("instance");
      list.setAccessible(true);
      list.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The platform player under Robolectric learns a stream's length from the WAV the server sends. */
  static void streams() {
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      try {
        Field f = DataSource.class.getDeclaredField("dataSource");
        f.setAccessible(true);
        try (InputStream in = new URL((String) f.get(source)).openStream()) {
          ByteBuffer h = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
          return new ShadowMediaPlayer.MediaInfo((int) (h.getInt(40) * 1000L / h.getInt(28)), 10);
        }
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  /** Runs the steps with the network down: every request of the radio/knowledge queue fails. */
  static void offline(Runnable steps) {
    RequestQueue live = AudioApplication.requestQueue;
    RequestQueue down = new RequestQueue(new NoCache(), new BasicNetwork(new BaseHttpStack() {
      @Override
      public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) throws IOException {
        throw new IOException("network down");
      }
    }));
    down.start();
    AudioApplication.requestQueue = down;
    try {
      steps.run();
    } finally {
      AudioApplication.requestQueue = live;
      down.stop();
    }
  }

  /** The radio's login, as SelfStudyFragment hands the student's token on before opening it. */
  static void login(int userId) {
    AudioApplication.setUserToken(StubServer.store().tokenForTest(userId));
  }

  static <T extends Activity> T start(Class<T> cls, Intent intent) {
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** The player screen and the service its onCreate starts. */
  static final class Player {
    AudioPlayAty screen;
    ActivityController<AudioPlayAty> controller;
    ServiceController<AudioService> service;

    AudioService service() {
      return service.get();
    }

    /** Ends both, so nothing of them answers the next test's events and broadcasts. */
    void close() {
      if (!screen.isDestroyed()) controller.pause().stop().destroy();
      service.destroy();
    }
  }

  /**
   * The player as the album page opens an episode (SpecialAlbumItemClickListener); the service it
   * asks for with startService is created right after its onCreate, as the system does.
   */
  static Player play(String audioId, String fileId) {
    Intent i = intent(AudioPlayAty.class);
    i.putExtra("AudioID", audioId);
    i.putExtra("AudioFileID", fileId);
    i.putExtra("special", 0);
    // frames follow the test's clock: the endless animations (cover spin, lock-screen shimmer)
    // would otherwise move it on every idle, and with it the players' positions
    ShadowChoreographer.setPaused(true);
    Player p = new Player();
    p.controller = Robolectric.buildActivity(AudioPlayAty.class, i).create();
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    p.service = Robolectric.buildService(AudioService.class, started).create().startCommand(0, 1);
    p.screen = p.controller.start().postCreate(null).resume().visible().get();
    return p;
  }

  /** Opens the player (play) and waits until the service plays the file. */
  static Player playing(String audioId, String fileId) {
    Player p = play(audioId, fileId);
    until("file " + fileId + " playing", () -> playing(p.service(), fileId));
    return p;
  }

  /** True while the service plays the given file. */
  static boolean playing(AudioService service, String fileId) {
    return service.player != null && service.player.isPlaying() && fileId.equals(AppConfig.currentPlayAudioFileId);
  }

  /** Sends a broadcast as another part of the app (or the system) does. */
  static void send(Intent broadcast) {
    RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
  }

  static Intent intent(Class<?> cls) {
    return new Intent(RuntimeEnvironment.getApplication(), cls);
  }

  /** The activity the app started last (null when none). */
  static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The first visible TextView under root whose text contains the given text. */
  static TextView text(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) return null;
    if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = text(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }
}
