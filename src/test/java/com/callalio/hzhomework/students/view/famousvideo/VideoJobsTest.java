package com.callalio.hzhomework.students.view.famousvideo;

import com.callalio.hzhomework.students.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import java.time.Duration;

import com.callalio.hzhomework.students.Flows;
import com.callalio.hzhomework.students.LaunchApp;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.view.famouspaper.Pv;
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** The famous-video jobs from the home page's tile against the stand-in server. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w480dp-h1600dp")
public class VideoJobsTest {

  @Before
  public void media() {
    // the player library keeps its media manager in statics; each test starts with a new one
    JZMediaManager.jzMediaManager = null;
    JZMediaManager.savedSurfaceTexture = null;
    JZMediaManager.textureView = null;
    // the media player answers for any video as a ten-minute one (Robolectric's MediaPlayer)
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    // on Wi-Fi (the player asks before playing over mobile data)
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
  }

  @Test
  public void playAPaidVideoWithTheTrial() {
    Pv.loginAs(1002, "student02");
    PlayVideoActivity play = openPaidVideo();
    View joinVip = play.findViewById(R.id.cl_join_vip);
    Flows.waitFor("the video", 10000, () -> Pv.text(play.getWindow().getDecorView(), "主讲：王老师") != null);
    assertEquals("立即购买", ((TextView) play.findViewById(R.id.btn_pay_service)).getText().toString());
    // the video starts by itself; the player's surface comes up (a window would give it) and it plays
    assertEquals(Jzvd.CURRENT_STATE_PREPARING, ((Jzvd) play.findViewById(R.id.video_player)).currentState);
    JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 270);
    Flows.waitFor("playback", 10000, VideoJobsTest::playing);
    LaunchApp.settle(1000);
    assertEquals(View.GONE, joinVip.getVisibility());
    // two minutes in, the trial ends: playback stops and the join-VIP panel shows
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
    Flows.waitFor("the end of the trial", 10000, () -> joinVip.getVisibility() == View.VISIBLE);
    assertFalse(playing());
    Flows.tap(play.findViewById(R.id.btn_join_vip));
    Intent pay = Flows.next(play);
    assertTrue(pay.getStringExtra(H5WebActivity.URL), pay.getStringExtra(H5WebActivity.URL).contains("/h5/SelfStudyPay"));
    Pv.leave(play);
  }

  @Test
  public void aVipMemberWatchesPastTwoMinutes() {
    StubServer.store().grantPermissionForTest(1003, 2);
    Pv.loginAs(1003, "student03");
    PlayVideoActivity play = openPaidVideo();
    Flows.waitFor("the video", 10000, () -> Pv.text(play.getWindow().getDecorView(), "主讲：王老师") != null);
    assertEquals("立即观看", ((TextView) play.findViewById(R.id.btn_pay_service)).getText().toString());
    assertEquals(Jzvd.CURRENT_STATE_PREPARING, ((Jzvd) play.findViewById(R.id.video_player)).currentState);
    JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 270);
    Flows.waitFor("playback", 10000, VideoJobsTest::playing);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
    LaunchApp.settle(2000);
    assertTrue(playing());
    assertEquals(View.GONE, play.findViewById(R.id.cl_join_vip).getVisibility());
    Pv.leave(play);
  }

  /** From the video tile: the recommended math videos, the paid video "全等三角形的判定". */
  static PlayVideoActivity openPaidVideo() {
    VideoHomeActivity home = Pv.openTile(Pv.home(), "视频课", VideoHomeActivity.class);
    View root = home.getWindow().getDecorView();
    Flows.waitFor("the subjects of the recommended videos", 10000, () -> Pv.text(root, "数学") != null);
    Flows.tap(Pv.text(root, "数学"));
    Flows.waitFor("the math videos", 10000, () -> Pv.text(root, "全等三角形的判定") != null);
    Pv.clickRow((ViewGroup) Pv.text(root, "全等三角形的判定").getParent().getParent(), "全等三角形的判定");
    return Pv.follow(PlayVideoActivity.class);
  }

  /** Whether the player's media player is playing. */
  static boolean playing() {
    MediaPlayer player = ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
    return player != null && player.isPlaying();
  }
}
