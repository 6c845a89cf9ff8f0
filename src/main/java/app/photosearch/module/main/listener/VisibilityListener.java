package app.photosearch.module.main.listener;

/**
 * Told when a part of a page is shown or hidden.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean newVisibility);
}
