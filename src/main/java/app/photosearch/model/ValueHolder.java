/*
 * Wraps one int value, which the constructor fixes and only a getter reads.
 */
package app.photosearch.model;

public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
