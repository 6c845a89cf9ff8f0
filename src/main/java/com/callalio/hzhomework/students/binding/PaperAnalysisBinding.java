/*
 * Declares the views, an included title-bar binding and a click-handler variable for a paper
 * analysis screen. PaperAnalysisBindingImpl fills these from its bindings array and drives the
 * title bar's rebinding.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaperAnalysisBinding extends ViewDataBinding {
  @NonNull
  public final View contentView;

  @NonNull
  public final AbstractIconBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView statusText;

  @Bindable
  protected View.OnClickListener mClickHandler;

  protected PaperAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentView, AbstractIconBinding titleBar, RecyclerView recyclerView, Button submitButton,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.titleBar = titleBar;
    // Registering titleBar as a child lets the subclass's invalidateAll, hasPendingBindings and
    // executeBindings cascade into it.
    setContainedBinding(this.titleBar);
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
    this.statusText = statusText;
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
