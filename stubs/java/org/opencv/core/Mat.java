// Stand-in for OpenCV's Java API (org.opencv, native library not to be had): plain Java, no native code.
package org.opencv.core;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for OpenCV's Mat (the OpenCV native library is not to be had): an 8-bit matrix held in
 * Java memory. getNativeObjAddr gives a handle instead of a native address; new Mat(handle) gets
 * the same matrix back, as the native side of OpenCV does with the address.
 */
public class Mat {

    private static final AtomicLong NEXT_ADDR = new AtomicLong(1);
    private static final Map<Long, WeakReference<Data>> BY_ADDR = new ConcurrentHashMap<>();

    private static final class Data {
        final long addr = NEXT_ADDR.getAndIncrement();
        int rows;
        int cols;
        int channels;
        byte[] bytes = new byte[0];
    }

    private final Data data;

    public Mat() {
        data = new Data();
        BY_ADDR.put(data.addr, new WeakReference<>(data));
    }

    /**
     * The matrix behind a handle from getNativeObjAddr.
     */
    public Mat(long addr) {
        WeakReference<Data> ref = BY_ADDR.get(addr);
        Data found = ref == null ? null : ref.get();
        if (found == null) {
            throw new IllegalArgumentException("no Mat at " + addr);
        }
        data = found;
    }

    public long getNativeObjAddr() {
        return data.addr;
    }

    public void create(int rows, int cols, int type) {
        data.rows = rows;
        data.cols = cols;
        data.channels = CvType.channels(type);
        data.bytes = new byte[rows * cols * data.channels];
    }

    public int rows() {
        return data.rows;
    }

    public int cols() {
        return data.cols;
    }

    /**
     * Writes bytes row by row from (row, col) on; returns the count written.
     */
    public int put(int row, int col, byte[] values) {
        int offset = (row * data.cols + col) * data.channels;
        int count = Math.min(values.length, data.bytes.length - offset);
        System.arraycopy(values, 0, data.bytes, offset, count);
        return count;
    }

    /**
     * Reads bytes row by row from (row, col) on; returns the count read.
     */
    public int get(int row, int col, byte[] values) {
        int offset = (row * data.cols + col) * data.channels;
        int count = Math.min(values.length, data.bytes.length - offset);
        System.arraycopy(data.bytes, offset, values, 0, count);
        return count;
    }
}
