package com.callalio.hzhomework.students.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

import cn.jzvd.n;
import cn.jzvd.o;
import cn.jzvd.t;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Every listener callback posts its work through o.e().k and checks t.b() for null only when the
 * posted task runs.
 */
public class IjkVideoPlayer extends n implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {

    /**
     * Null until d() runs. Every method except e() dereferences it without a null check.
     */
    IjkMediaPlayer mediaPlayer = null;

    public IjkVideoPlayer() {
    }

    @Override
    public void a(long time) {
        mediaPlayer.seekTo(time);
    }

    @Override
    public long a() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long b() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void c() {
        mediaPlayer.pause();
    }

    @Override
    public void d() {
        // Each call creates a new player, and all listeners are registered before the data source
        // is set.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnTimedTextListener(this);
        try {
            // The source comes from a.b().toString(). An IOException is printed and swallowed,
            // leaving the player unprepared.
            mediaPlayer.setDataSource(a.b().toString());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once. Playback starts later, in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void e() {
        // The null check lets e() run before d() without throwing.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void f() {
        mediaPlayer.start();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        o.e().k.post(() -> {
            if (t.b() != null) {
                t.b().setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        o.e().k.post(() -> {
            if (t.b() != null) {
                t.b().l();
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        o.e().k.post(() -> {
            if (t.b() != null) {
                t.b().a(what, extra);
            }
        });
        // Returning true marks the error as handled by this listener.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        o.e().k.post(() -> {
            if (t.b() != null) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//开始播放了
                    t.b().n();
                } else {
                    t.b().b(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Starts playback as soon as preparation completes, without waiting for f().
        mediaPlayer.start();

        // For mp3 sources, report playback start right after preparing
        if (a.b().toString().toLowerCase().contains("mp3")) {
            o.e().k.post(() -> {
                if (t.b() != null) {
                    t.b().n();
                }
            });
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        o.e().k.post(() -> {
            if (t.b() != null) {
                t.b().o();
            }
        });
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // The size is stored before posting, so the queued task sees the new values. It is read
        // from mp rather than from the width and height arguments.
        o.e().g = mp.getVideoWidth();
        o.e().h = mp.getVideoHeight();
        o.e().k.post(() -> {
            if (t.b() != null) {
                t.b().w();
            }
        });
    }
}
