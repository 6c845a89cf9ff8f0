/*
 * Exposes typed references to twenty-four views of a player layout, with no bindable variables.
 * The views include image icons, text labels, two progress bars, a seek bar and several
 * containers. The protected constructor stores each argument in a final field, and a subclass
 * supplies the views. Nothing here attaches listeners or updates the views.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PlaybackBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final LinearLayout controlsRow;
    @NonNull
    public final TextView currentTimeText;
    @NonNull
    public final LinearLayout infoRow;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ImageView nextIcon;
    @NonNull
    public final FrameLayout playerRoot;
    @NonNull
    public final ImageView prevIcon;
    @NonNull
    public final ImageView fullscreenIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SeekBar progressSeek;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView timeHint;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final LinearLayout settingsRow;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView totalTimeText;
    @NonNull
    public final ImageView volumeIcon;
    @NonNull
    public final TextView playbackSpeed;
    @NonNull
    public final TextView resolution;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final LinearLayout playerActionBar;
    @NonNull
    public final RelativeLayout playerTopBar;

    /**
     * Arguments bind by position. With eight TextView and six ImageView parameters, swapping two
     * of the same type compiles and silently exchanges the fields.
     */
    protected PlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView coverImage
        , ImageView nextIcon
        , ImageView prevIcon
        , LinearLayout controlsRow
        , ProgressBar loadingBar
        , SeekBar progressSeek
        , TextView currentTimeText
        , TextView subtitleText
        , ImageView fullscreenIcon
        , LinearLayout infoRow
        , RelativeLayout playerTopBar
        , ProgressBar progressBar
        , TextView timeHint
        , TextView totalTimeText
        , LinearLayout settingsRow
        , ImageView playIcon
        , LinearLayout playerActionBar
        , FrameLayout playerRoot
        , ImageView volumeIcon
        , TextView titleText
        , TextView playbackSpeed
        , TextView resolution
        , TextView errorText
        , RelativeLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.nextIcon = nextIcon;
        this.prevIcon = prevIcon;
        this.controlsRow = controlsRow;
        this.loadingBar = loadingBar;
        this.progressSeek = progressSeek;
        this.currentTimeText = currentTimeText;
        this.subtitleText = subtitleText;
        this.fullscreenIcon = fullscreenIcon;
        this.infoRow = infoRow;
        this.playerTopBar = playerTopBar;
        this.progressBar = progressBar;
        this.timeHint = timeHint;
        this.totalTimeText = totalTimeText;
        this.settingsRow = settingsRow;
        this.playIcon = playIcon;
        this.playerActionBar = playerActionBar;
        this.playerRoot = playerRoot;
        this.volumeIcon = volumeIcon;
        this.titleText = titleText;
        this.playbackSpeed = playbackSpeed;
        this.resolution = resolution;
        this.errorText = errorText;
        // container comes last in the parameter list, and the subclass fills it with slot 0, the
        // layout root.
        this.container = container;
    }
}
