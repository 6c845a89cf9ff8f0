/*
 * Caches child-view lookups per parent by storing a SparseArray from id to view in the parent's
 * tag, so repeated findCachedView calls for the same id skip findViewById.
 */
package com.callalio.gkbb.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View parentView, int id) {
        // The parent's tag must be unset or already hold this SparseArray; a tag of any other
        // class throws ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            parentView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A child that is not found is stored as null, so it is searched for again on the next
        // call.
        if (childView == null) {
            childView = parentView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}
