/*
 * Binds the features screen's swipe layout and list to the fragment and sends clicks on the save
 * and reset buttons to its onClick. Both buttons call the same method, so onClick tells them apart
 * by view id. reset nulls only the two fields, since the buttons are not kept in fields.
 */
package com.melvovan.eatnow.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class RestaurantsFeaturesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.RestaurantsFeaturesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rec_list_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    // The button is looked up only to attach a listener; the text names the method in the error
    // thrown for a missing id.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(RestaurantsFeaturesFragment target) {
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
