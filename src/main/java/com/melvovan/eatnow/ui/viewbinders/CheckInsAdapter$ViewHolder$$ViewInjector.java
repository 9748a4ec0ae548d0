/*
 * Binds the four views of a CheckInsAdapter row into its holder. inject looks up the restaurant
 * image, restaurant name, branch name and time views by id on the source, each as a required view,
 * and casts them into the matching fields. reset sets all four fields back to null.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class CheckInsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckInsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgRestaurant, "field 'imgRestaurant'");
    target.imgRestaurant = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_restautrant, "field 'tvRestautrant'");
    target.tvRestautrant = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.tv_branch_name, "field 'tvBranchName'");
    target.tvBranchName = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (AnyTextView) view;
  }

  public static void reset(CheckInsAdapter.ViewHolder target) {
    target.imgRestaurant = null;
    target.tvRestautrant = null;
    target.tvBranchName = null;
    target.tvTime = null;
  }
}
