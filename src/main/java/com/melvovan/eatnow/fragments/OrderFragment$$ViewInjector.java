/*
 * Binds OrderFragment's list and swipe-refresh views from a layout. inject looks up each id
 * through the finder, which fails with the quoted field description when the id is absent, then
 * casts the view into the target's field. reset sets both fields back to null.
 */
package com.melvovan.eatnow.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class OrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.OrderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (SwipeRefreshLayout) view;
  }

  public static void reset(com.melvovan.eatnow.fragments.OrderFragment target) {
    target.listView = null;
    target.swipeContainer = null;
  }
}
