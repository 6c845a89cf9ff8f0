/*
 * Wraps one int position, which the constructor sets and only a getter reads.
 */
package app.photosearch.model;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
