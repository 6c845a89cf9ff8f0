/*
 * Declares the nineteen view references of a landscape question-paper screen, one of them an
 * included ActionPanelBinding title bar, with no bindable variables. PaperQuesLandscapeBindingImpl
 * supplies each reference from its bindings array in this constructor's parameter order.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public abstract class PaperQuesLandscapeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootPanel;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final ActionPanelBinding titleBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout footerPanel;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout actionPanel;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  /**
   * Parameter order is the only link to the subclass's slot casts. Reordering parameters of the
   * same type still compiles but attaches views to the wrong fields.
   */
  protected PaperQuesLandscapeBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout rootPanel, ImageView logoImage, ImageView avatarImage, RecyclerView itemList,
      TextView nameText, TextView dateText, TextView countText, RecyclerView resultList,
      LinearLayout leftPanel, LinearLayout rightPanel, ActionPanelBinding titleBar, ViewPager pager,
      LinearLayout footerPanel, TextView infoText, LinearLayout actionPanel,
      RelativeLayout overlayLayout, ScrollView scrollView, TextView titleText, View divider) {
    // The subclass passes a local field count of 1, reserving field 0 for titleBar change
    // notifications.
    super(bindingComponent, root, localFieldCount);
    this.rootPanel = rootPanel;
    this.logoImage = logoImage;
    this.avatarImage = avatarImage;
    this.itemList = itemList;
    this.nameText = nameText;
    this.dateText = dateText;
    this.countText = countText;
    this.resultList = resultList;
    this.leftPanel = leftPanel;
    // rightPanel is the one plain view here whose tag the subclass resets after construction.
    this.rightPanel = rightPanel;
    // This has to be assigned before the setContainedBinding call below, which takes this field.
    this.titleBar = titleBar;
    // Linked immediately so titleBar rebinds through this binding.
    // PaperQuesLandscapeBindingImpl.invalidateAll() and hasPendingBindings() also reach into it.
    setContainedBinding(this.titleBar);
    this.pager = pager;
    this.footerPanel = footerPanel;
    this.infoText = infoText;
    this.actionPanel = actionPanel;
    this.overlayLayout = overlayLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    // divider is typed as a plain View, so any view class can fill its slot.
    this.divider = divider;
  }
}
