/*
 * Adapts an IjkMediaPlayer to the Jzvd video view's JZMediaInterface. prepare() creates the player
 * and registers this object as all eight of its listeners. After that, seek, position, surface and
 * playback calls go straight to the player. Listener callbacks pass results to the current video
 * view on the main thread, and onVideoSizeChanged also gives the video dimensions to
 * JZMediaManager.
 */
package com.callalio.hzhomework.students.tools;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdMgr;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Every listener callback posts its work through JZMediaManager's mainThreadHandler and checks
 * JzvdMgr.getCurrentJzvd() for null only when the posted task runs.
 */
public class IjkVideoPlayer extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {

    /**
     * Null until prepare() runs. Every method except release() dereferences it without a null check.
     */
    IjkMediaPlayer mediaPlayer = null;

    public IjkVideoPlayer() {
    }

    /**
     * Forwarded to the player, and onSeekComplete reports when the seek finishes.
     */
    @Override
    public void seekTo(long time) {
        mediaPlayer.seekTo(time);
    }

    /**
     * Position and duration come straight from the player, so they only mean something after
     * preparation.
     */
    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void prepare() {
        mediaPlayer = new IjkMediaPlayer();
        // Listeners are registered before prepareAsync so that no callback is missed.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnTimedTextListener(this);
        try {
            // The source comes from jzDataSource.getCurrentUrl(). An IOException is printed and
            // reported to the video view as an error.
            mediaPlayer.setDataSource(jzDataSource.getCurrentUrl().toString());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once, and onPrepared runs later when the player is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Calling onError directly sends the IO failure to the video view the same way a
            // player error would reach it.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void release() {
        // The null check lets release() run before prepare() without throwing.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * setSpeed is a call specific to IjkMediaPlayer, with 1.0 as normal speed.
     */
    @Override
    public void setSpeed(float speed) {
        mediaPlayer.setSpeed(speed);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The lambda captures percent and applies it when the task runs on the main thread.
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            if (JzvdMgr.getCurrentJzvd() != null) {
                JzvdMgr.getCurrentJzvd().setBufferProgress(percent);
            }
        });
    }

    /**
     * Forwarded as auto-completion, the signal that playback reached the end by itself.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            if (JzvdMgr.getCurrentJzvd() != null) {
                JzvdMgr.getCurrentJzvd().onAutoCompletion();
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            if (JzvdMgr.getCurrentJzvd() != null) {
                JzvdMgr.getCurrentJzvd().onError(what, extra);
            }
        });
        // Returning true marks the error as handled, so the player does not also report
        // completion.
        return true;
    }

    /**
     * The first rendered video frame, rather than onPrepared, is what tells the view that playback
     * has started. All other info codes pass through.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            if (JzvdMgr.getCurrentJzvd() != null) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//开始播放了
                    JzvdMgr.getCurrentJzvd().onPrepared();
                } else {
                    JzvdMgr.getCurrentJzvd().onInfo(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Starts playback as soon as preparation completes, without waiting for start().
        mediaPlayer.start();

        // For mp3 sources, report playback start right after preparing
        if (jzDataSource.getCurrentUrl().toString().toLowerCase().contains("mp3")) {
            // Audio-only sources never render a video frame, so onInfo would never report the
            // start. The test is a substring match, so any URL containing "mp3" in any letter case
            // qualifies.
            JZMediaManager.instance().mainThreadHandler.post(() -> {
                if (JzvdMgr.getCurrentJzvd() != null) {
                    JzvdMgr.getCurrentJzvd().onPrepared();
                }
            });
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            if (JzvdMgr.getCurrentJzvd() != null) {
                JzvdMgr.getCurrentJzvd().onSeekComplete();
            }
        });
    }

    /**
     * Timed text events are ignored.
     */
    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // The dimensions are read from the player rather than the parameters, and stored before
        // posting so the view sees them when the task runs. sar_num and sar_den are not used.
        JZMediaManager.instance().currentVideoWidth = mp.getVideoWidth();
        JZMediaManager.instance().currentVideoHeight = mp.getVideoHeight();
        JZMediaManager.instance().mainThreadHandler.post(() -> {
            if (JzvdMgr.getCurrentJzvd() != null) {
                JzvdMgr.getCurrentJzvd().onVideoSizeChanged();
            }
        });
    }
}
