/*
 * Binds the review screen's search field and review list from a layout to MyReviewFragment's
 * fields, and sets them back to null; ButterKnife.inject and ButterKnife.reset in the fragment
 * reach inject and reset.
 */
package com.melvovan.eatnow.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

public class MyReviewFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, MyReviewFragment target, Object source)
    {
        // findRequiredView fails when the layout lacks the id, and its message names the field.
        View view = finder.findRequiredView(source, R.id.txtSearch, "field 'txtSearch'");
        target.txtSearch = ((AnyEditTextView)view);
        view = finder.findRequiredView(source, R.id.recycler_reviews, "field 'recyclerReviews'");
        target.recyclerReviews = ((RecyclerView)view);
    }

    public static void reset(MyReviewFragment target)
    {
        target.txtSearch = null;
        target.recyclerReviews = null;
    }
}
