/*
 * Binds the swipe container and list of an AllergensFragment, and routes clicks on its save and
 * reset buttons to the fragment's onClick. inject looks up each view by id, casts the two field
 * views, and gives each button a listener that passes the clicked view on. reset nulls only the
 * two fields, so the button listeners stay on their views.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class AllergensFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.AllergensFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rec_list_view, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    // The buttons are not kept in fields. Both forward to the same target.onClick, which tells
    // them apart by view id.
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

  public static void reset(com.melvovan.eatnow.fragments.AllergensFragment target) {
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
