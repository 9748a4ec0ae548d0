/*
 * Binds the two views of an AdvanceSearchAdapter row into its holder. inject finds the required
 * check box and title views by id on the source and casts them into the holder's fields, and reset
 * sets both fields back to null.
 */
package com.melvovan.eatnow.ui.viewbinders;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class AdvanceSearchAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdvanceSearchAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (AnyTextView) view;
  }

  public static void reset(AdvanceSearchAdapter.ViewHolder target) {
    target.checkBox = null;
    target.tvTitle = null;
  }
}
