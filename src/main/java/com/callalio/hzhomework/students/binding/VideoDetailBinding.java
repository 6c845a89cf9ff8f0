/*
 * Abstract binding that holds eighteen views of a video page, including a
 * JzvdStdShowShareButtonAfterFullscreen player, a cover image, several text views, two
 * RecyclerViews and two dividers. A concrete subclass maps the inflated views and passes them to
 * the constructor. The constructor only stores them in public final fields and, unlike the
 * settings and list bindings, registers no contained binding.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.viewhelper.JzvdStdShowShareButtonAfterFullscreen;

public abstract class VideoDetailBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout layoutTop;
    @NonNull
    public final ConstraintLayout layoutBottom;
    @NonNull
    public final ImageView imageCover;
    @NonNull
    public final JzvdStdShowShareButtonAfterFullscreen videoPlayer;
    @NonNull
    public final LinearLayout layoutActions;
    @NonNull
    public final LinearLayout layoutMore;
    @NonNull
    public final RecyclerView recyclerMain;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textSubtitle;
    @NonNull
    public final TextView textCount;
    @NonNull
    public final TextView textPlay;
    @NonNull
    public final TextView textDate;
    @NonNull
    public final TextView textAuthor;
    @NonNull
    public final RecyclerView recyclerRelated;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;

    /**
     * Arguments are matched only by position. The seven TextViews, the two RecyclerViews and the
     * two dividers each share a type, so a reordered call compiles and binds the wrong views.
     */
    protected VideoDetailBinding(Object bindingComponent, View root, int localFieldCount
            , Button button
            , TextView titleView
            , ConstraintLayout layoutTop
            , ConstraintLayout layoutBottom
            , ImageView imageCover
            , JzvdStdShowShareButtonAfterFullscreen videoPlayer
            , LinearLayout layoutActions
            , LinearLayout layoutMore
            , RecyclerView recyclerMain
            , TextView textTitle
            , TextView textSubtitle
            , TextView textCount
            , TextView textPlay
            , TextView textDate
            , TextView textAuthor
            , RecyclerView recyclerRelated
            , View dividerTop
            , View dividerBottom) {
        // localFieldCount goes straight to ViewDataBinding. VideoShareBinding passes 0 and reports
        // no field changes.
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.titleView = titleView;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.imageCover = imageCover;
        this.videoPlayer = videoPlayer;
        this.layoutActions = layoutActions;
        this.layoutMore = layoutMore;
        this.recyclerMain = recyclerMain;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textCount = textCount;
        this.textPlay = textPlay;
        this.textDate = textDate;
        this.textAuthor = textAuthor;
        this.recyclerRelated = recyclerRelated;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }
}
