/*
 * Holds an int index and an enabled flag. The constructor fixes both, and there are no setters, so
 * they never change afterwards.
 */
package app.photosearch.model;

public class IndexState {
    private int     index;
    private boolean enabled;

    public IndexState(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
