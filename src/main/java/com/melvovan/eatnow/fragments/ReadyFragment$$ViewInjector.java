/*
 * Binds the view with id btnLetStart in the source to ReadyFragment.btnLetStart as an ImageButton,
 * and reset nulls that field so the fragment keeps no reference to a destroyed view.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class ReadyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.ReadyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnLetStart, "field 'btnLetStart'");
    target.btnLetStart = (ImageButton) view;
  }

  public static void reset(com.melvovan.eatnow.fragments.ReadyFragment target) {
    target.btnLetStart = null;
  }
}
