/*
 * Forwards every visibility change to SubjectFragment.onToggle, whether the new state is visible
 * or hidden.
 */
package app.photosearch.quesdetail;

import app.photosearch.module.main.listener.VisibilityListener;

class ToggleListener implements VisibilityListener {
    final SubjectFragment fragment;

    ToggleListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean newVisibility) {
        fragment.onToggle();
    }
}
