/*
 * Declares the view references of a question-paper screen, fourteen plain views plus one included
 * ActionPanelBinding, with no bindable variables. PaperQuesBindingImpl passes each reference from
 * its bindings array in this constructor's parameter order, so that order is what decides which
 * view lands in which field.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public abstract class PaperQuesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView answerList;

  @NonNull
  public final LinearLayout analysisPanel;

  @NonNull
  public final ActionPanelBinding titleBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView footerText;

  /**
   * Parameters map one-to-one onto the final fields. Swapping two parameters of the same type in
   * the subclass's call still compiles but binds the wrong view.
   */
  protected PaperQuesBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout titleContainer, ImageView backIcon, RecyclerView optionList, TextView scoreText,
      TextView timeText, TextView titleText, RecyclerView answerList, LinearLayout analysisPanel,
      ActionPanelBinding titleBar, ViewPager pager, LinearLayout bottomBar, TextView hintText,
      LinearLayout contentPanel, ScrollView scrollView, TextView footerText) {
    // localFieldCount sizes the parent's table of observed fields; PaperQuesBindingImpl passes 1,
    // for the title bar.
    super(bindingComponent, root, localFieldCount);
    this.titleContainer = titleContainer;
    this.backIcon = backIcon;
    this.optionList = optionList;
    this.scoreText = scoreText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.answerList = answerList;
    this.analysisPanel = analysisPanel;
    // This is assigned before the link below because setContainedBinding receives this field.
    this.titleBar = titleBar;
    // Linked immediately so titleBar rebinds through this binding. PaperQuesBindingImpl.invalidateAll() and
    // hasPendingBindings() also reach into it.
    setContainedBinding(this.titleBar);
    this.pager = pager;
    this.bottomBar = bottomBar;
    this.hintText = hintText;
    this.contentPanel = contentPanel;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }
}
