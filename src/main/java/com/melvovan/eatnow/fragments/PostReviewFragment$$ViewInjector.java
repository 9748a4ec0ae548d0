/*
 * Binds PostReviewFragment's four text fields and its description editor from a layout, and
 * forwards clicks on the post button to the target's onClick. Each id is looked up through the
 * finder, which fails with the quoted description when the id is absent. reset sets only the five
 * fields to null; the click listener stays on the button view.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class PostReviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.PostReviewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_fname, "field 'txtFname'");
    target.txtFname = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txt_lname, "field 'txtLname'");
    target.txtLname = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txt_email, "field 'txtEmail'");
    target.txtEmail = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txt_restaurants, "field 'txtRestaurants'");
    target.txtRestaurants = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'editDesc'");
    target.editDesc = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.btn_post, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is dropped because the target's onClick takes no argument.
          target.onClick();
        }
      });
  }

  public static void reset(com.melvovan.eatnow.fragments.PostReviewFragment target) {
    target.txtFname = null;
    target.txtLname = null;
    target.txtEmail = null;
    target.txtRestaurants = null;
    target.editDesc = null;
  }
}
