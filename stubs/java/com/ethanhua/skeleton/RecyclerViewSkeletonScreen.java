// Stand-in for Skeleton 1.1.x RecyclerViewSkeletonScreen (com.ethanhua:skeleton, not on Maven Central):
// while shown, the RecyclerView displays placeholder rows inflated from the skeleton layout (pulsing when
// shimmer is on); hide() gives the RecyclerView its real adapter back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {

    /**
     * The library lets the builder set the placeholder count, with 10 as the default. This stub
     * always shows ten rows.
     */
    private static final int ITEM_COUNT = 10;

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mActualAdapter;
    private final SkeletonAdapter mSkeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        mSkeletonAdapter = new SkeletonAdapter(builder.mItemResID, builder.mShimmer, builder.mShimmerColor);
    }

    private void show() {
        mRecyclerView.setAdapter(mSkeletonAdapter);
    }

    public void hide() {
        mRecyclerView.setAdapter(mActualAdapter);
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layout;
        private final boolean shimmer;
        private final int shimmerColor;

        SkeletonAdapter(int layout, boolean shimmer, int shimmerColor) {
            this.layout = layout;
            this.shimmer = shimmer;
            this.shimmerColor = shimmerColor;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (shimmer) {
                if (shimmerColor != 0) {
                    // The library wraps each placeholder row in a shimmer layout with a moving
                    // highlight in this colour. Here the colour only becomes the row background,
                    // and the row pulses in opacity instead.
                    view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), shimmerColor));
                }
                AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
                pulse.setDuration(1000);
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setRepeatCount(Animation.INFINITE);
                view.startAnimation(pulse);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return ITEM_COUNT;
        }
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        private int mItemResID;
        private boolean mShimmer = true;
        private int mShimmerColor;

        public Builder(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            this.mActualAdapter = adapter;
            return this;
        }

        /** Layout of one placeholder row. */
        public Builder load(int skeletonLayoutResID) {
            this.mItemResID = skeletonLayoutResID;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.mShimmer = shimmer;
            return this;
        }

        /** Colour resource laid under the pulsing placeholder rows. */
        public Builder color(int shimmerColor) {
            this.mShimmerColor = shimmerColor;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
