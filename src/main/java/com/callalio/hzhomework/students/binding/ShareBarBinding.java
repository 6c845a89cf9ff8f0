/*
 * Declares the three view references and the click-handler variable of a share bar layout.
 * ShareBarBindingImpl supplies the views through the constructor and implements setClickHandler.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ShareBarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageText;

  /**
   * Written by the subclass's setClickHandler and read in its executeBindings.
   */
  @Bindable
  protected View.OnClickListener mClickHandler;

  protected ShareBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, Button actionButton, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.messageText = messageText;
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
