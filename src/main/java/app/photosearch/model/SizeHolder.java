/*
 * Wraps one int size, which the constructor fixes and only a getter reads.
 */
package app.photosearch.model;

public class SizeHolder {
    private int size;

    public SizeHolder(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
