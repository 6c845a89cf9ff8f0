/*
 * A VideoView that shrinks one measured side to keep the video's own aspect ratio. The video width
 * and height must be set through the setters; until both are positive, the default sizes from the
 * measure specs are used unchanged.
 */
package com.callalio.hzhomework.students.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
    /**
     * Zero until set; onMeasure corrects the aspect ratio only when both are above zero.
     */
    private int videoWidth;
    private int videoHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    public FullScreenVideoView(Context context,AttributeSet attributeSet,int defStyle) {
        super(context,attributeSet,defStyle);
    }

    @Override
    /**
     * 根据视频自身宽高比例调整测量得到的宽高
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for an exact or at-most spec, and the video size only
        // when the spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the ratios by cross-multiplying. A 1920x1080 video in a 1000x1000 space is
            // wider, so height becomes 1080 * 1000 / 1920 = 562.
            if (videoWidth * height > videoHeight * width) {
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(l);
	}
    
    
}
