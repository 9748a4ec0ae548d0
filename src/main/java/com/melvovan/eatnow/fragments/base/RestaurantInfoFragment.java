/*
 * Shows a two-tab screen whose Allergens and Features pages are each a RestaurantAllergensFragment
 * built from one of the two lists passed to newInstance. onCreateView inflates the layout, binds
 * the tab layout and pager, gives the pager a MyAdapter backed by the child fragment manager, and
 * then links the tabs to the pager. The title bar's back arrow pops the back stack.
 */
package com.melvovan.eatnow.fragments.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.AdvanceSearchModel;
import com.melvovan.eatnow.fragments.RestaurantAllergensFragment;
import com.melvovan.eatnow.ui.views.TitleBar;

import java.util.ArrayList;

/**
 * Screen whoch is for restaurant Features Informations
 */
public class RestaurantInfoFragment extends BaseSupportFragment {
 
    @InjectView(R.id.tab_indivisual)
    TabLayout tabIndivisual;

    @InjectView(R.id.viewpager)
    ViewPager pager;

    View mView;
    ArrayList<AdvanceSearchModel> alergens;
    ArrayList<AdvanceSearchModel> features;

    public RestaurantInfoFragment() {
    }

    /**
     * @param alergens restaurant allergens
     * @param features restaurant features
     * @return A new instance of fragment RestaurantInfoFragment.
     */
    public static RestaurantInfoFragment newInstance(ArrayList<AdvanceSearchModel> alergens, ArrayList<AdvanceSearchModel> features) {
        // Both lists are set directly on fields rather than stored in arguments, so only an
        // instance built here has them, and a recreated instance starts with both null.
        RestaurantInfoFragment frag = new RestaurantInfoFragment();
        frag.alergens = alergens;
        frag.features = features;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_advance_search, container, false);
        ButterKnife.inject(this, mView);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // setupWithViewPager reads the adapter's count and page titles to build the tabs. Posting
        // it defers the call until the tab layout's message queue runs, after the adapter has been
        // set.
        tabIndivisual.post(new Runnable() {
            @Override
            public void run() {
                tabIndivisual.setupWithViewPager(pager);
            }
        });
        return mView;
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Features Info");
        titleBar.hideRightButton();
        titleBar.hideAddButton();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().popBackStack();
            }
        });
    }

    /**
     * Position 0 maps to the allergen list and position 1 to the features list, and getPageTitle
     * keeps the same order. The pager only asks for positions below getCount, which is 2, so the
     * null defaults are never returned to it.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RestaurantAllergensFragment.newInstance(alergens);
                case 1:
                    return RestaurantAllergensFragment.newInstance(features);
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Allergens";
                case 1:
                    return "Features";
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
