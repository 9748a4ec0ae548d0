/*
 * Binds RestaurantInfoFragment's tabIndivisual and pager fields to the views with ids
 * tab_indivisual and viewpager in source, and reset nulls both. findRequiredView fails when an id
 * is missing, naming the field in its message.
 */
package com.melvovan.eatnow.fragments.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class RestaurantInfoFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RestaurantInfoFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_indivisual, "field 'tabIndivisual'");
        target.tabIndivisual = (TabLayout) view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'pager'");
        target.pager = (ViewPager) view;
    }

    public static void reset(RestaurantInfoFragment target) {
        target.tabIndivisual = null;
        target.pager = null;
    }
}
