/*
 * ThemeUtil visitor that appends each visited TextView to the caller's list, in traversal order.
 */
package com.callalio.gkbb.utils;

import android.view.View;
import android.widget.TextView;

import java.util.List;

final class TextViewCollector
  implements ThemeUtil.ViewVisitor
{
  final List views;

  TextViewCollector(List paramList)
  {
    this.views = paramList;
  }

  @Override
  public void visit(View paramView)
  {
    if ((paramView instanceof TextView))
      this.views.add((TextView)paramView);
  }
}
