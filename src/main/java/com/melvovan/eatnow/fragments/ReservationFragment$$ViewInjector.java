/*
 * Binds the six form fields of ReservationFragment by id and sends clicks on the date field, time
 * field and btn_save to its onViewClicked, which tells them apart by view id. Each lookup fails,
 * naming the given description, if the id is absent from the source view. reset nulls the six
 * fields but leaves the click listeners on the views.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class ReservationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.ReservationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field_name, "field 'fieldName'");
    target.fieldName = (EditText) view;
    view = finder.findRequiredView(source, R.id.field_phone, "field 'fieldPhone'");
    target.fieldPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.field_email, "field 'fieldEmail'");
    target.fieldEmail = (EditText) view;
    // Date and time are TextViews, filled by the pickers that onViewClicked opens.
    view = finder.findRequiredView(source, R.id.field_date, "field 'fieldDate' and method 'onViewClicked'");
    target.fieldDate = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.field_time, "field 'fieldTime' and method 'onViewClicked'");
    target.fieldTime = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.field_party, "field 'fieldParty'");
    target.fieldParty = (EditText) view;
    // btn_save gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(com.melvovan.eatnow.fragments.ReservationFragment target) {
    target.fieldName = null;
    target.fieldPhone = null;
    target.fieldEmail = null;
    target.fieldDate = null;
    target.fieldTime = null;
    target.fieldParty = null;
  }
}
