/*
 * ThemeUtil visitor that stores the color of any TextView showing DUMMY_TITLE into the static
 * dummyTitleColor; the last match visited wins, and no match leaves the field unchanged.
 */
package com.callalio.gkbb.utils;

import android.view.View;
import android.widget.TextView;

final class TextColorFinder
  implements ThemeUtil.ViewVisitor
{
  @Override
  public void visit(View paramView)
  {
    if ((paramView instanceof TextView))
    {
      TextView localTextView = (TextView)paramView;
      if (ThemeUtil.DUMMY_TITLE.equals(localTextView.getText().toString()))
        ThemeUtil.dummyTitleColor = localTextView.getCurrentTextColor();
    }
  }
}
