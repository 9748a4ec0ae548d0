/*
 * Binds WebViewFragment's webView and swipeContainer fields to the views with ids webView and
 * swipe_container found in source, and reset nulls both again. findRequiredView fails on a missing
 * id, naming the field in its message.
 */
package com.melvovan.eatnow.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;

public class WebViewFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WebViewFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) view;
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
        target.swipeContainer = (SwipeRefreshLayout) view;
    }

    public static void reset(WebViewFragment target) {
        target.webView = null;
        target.swipeContainer = null;
    }
}
