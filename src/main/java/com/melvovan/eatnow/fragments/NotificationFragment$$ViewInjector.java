/*
 * Binds the notification screen's pull-to-refresh container and list from a layout to
 * NotificationFragment's fields, and on reset sets both back to null so the fragment holds no
 * views after its view is destroyed.
 */
package com.melvovan.eatnow.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class NotificationFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, NotificationFragment target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
        target.swipeContainer = ((SwipeRefreshLayout)view);
        view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.recyclerView = ((RecyclerView)view);
    }

    public static void reset(NotificationFragment target)
    {
        target.swipeContainer = null;
        target.recyclerView = null;
    }
}
