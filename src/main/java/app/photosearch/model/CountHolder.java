/*
 * Holds a read-only int count; nothing in the class assigns it, so a new instance reports 0.
 */
package app.photosearch.model;

public class CountHolder {
    private int count;

    public int getCount() {
        return count;
    }
}
