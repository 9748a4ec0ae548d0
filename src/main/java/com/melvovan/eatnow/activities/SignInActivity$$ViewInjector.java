/*
 * Binds the sign-in screen's views onto a SignInActivity. inject looks up each required view by id
 * in source through the finder and casts it to the type of the matching field on target. reset
 * sets the same nine fields back to null, so the activity stops holding references to those views.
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

public class SignInActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder , final SignInActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtUsername, "field 'txtUsername'");
    target.txtUsername = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtPassword, "field 'txtPassword'");
    target.txtPassword = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.txtForgotPassword, "field 'txtForgotPassword'");
    target.txtForgotPassword = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btnRegister, "field 'btnRegister'");
    target.btnRegister = (ImageButton) view;
    // The titleBar field is bound from the header_main id; the quoted label names the field when
    // the required view cannot be found, and a view of another type fails at the cast.
    view = finder.findRequiredView(source, R.id.header_main, "field 'titleBar'");
    target.titleBar = (TitleBar) view;
    view = finder.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook'");
    target.btnFacebook = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (LinearLayout) view;
  }

  /**
   * The fields can be cleared in any order; none of them is read here.
   */
  public static void reset(SignInActivity target) {
    target.txtUsername = null;
    target.txtPassword = null;
    target.txtForgotPassword = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.titleBar = null;
    target.btnFacebook = null;
    target.progressBar = null;
    target.layout = null;
  }
}
