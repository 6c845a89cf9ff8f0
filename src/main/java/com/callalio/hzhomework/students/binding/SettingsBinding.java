/*
 * Abstract binding for a settings page that holds a title bar, a button, a switch and two
 * IndicatorSeekBars. It also holds a bindable click listener that subclasses apply to the button.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.warkiz.widget.IndicatorSeekBar;

public abstract class SettingsBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final ButtonBarBinding titleBar;
    @NonNull
    public final Button button;
    @NonNull
    public final Switch switchToggle;
    @NonNull
    public final IndicatorSeekBar seekBarFirst;
    @NonNull
    public final IndicatorSeekBar seekBarSecond;

    /**
     * toggle, bar and bar1 are stored as switchToggle, seekBarFirst and seekBarSecond in that
     * order. The two seek bars share a type, so swapping them still compiles.
     */
    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount, ButtonBarBinding titleBar, Button button, Switch toggle, IndicatorSeekBar bar, IndicatorSeekBar bar1) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        // Registers the title bar as a contained binding so its rebind requests pass through this
        // binding.
        setContainedBinding(this.titleBar);
        this.button = button;
        this.switchToggle = toggle;
        this.seekBarFirst = bar;
        this.seekBarSecond = bar1;
    }

    /**
     * SettingsScrollBinding stores the listener and sets dirty bit 2, so executeBindings() applies it to button.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
