/*
 * Connects RatingFragment's five views to its fields: inject finds each id in source, casts it and
 * assigns it, and reset nulls the same five fields.
 */
package com.melvovan.eatnow.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyTextView;

public class RatingFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.melvovan.eatnow.fragments.RatingFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
        target.imgIcon = (ImageView) view;
        // The layout id and field name differ here and for the heading: R.id.rate fills rating and
        // R.id.txt_Heading fills txtHeading. The description string names the field, not the id.
        view = finder.findRequiredView(source, R.id.rate, "field 'rating'");
        target.rating = (RatingBar) view;
        view = finder.findRequiredView(source, R.id.txt_Heading, "field 'txtHeading'");
        target.txtHeading = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.txtDetail, "field 'txtDetail'");
        target.txtDetail = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.doneBtn, "field 'doneBtn'");
        target.doneBtn = (ImageView) view;
    }

    public static void reset(com.melvovan.eatnow.fragments.RatingFragment target) {
        target.imgIcon = null;
        target.rating = null;
        target.txtHeading = null;
        target.txtDetail = null;
        target.doneBtn = null;
    }
}
