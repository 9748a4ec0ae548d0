/*
 * Binds the four views of an AddressFragment to its fields once its layout is inflated, and clears
 * them again when the view is torn down. inject looks each view up by id through the ButterKnife
 * finder and casts it to the field's type. reset sets all four fields back to null.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class AddressFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.AddressFragment target, Object source) {
    View view;
    // The quoted text names the field in the error that findRequiredView raises when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.stateBtn, "field 'stateBtn'");
    target.stateBtn = (com.melvovan.eatnow.ui.views.AnyTextView) view;
    view = finder.findRequiredView(source, R.id.cityBtn, "field 'cityBtn'");
    target.cityBtn = (com.melvovan.eatnow.ui.views.AnyTextView) view;
    view = finder.findRequiredView(source, R.id.btnShowRestaurant, "field 'btnShowRestaurant'");
    target.btnShowRestaurant = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
    target.txtAddress = (com.melvovan.eatnow.ui.views.AnyEditTextView) view;
  }

  public static void reset(com.melvovan.eatnow.fragments.AddressFragment target) {
    target.stateBtn = null;
    target.cityBtn = null;
    target.btnShowRestaurant = null;
    target.txtAddress = null;
  }
}
