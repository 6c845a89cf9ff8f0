// Stand-in for OpenCV's Java API (org.opencv, native library not to be had): plain Java, no native code.
package org.opencv.core;

/**
 * Stand-in for OpenCV's matrix types (the OpenCV native library is not to be had), with the one
 * type the Bitmap conversion makes: 8-bit unsigned, 4 channels (RGBA).
 */
public final class CvType {
    public static final int CV_8UC4 = 24;

    static int channels(int type) {
        return (type >> 3) + 1;
    }
}
