package imaging.editor.util;

/**
 * Sample sizes for BitmapFactory, which uses powers of two.
 */
public class SampleSizeUtils {

    /** The largest power of two not above ratio (1 for ratios below 2). */
    public static int calculate(int ratio) {
        int size = 1;
        while (size * 2 <= ratio) {
            size *= 2;
        }
        return size;
    }
}
