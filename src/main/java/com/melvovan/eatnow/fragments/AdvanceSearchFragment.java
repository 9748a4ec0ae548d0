/*
 * Shows a search screen with two tabs, Restaurants and Allergens, each a child fragment paged by a
 * ViewPager. onCreateView inflates and binds the views, installs MyAdapter on the child fragment
 * manager, then links the tab strip to the pager. In the title bar, the left button opens the side
 * menu. The menu listener opens the drawer only while the main activity is not loading.
 */
package com.melvovan.eatnow.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.ui.views.TitleBar;

public class AdvanceSearchFragment extends BaseSupportFragment {

    View mView;
    @InjectView(R.id.tab_indivisual)
    TabLayout tabIndivisual;
    @InjectView(R.id.viewpager)
    ViewPager pager;

    public static AdvanceSearchFragment newInstance() {
        return new AdvanceSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_advance_search, container, false);
        ButterKnife.inject(this, mView);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Deferred through post, so the tabs are linked on a later turn of the main thread, after
        // onCreateView has returned.
        tabIndivisual.post(new Runnable() {
            @Override
            public void run() {
                tabIndivisual.setupWithViewPager(pager);
            }
        });
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setTitleBar(final TitleBar titleBar) {
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.menu_icon);
        titleBar.setHeadingText("Advance Search");
        titleBar.hideRightButton();
        titleBar.hideAddButton();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().visibleSideMenu();
            }
        });
        // While the activity reports loading, this shows a wait toast instead of opening the
        // drawer. Otherwise the drawer opens from the start edge and the keyboard is hidden.
        titleBar.setMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMainActivity().loading) {
                    UIHelper.showLongToastInCenter(
                            getMainActivity(), R.string.message_wait);
                } else {
                    getMainActivity().visibleSideMenu();
                    getMainActivity()
                            .drawerLayout.openDrawer(Gravity.START);
                    UIHelper.hideSoftKeyboard(getMainActivity(), titleBar);
                }
            }
        });
    }

    /**
     * Two-page adapter whose page order is shared by getItem and getPageTitle: 0 is restaurants
     * and 1 is allergens.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call. FragmentPagerAdapter calls this only when the
            // page's fragment is not already in the manager.
            BaseSupportFragment frag = null;
            switch (position) {
                case 0:
                    frag = new RestaurantsFeaturesFragment();
                    break;

                case 1:
                    frag = new AllergensFragment();
                    break;

            }
            // Positions outside 0 and 1 give null. getCount keeps the pager inside that range.
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Restaurants";
                    break;

                case 1:
                    title = "Allergens";
                    break;


            }
            return title;
        }
    }
}
