/*
 * Sets FavoriteFragment's recyclerReviews and txtSearch from the views found by id in the source,
 * cast to their field types, and reset puts null back into both once the fragment's view is
 * destroyed.
 */
package com.melvovan.eatnow.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

public class FavoriteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.FavoriteFragment target, Object source) {
    View view;
    // A layout without this id makes inject fail, naming the field given here.
    view = finder.findRequiredView(source, R.id.recycler_reviews, "field 'recyclerReviews'");
    target.recyclerReviews = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'txtSearch'");
    target.txtSearch = (AnyEditTextView) view;
  }

  public static void reset(com.melvovan.eatnow.fragments.FavoriteFragment target) {
    target.recyclerReviews = null;
    target.txtSearch = null;
  }
}
