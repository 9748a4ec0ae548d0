/*
 * Connects LocateFragment's two buttons, the one that opens the address screen and the one that
 * uses the device location, to the views of a layout. reset nulls both fields.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class LocateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LocateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnManually, "field 'btnManually'");
    target.btnManually = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btnLocateMe, "field 'btnLocateMe'");
    target.btnLocateMe = (ImageButton) view;
  }

  public static void reset(LocateFragment target) {
    target.btnManually = null;
    target.btnLocateMe = null;
  }
}
