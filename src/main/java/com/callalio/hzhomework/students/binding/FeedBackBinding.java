/*
 * Holds the views of a feedback form, an included title-bar binding, and two bindable variables: a
 * model and a click handler. A subclass supplies the views through the constructor and implements
 * both setters.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.callalio.hzhomework.students.bean.FeedBackModel;

public abstract class FeedBackBinding extends ViewDataBinding {
  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ButtonBarBinding titleBar;

  @NonNull
  public final Button submitButton;

  @Bindable
  protected FeedBackModel mModel;

  @Bindable
  protected View.OnClickListener mClickHandler;

  protected FeedBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nameInput, EditText phoneInput, EditText messageInput,
      ButtonBarBinding titleBar, Button submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.messageInput = messageInput;
    this.titleBar = titleBar;
    // Links the included binding to this one so that rebinding can be driven from the outer
    // binding. titleBar has to be assigned first because it is the argument here.
    setContainedBinding(this.titleBar);
    this.submitButton = submitButton;
  }

  public abstract void setModel(@Nullable FeedBackModel model);

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
