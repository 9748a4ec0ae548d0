/*
 * Binds MainActivity's annotated view fields to views in its inflated layout and clears them
 * again. inject and reset touch the same eight fields, so any field added to the activity needs a
 * matching line in both methods.
 */
package com.melvovan.eatnow.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.ui.views.TitleBar;

public class MainActivity$$ViewInjector {
  /**
   * Looks up each id on source through the finder and casts it to the field's type. The quoted
   * field name labels the error raised when an id is missing. A layout view of a different type
   * makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_main, "field 'titleBar'");
    target.titleBar = (TitleBar) view;
    view = finder.findRequiredView(source, R.id.mainFrameLayout, "field 'mainFrameLayout'");
    target.mainFrameLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.popOverContainer, "field 'popOverContainer'");
    target.popOverContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'drawerListView'");
    target.drawerListView = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.drawer_frame, "field 'drawerFrame'");
    target.drawerFrame = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
  }

  /**
   * Nulls every bound field so the activity stops holding view references once unbound.
   */
  public static void reset(MainActivity target) {
    target.titleBar = null;
    target.mainFrameLayout = null;
    target.popOverContainer = null;
    target.progressBar = null;
    target.mainLayout = null;
    target.drawerListView = null;
    target.drawerFrame = null;
    target.drawerLayout = null;
  }
}
