/*
 * Binds ForgotPasswordDialog's email field and its submit and cancel buttons from the inflated
 * layout, and clears all three in reset.
 */
package com.melvovan.eatnow.ui.dialog;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

public class ForgotPasswordDialog$$ViewInjector {
  /**
   * Every id is required, and each found view is cast to the field's type, so a missing id or
   * another view type fails here.
   */
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.ui.dialog.ForgotPasswordDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = (ImageButton) view;
  }

  public static void reset(com.melvovan.eatnow.ui.dialog.ForgotPasswordDialog target) {
    target.txtEmail = null;
    target.submitBtn = null;
    target.btnCancel = null;
  }
}
