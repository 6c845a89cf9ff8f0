/*
 * ButterKnife binder for FeedBackResultFragment: bind looks up the feedback image and message
 * views by id in the inflated layout and assigns them to the fragment's fields, and unbind clears
 * both fields again.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.callalio.hzhomework.students.R;

public class FeedBackResultFragment$$ViewBinder<T extends FeedBackResultFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.feedback_IV, "field 'feedbackIV'");
    target.feedbackIV = finder.castView(view, R.id.feedback_IV, "field 'feedbackIV'");
    view = finder.findRequiredView(source, R.id.feedbackmsg_TV, "field 'feedbackmsgTV'");
    target.feedbackmsgTV = finder.castView(view, R.id.feedbackmsg_TV, "field 'feedbackmsgTV'");
  }

  @Override public void unbind(T target) {
    target.feedbackIV = null;
    target.feedbackmsgTV = null;
  }
}
