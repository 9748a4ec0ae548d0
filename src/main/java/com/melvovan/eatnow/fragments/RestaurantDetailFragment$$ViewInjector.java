/*
 * Binds the views of RestaurantDetailFragment's inflated layout to its fields, wires click
 * handlers, and later clears those fields again. inject looks up each id in source through the
 * Finder, casts the view to the field's type and assigns it. The order button and four other
 * buttons get listeners that forward to target.onClick. reset is meant to run when the view is
 * torn down: it nulls the eleven fields but leaves the listeners on the views.
 */
package com.melvovan.eatnow.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class RestaurantDetailFragment$$ViewInjector {
  /**
   * source is the object that holds the views, here the fragment's root view. findRequiredView
   * fails instead of returning null when an id is absent, and its third argument only describes
   * the binding for that error. So every assignment below receives a non-null view.
   */
  public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.RestaurantDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.txt_Heading, "field 'txtHeading'");
    target.txtHeading = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txtDetail, "field 'txtDetail'");
    target.txtDetail = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txtDeliveryFees, "field 'txtDeliveryFees'");
    target.txtDeliveryFees = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txtMinOrder, "field 'txtMinOrder'");
    target.txtMinOrder = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.txtInfo, "field 'txtInfo'");
    target.txtInfo = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.btn_reserve, "field 'btnReserve'");
    // btnReserve is declared as a plain View, so no cast is needed here.
    target.btnReserve = view;
    view = finder.findRequiredView(source, R.id.exp_listivew, "field 'expListView'");
    target.expListView = (ExpandableListView) view;
    // The order button is both stored and wired. The fragment's setListener later replaces this
    // listener with the fragment itself, which ends in the same onClick.
    view = finder.findRequiredView(source, R.id.orderBtn, "field 'orderBtn' and method 'onClick'");
    target.orderBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (SwipeRefreshLayout) view;
    // These four ids are never stored in fields. They only get listeners, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_checkin, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_favorite, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reveiws, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_post, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.melvovan.eatnow.fragments.RestaurantDetailFragment target) {
    target.imgIcon = null;
    target.rating = null;
    target.txtHeading = null;
    target.txtDetail = null;
    target.txtDeliveryFees = null;
    target.txtMinOrder = null;
    target.txtInfo = null;
    target.btnReserve = null;
    target.expListView = null;
    target.orderBtn = null;
    target.swipeContainer = null;
  }
}
