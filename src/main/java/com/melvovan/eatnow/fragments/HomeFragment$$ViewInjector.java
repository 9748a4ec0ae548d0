/*
 * Connects HomeFragment's search box, search button, list and pull-to-refresh container to the
 * views of a layout, and detaches them again. inject fills the four fields and reset nulls the
 * same four, so the fragment no longer holds the views.
 */
package com.melvovan.eatnow.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails with the given field description instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.txtSearch, "field 'txtSearch'");
    target.txtSearch = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (SwipeRefreshLayout) view;
  }

  public static void reset(HomeFragment target) {
    target.txtSearch = null;
    target.btnSearch = null;
    target.listView = null;
    target.swipeContainer = null;
  }
}
