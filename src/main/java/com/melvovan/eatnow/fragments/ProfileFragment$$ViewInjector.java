/*
 * Connects ProfileFragment's form widgets to its fields. inject looks up each layout id in source
 * through the ButterKnife finder, casts the found view to the field's declared type and stores it
 * on the target. reset sets the same thirteen fields back to null, so the fragment holds no views
 * once its layout is gone. The two methods must stay in step: every field that inject assigns is
 * cleared by reset.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class ProfileFragment$$ViewInjector {
    /**
     * source is the inflated root view passed to ButterKnife.inject. Each lookup's third argument
     * names the field in the error the finder raises when the id is missing from the layout, so a
     * renamed or deleted id fails here rather than later as a null field.
     */
    public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.ProfileFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtFName, "field 'txtFName'");
        target.txtFName = (com.melvovan.eatnow.ui.views.AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.txtFHint, "field 'txtFHint'");
        // The casts follow the field types: the hint ids must resolve to TextInputLayout and the
        // text ids to the app's custom views. Otherwise a ClassCastException stops the binding
        // with only the earlier fields assigned.
        target.txtFHint = (android.support.design.widget.TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.txtLName, "field 'txtLName'");
        target.txtLName = (com.melvovan.eatnow.ui.views.AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.txtLHint, "field 'txtLHint'");
        target.txtLHint = (android.support.design.widget.TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
        target.txtEmail = (com.melvovan.eatnow.ui.views.AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.txtEmailHint, "field 'txtEmailHint'");
        target.txtEmailHint = (android.support.design.widget.TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.txtMobile, "field 'txtMobile'");
        target.txtMobile = (com.melvovan.eatnow.ui.views.AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.txtPhoneHint, "field 'txtPhoneHint'");
        target.txtPhoneHint = (android.support.design.widget.TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.txtState, "field 'txtState'");
        target.txtState = (com.melvovan.eatnow.ui.views.AnyTextView) view;
        view = finder.findRequiredView(source, R.id.txtCity, "field 'txtCity'");
        target.txtCity = (com.melvovan.eatnow.ui.views.AnyTextView) view;
        view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
        target.txtAddress = (com.melvovan.eatnow.ui.views.AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.txtAddressHint, "field 'txtAddressHint'");
        target.txtAddressHint = (android.support.design.widget.TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave'");
        target.btnSave = (ImageButton) view;
    }

    public static void reset(com.melvovan.eatnow.fragments.ProfileFragment target) {
        target.txtFName = null;
        target.txtFHint = null;
        target.txtLName = null;
        target.txtLHint = null;
        target.txtEmail = null;
        target.txtEmailHint = null;
        target.txtMobile = null;
        target.txtPhoneHint = null;
        target.txtState = null;
        target.txtCity = null;
        target.txtAddress = null;
        target.txtAddressHint = null;
        target.btnSave = null;
    }
}
