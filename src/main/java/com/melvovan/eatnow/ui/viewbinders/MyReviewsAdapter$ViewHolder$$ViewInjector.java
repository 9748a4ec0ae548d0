/*
 * Binds the three views of a MyReviewsAdapter row into its holder. inject looks up the restaurant
 * image, restaurant name and review text views by id on the source, each as a required view, and
 * casts them into the holder's fields. reset sets all three fields back to null.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class MyReviewsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyReviewsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgRestaurant, "field 'imgRestaurant'");
    target.imgRestaurant = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_restautrant, "field 'tvRestautrant'");
    target.tvRestautrant = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.tv_review, "field 'tvReview'");
    target.tvReview = (AnyTextView) view;
  }

  public static void reset(MyReviewsAdapter.ViewHolder target) {
    target.imgRestaurant = null;
    target.tvRestautrant = null;
    target.tvReview = null;
  }
}
