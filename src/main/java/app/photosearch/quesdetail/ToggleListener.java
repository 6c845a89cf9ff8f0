package app.photosearch.quesdetail;

import app.photosearch.module.main.listener.VisibilityListener;

class ToggleListener implements VisibilityListener {
    final PagedListFragment fragment;

    ToggleListener(PagedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean newVisibility) {
        // Ignores the new visibility value and always calls onToggle.
        fragment.onToggle();
    }
}
