/*
 * Shows a full-screen translucent guide image that advances or closes on a tap of either the image
 * or the text view. Both click listeners call showNext, which moves imageIndex forward, swaps the
 * image and posts a ValueHolder event carrying the new image resource; once the last image is
 * showing, the next tap dismisses. The image must be set through setGuideImage before
 * onActivityCreated shows the first entry. onDismiss resets the index and flag so the same
 * instance can be shown again.
 */
package com.callalio.gkbb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.utils.Logger;

import de.greenrobot.event.EventBus;

public class GuideDialogFragment extends SafeDialogFragment {
    /**
     * Resource ids of the guide images; null until setGuideImage runs, which stores exactly one
     * entry.
     */
    private int[] guideImages;
    /**
     * Set once the last image is showing, after which showNext dismisses instead of advancing.
     */
    private boolean finished = false;
    private String argument1;
    private String argument2;
    View rootView;
    private TextView tvGuide;
    private ImageView ivGuide;
    private Activity activity;
    private int imageIndex = 0;

    /**
     * With the single image that setGuideImage stores, finished is already true, so the first tap
     * dismisses. For a longer array, each tap shows the next entry until the last one sets
     * finished.
     */
    final void showNext() {
        if (this.finished || this.guideImages == null) {
            dismiss();
            return;
        }
        try {
            this.imageIndex++;
            // The bound check stops the index from reading past the array, and the event is posted
            // only when a new image is actually shown.
            if (this.imageIndex < this.guideImages.length) {
                this.ivGuide.setImageResource(this.guideImages[this.imageIndex]);
                try {
                    // Event code 78 carries the shown image's resource id in index, so subscribers
                    // learn which guide image is visible.
                    ValueHolder event = new ValueHolder(78);
                    event.index = this.guideImages[this.imageIndex];
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Marking finished when the last image appears, rather than on the following tap,
            // makes that following tap dismiss.
            if (this.imageIndex == this.guideImages.length - 1) {
                this.finished = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Throws if guideImages is null or empty; the catch leaves the fragment showing no
            // image instead of failing.
            this.ivGuide.setImageResource(this.guideImages[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context raises
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance.
            this.argument1 = getArguments().getString("param1");
            this.argument2 = getArguments().getString("param2");
        }
        // API level 19 and below get the translucent theme without fullscreen; later levels get
        // the fullscreen variant. Style 0 is STYLE_NORMAL.
        if (Build.VERSION.SDK_INT <= 19) {
            setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root view.
        this.rootView = inflater.inflate(LayoutRes.fragment_guide, null);
        this.tvGuide = this.rootView.findViewById(ResourceIds.tv_guide);
        this.ivGuide = this.rootView.findViewById(ResourceIds.iv_guide);
        this.tvGuide.setOnClickListener(new GuideTextClickListener(this));
        this.ivGuide.setOnClickListener(new GuideImageClickListener(this));
        return this.rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.debug(GuideDialogFragment.class.getSimpleName() + " ==========>dismiss()");
        // Resets the position and flag so showNext on this instance starts again from the first image.
        this.imageIndex = 0;
        // A one-image guide stays finished, so its next tap closes it again; with no images or
        // several, finished clears and the sequence restarts.
        this.finished = this.guideImages != null && this.guideImages.length == 1;
    }

    /**
     * The Bundle arguments survive the fragment being recreated, and onCreate reads them back.
     */
    public static GuideDialogFragment newInstance(String param1, String param2) {
        GuideDialogFragment fragment = new GuideDialogFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces any earlier images with this single one and marks the guide finished, so the first
     * tap dismisses it.
     */
    public void setGuideImage(int guideImage) {
        this.guideImages = new int[1];
        this.guideImages[0] = guideImage;
        this.finished = true;
    }
}
