/*
 * Binds the five views of the change-password layout to ChangePasswordDialog's package-private
 * fields, and clears them again. ChangePasswordDialog reaches this class through
 * ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView.
 */
package com.melvovan.eatnow.ui.dialog;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

public class ChangePasswordDialog$$ViewInjector {
  /**
   * Each lookup is required, so an absent id fails with the quoted field description. A view of
   * another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.ui.dialog.ChangePasswordDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.txtOldPassword, "field 'txtOldPassword'");
    target.txtOldPassword = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtcPassword, "field 'txtcPassword'");
    target.txtcPassword = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = (ImageButton) view;
  }

  /**
   * Drops every bound view reference so that the dialog holds none of them once its view is
   * destroyed.
   */
  public static void reset(com.melvovan.eatnow.ui.dialog.ChangePasswordDialog target) {
    target.btnCancel = null;
    target.txtOldPassword = null;
    target.txtPassword = null;
    target.txtcPassword = null;
    target.submitBtn = null;
  }
}
