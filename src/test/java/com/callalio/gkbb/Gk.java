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
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
   * A fresh process for the radio/knowledge part, as XyApplication.onCreate starts it
   * (AudioApplication.init2); statics outlive Robolectric's per-test application.
   */
  static void app() {
    if (AudioApplication.appContext != RuntimeEnvironment.getApplication()) {
      if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
      AudioApplication.init2(RuntimeEnvironment.getApplication());
    }
    AudioApplication.setUserToken("");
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
