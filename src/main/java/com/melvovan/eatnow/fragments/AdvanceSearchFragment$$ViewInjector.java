/*
 * Binds the tab strip and the view pager of an AdvanceSearchFragment by id in inject, and nulls
 * both fields in reset.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class AdvanceSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.AdvanceSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_indivisual, "field 'tabIndivisual'");
    target.tabIndivisual = (android.support.design.widget.TabLayout) view;
    // The view with id viewpager goes into the field named pager, so the field names do not follow
    // the ids here.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'pager'");
    target.pager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(com.melvovan.eatnow.fragments.AdvanceSearchFragment target) {
    target.tabIndivisual = null;
    target.pager = null;
  }
}
