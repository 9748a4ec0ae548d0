/*
 * Binds the confirmation screen's views to an OrderConfirmationFragment and later clears them.
 * inject looks up each id in the inflated layout through the ButterKnife finder, casts the view to
 * the field's declared type and stores it on the fragment. It also routes five views' clicks to
 * the fragment's single onClick(View). reset nulls the same 28 view fields. The fragment calls
 * ButterKnife.inject from onCreateView and ButterKnife.reset from onDestroyView, so the fields are
 * usable only between those two calls.
 */
package com.melvovan.eatnow.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;

/**
 * Holds only static helpers; the fragment never names this class directly and reaches it through
 * ButterKnife's inject and reset calls.
 */
public class OrderConfirmationFragment$$ViewInjector {
    /**
     * target is final because the anonymous click listeners below capture it. source is the root
     * view the fragment passes to ButterKnife.inject. findRequiredView fails with an exception
     * carrying the quoted description when an id is missing, so injection stops at that point and
     * later fields stay unset.
     */
    public static void inject(ButterKnife.Finder finder, final OrderConfirmationFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.field_firstname, "field 'fieldFirstname'");
        // Each cast assumes the layout declares a matching widget class; a different class fails
        // here with a ClassCastException rather than at first use.
        target.fieldFirstname = (AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.inputlayout_firstname, "field 'inputlayoutFirstname'");
        target.inputlayoutFirstname = (TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.field_lastname, "field 'fieldLastname'");
        target.fieldLastname = (AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.inputlayout_lastname, "field 'inputlayoutLastname'");
        target.inputlayoutLastname = (TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.field_email, "field 'fieldEmail'");
        target.fieldEmail = (AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.inputlayout_email, "field 'inputlayoutEmail'");
        target.inputlayoutEmail = (TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.field_mobile, "field 'fieldMobile'");
        target.fieldMobile = (AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.inputlayout_mobile, "field 'inputlayoutMobile'");
        target.inputlayoutMobile = (TextInputLayout) view;
        view = finder.findRequiredView(source, R.id.checkbox_preferedaddress, "field 'checkboxPreferedaddress'");
        target.checkboxPreferedaddress = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.checkbox_newaddress, "field 'checkboxNewaddress'");
        target.checkboxNewaddress = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.field_newaddress, "field 'fieldNewaddress'");
        target.fieldNewaddress = (AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.inputlayout_newaddress, "field 'inputlayoutNewaddress'");
        target.inputlayoutNewaddress = (TextInputLayout) view;
        // The confirm button gets both a field and a listener that forwards to onClick. The
        // fragment's setListeners later replaces this listener with the fragment itself, which
        // reaches the same method.
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = (RippleView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The fragment picks the discount from each radio button's position inside the radio
        // group, not from these fields.
        view = finder.findRequiredView(source, R.id.radio_reward_points, "field 'radioRewardPoints'");
        target.radioRewardPoints = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.radio_coupons, "field 'radioCoupons'");
        target.radioCoupons = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.radio_none, "field 'radioNone'");
        target.radioNone = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.txt_reward_points, "field 'txtRewardPoints'");
        target.txtRewardPoints = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.edit_points, "field 'editPoints'");
        target.editPoints = (AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.lyt_reward_points, "field 'lytRewardPoints'");
        target.lytRewardPoints = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.edit_coupanCode, "field 'editCoupanCode'");
        target.editCoupanCode = (AnyEditTextView) view;
        view = finder.findRequiredView(source, R.id.lyt_coupan, "field 'lytCoupan'");
        target.lytCoupan = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lyt_group_redeem, "field 'lytGroupRedeem'");
        target.lytGroupRedeem = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.group_delivery_address, "field 'groupDeliveryAddress'");
        target.groupDeliveryAddress = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.radio_group_redeem, "field 'radioGroupRedeem'");
        target.radioGroupRedeem = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.lyt_dine_in, "field 'lytDineIn'");
        target.lytDineIn = (LinearLayout) view;
        // Both the dine time and dine date labels are clickable; the fragment's onClick opens a
        // picker that writes the chosen value back into the label.
        view = finder.findRequiredView(source, R.id.dine_time, "field 'dineTime' and method 'onClick'");
        target.dineTime = (AnyTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quantity, "field 'quantity'");
        target.quantity = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.dine_date, "field 'dineDate' and method 'onClick'");
        target.dineDate = (AnyTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The minus and plus buttons are looked up only to attach listeners and no field keeps
        // them, which is why reset does not touch them.
        view = finder.findRequiredView(source, R.id.btn_minus, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_plus, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every view field that inject set, so the fragment drops its view references once its
     * view is destroyed; the click listeners stay attached to the views themselves.
     */
    public static void reset(OrderConfirmationFragment target) {
        target.fieldFirstname = null;
        target.inputlayoutFirstname = null;
        target.fieldLastname = null;
        target.inputlayoutLastname = null;
        target.fieldEmail = null;
        target.inputlayoutEmail = null;
        target.fieldMobile = null;
        target.inputlayoutMobile = null;
        target.checkboxPreferedaddress = null;
        target.checkboxNewaddress = null;
        target.fieldNewaddress = null;
        target.inputlayoutNewaddress = null;
        target.btnConfirm = null;
        target.radioRewardPoints = null;
        target.radioCoupons = null;
        target.radioNone = null;
        target.txtRewardPoints = null;
        target.editPoints = null;
        target.lytRewardPoints = null;
        target.editCoupanCode = null;
        target.lytCoupan = null;
        target.lytGroupRedeem = null;
        target.groupDeliveryAddress = null;
        target.radioGroupRedeem = null;
        target.lytDineIn = null;
        target.dineTime = null;
        target.quantity = null;
        target.dineDate = null;
    }
}
