/*
 * Fills and clears the three text fields of RestaurantReviewsAdapter.ViewHolder. inject looks up
 * each id in source through the finder, whose findRequiredView throws if a view is missing and
 * uses the field description in its message. reset sets the same fields back to null.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class RestaurantReviewsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.ui.viewbinders.RestaurantReviewsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (com.melvovan.eatnow.ui.views.AnyTextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = (com.melvovan.eatnow.ui.views.AnyTextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (com.melvovan.eatnow.ui.views.AnyTextView) view;
  }

  public static void reset(com.melvovan.eatnow.ui.viewbinders.RestaurantReviewsAdapter.ViewHolder target) {
    target.tvName = null;
    target.tvDesc = null;
    target.tvTime = null;
  }
}
