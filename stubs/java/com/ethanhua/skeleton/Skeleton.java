// Stand-in for Skeleton 1.1.x Skeleton (com.ethanhua:skeleton, not on Maven Central): entry point that
// starts a skeleton (placeholder rows) builder for a RecyclerView.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
