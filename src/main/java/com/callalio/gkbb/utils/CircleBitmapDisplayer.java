/*
 * Plugs into Universal Image Loader as a display step that shows each loaded bitmap inside a
 * circle by wrapping it in a CircleDrawable with the configured border width.
 */
package com.callalio.gkbb.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {

    /**
     * Passed through to CircleDrawable, where it shrinks the circle radius by this many pixels;
     * the no-argument constructor uses zero.
     */
    protected final int borderWidth;

    public CircleBitmapDisplayer() {
        this(0);
    }

	public CircleBitmapDisplayer(int borderWidth) {
		super();
		this.borderWidth = borderWidth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		 // Only ImageView-backed targets are accepted; any other ImageAware fails at once with
		 // IllegalArgumentException.
		 if (!(imageAware instanceof  ImageViewAware)) {
			 throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
         }
		 imageAware.setImageDrawable(new CircleDrawable(bitmap,borderWidth));

	}
   
}
