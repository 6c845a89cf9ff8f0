/*
 * Holds a page number and a visibility flag that the setters can change; a new instance starts at
 * page 0 and not visible.
 */
package app.photosearch.model;

public class MutablePageState {
    private int     page;
    private boolean visible;

    public int getPage() {
        return page;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
