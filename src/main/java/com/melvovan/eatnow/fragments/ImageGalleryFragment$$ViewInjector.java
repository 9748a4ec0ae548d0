/*
 * Connects ImageGalleryFragment's pager and its page indicator to the views of a layout, each
 * required to exist. reset nulls both fields so the fragment lets go of the views.
 */
package com.melvovan.eatnow.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

public class ImageGalleryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImageGalleryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.view_pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = (ViewPagerIndicator) view;
  }

  public static void reset(ImageGalleryFragment target) {
    target.pager = null;
    target.pagerIndicator = null;
  }
}
