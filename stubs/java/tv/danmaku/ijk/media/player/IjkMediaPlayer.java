// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, native player not on Maven Central): hands on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (its native libraries are not to be had). It loads no
 * native code and hands playback on to android.media.MediaPlayer; setSpeed goes through
 * PlaybackParams, which keeps the pitch as ijkplayer's soundtouch option does. ijkplayer accepts
 * start, pause, stop, seek and the time queries in any state, so calls the platform player would
 * refuse before it is prepared are skipped (times then read 0).
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Pixel format RV32, for the "overlay-format" option. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private boolean started;
    private float speed = 1f;

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            started = false;
            return onErrorListener != null && onErrorListener.onError(this, what, extra);
        });
    }

    /** No native library exists to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** No native profiler exists. */
    public static void native_profileBegin(String libName) {
    }

    /**
     * The ffmpeg/player options have no platform counterpart; speed is set through setSpeed.
     */
    public void setOption(int category, String name, long value) {
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        if (!prepared) {
            return;
        }
        player.start();
        started = true;
        applySpeed();
    }

    public void pause() {
        if (started) {
            player.pause();
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
        }
        prepared = false;
        started = false;
    }

    public void release() {
        prepared = false;
        started = false;
        player.release();
    }

    public boolean isPlaying() {
        return started && player.isPlaying();
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        }
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * Kept for the next start when the player is not playing, since the platform player starts
     * playing when a speed is set while paused.
     */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException e) {
                // The platform player refused the speed; playback goes on at the current one.
            }
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        player.setOnTimedTextListener(listener == null ? null
                : (mp, text) -> listener.onTimedText(this, new IjkTimedText(text == null ? null : text.getText())));
    }
}
