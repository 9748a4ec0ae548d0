/*
 * Binds the order detail screen's item list, next button, charge texts, order-type spinner and the
 * two charge rows from a layout to OrderDetailFragment's fields. inject runs each lookup through
 * findRequiredView, which fails on an id the layout lacks and names the field in its message;
 * reset sets every bound field back to null.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class OrderDetailFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, OrderDetailFragment target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = ((ListView)view);
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
        target.nextBtn = ((ImageView)view);
        view = finder.findRequiredView(source, R.id.txtDeliveryCharges, "field 'txtDeliveryCharges'");
        target.txtDeliveryCharges = ((AnyTextView)view);
        view = finder.findRequiredView(source, R.id.txtTaxCharges, "field 'txtTaxCharges'");
        target.txtTaxCharges = ((AnyTextView)view);
        view = finder.findRequiredView(source, R.id.txtTotalCharges, "field 'txtTotalCharges'");
        target.txtTotalCharges = ((AnyTextView)view);
        view = finder.findRequiredView(source, R.id.spinner_order_type, "field 'spinnerOrderType'");
        target.spinnerOrderType = ((Spinner)view);
        view = finder.findRequiredView(source, R.id.lyt_delivery_charges, "field 'lytDeliveryCharges'");
        target.lytDeliveryCharges = ((LinearLayout)view);
        view = finder.findRequiredView(source, R.id.lyt_tax_charges, "field 'lytTaxCharges'");
        target.lytTaxCharges = ((LinearLayout)view);
    }

    /**
     * Reached from the fragment's onDestroyView, so after it a late callback that touches these
     * fields sees null; OrderDetailFragment.orderDetail returns early when getView() is null
     * before touching them.
     */
    public static void reset(OrderDetailFragment target)
    {
        target.listView = null;
        target.nextBtn = null;
        target.txtDeliveryCharges = null;
        target.txtTaxCharges = null;
        target.txtTotalCharges = null;
        target.spinnerOrderType = null;
        target.lytDeliveryCharges = null;
        target.lytTaxCharges = null;
    }
}
