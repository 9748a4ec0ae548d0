/*
 * Binds the review screen's list, icon, rating bar, heading and detail text to the fragment's
 * fields by view id, and clears them again. ButterKnife.inject in the fragment's onCreateView
 * leads to inject here, and ButterKnife.reset in onDestroyView leads to reset.
 */
package com.melvovan.eatnow.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class RestaurantReviewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.RestaurantReviewsFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, using this text to name the
    // field; each cast then assumes the layout declares that view type.
    view = finder.findRequiredView(source, R.id.recycler_reviews, "field 'recyclerReviews'");
    target.recyclerReviews = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.txt_Heading, "field 'txtHeading'");
    target.txtHeading = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txtDetail, "field 'txtDetail'");
    target.txtDetail = (AnyTextView) view;
  }

  public static void reset(RestaurantReviewsFragment target) {
    target.recyclerReviews = null;
    target.imgIcon = null;
    target.rating = null;
    target.txtHeading = null;
    target.txtDetail = null;
  }
}
