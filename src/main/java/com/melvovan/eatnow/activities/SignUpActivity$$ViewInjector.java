/*
 * Binds the sign-up screen's views to the activity's fields and clears them again. inject looks up
 * each of thirteen views by resource id through the finder, which fails with the quoted field
 * description if a required view is absent, then casts it to the field's declared type. reset
 * nulls the same thirteen fields so the activity stops holding the views.
 */
package com.melvovan.eatnow.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

public class SignUpActivity$$ViewInjector {
  /**
   * source is where the finder searches; each cast fails at runtime if the layout's view under
   * that id is of a different class than the field.
   */
  public static void inject(ButterKnife.Finder finder, final SignUpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtFName, "field 'txtFname'");
    target.txtFname = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtLName, "field 'txtLname'");
    target.txtLname = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtMobile, "field 'txtMobile'");
    target.txtMobile = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtCPassword, "field 'txtCPassword'");
    target.txtCPassword = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp'");
    target.btnSignUp = (ImageButton) view;
    // The header_main id feeds the titleBar field, so the description names the field rather than
    // the id.
    view = finder.findRequiredView(source, R.id.header_main, "field 'titleBar'");
    target.titleBar = (TitleBar) view;
    view = finder.findRequiredView(source, R.id.txtState, "field 'txtState'");
    target.txtState = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txtCity, "field 'txtCity'");
    target.txtCity = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
    target.txtAddress = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields inject set, in the same order; after this any use of them in the
   * activity sees null.
   */
  public static void reset(SignUpActivity target) {
    target.txtFname = null;
    target.txtLname = null;
    target.txtEmail = null;
    target.txtMobile = null;
    target.txtPassword = null;
    target.txtCPassword = null;
    target.btnSignUp = null;
    target.titleBar = null;
    target.txtState = null;
    target.txtCity = null;
    target.txtAddress = null;
    target.progressBar = null;
    target.layout = null;
  }
}
