/*
 * Binds the settings screen's filter spinner, change-password text and notification switch to the
 * fragment's fields, and reset nulls all three. No listeners are attached here; the fragment sets
 * them itself in setListeners and setFilterOptions.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnySwitchButton;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class SettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.SettingsFragment target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with this field name in the message.
    view = finder.findRequiredView(source, R.id.spinner_filter, "field 'spinnerFilter'");
    target.spinnerFilter = (Spinner) view;
    view = finder.findRequiredView(source, R.id.changePassBtn, "field 'changePassBtn'");
    target.changePassBtn = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.notificationBtn, "field 'notificationBtn'");
    target.notificationBtn = (AnySwitchButton) view;
  }

  public static void reset(SettingsFragment target) {
    target.spinnerFilter = null;
    target.changePassBtn = null;
    target.notificationBtn = null;
  }
}
