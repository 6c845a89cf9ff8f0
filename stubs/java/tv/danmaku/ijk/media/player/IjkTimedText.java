// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, native player not on Maven Central): hands on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's timed text (the native ijkplayer libraries are not to be had): the text
 * of a platform TimedText cue.
 */
public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
