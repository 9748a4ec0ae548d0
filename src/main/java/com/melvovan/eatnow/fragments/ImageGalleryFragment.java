/*
 * Shows a swipeable gallery with one child page per image URL. The URL list is stored in the
 * arguments and read back once the activity is created. It then drives a state-saving pager
 * adapter whose pages are GalleryChildItem fragments, and the indicator follows the pager.
 */
package com.melvovan.eatnow.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;

/**
 * The URL list arrives through this constructor, which keeps it in the arguments so a fragment
 * the system recreates through the no-argument one has it too. Lint's check against other
 * fragment constructors is silenced.
 */
@SuppressLint("ValidFragment")
public class ImageGalleryFragment extends BaseSupportFragment {
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.view_pager_indicator)
    ViewPagerIndicator pagerIndicator;

    private View parentView;
    /**
     * Filled from the arguments in setupPager; its size is the page count.
     */
    ArrayList<String> urls;

    public ImageGalleryFragment() {
    }

    public ImageGalleryFragment(ArrayList<String> list) {
        Bundle args = new Bundle();
        args.putStringArrayList("urls", list);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused on later calls, but the fields are bound to it
        // again each time because onDestroyView resets them.
        if (parentView == null) parentView = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupPager();
    }

    private void setupPager() {
        // The arguments must hold the "urls" list, which only the list constructor puts there.
        urls = getArguments().getStringArrayList("urls");
        // Uses the child fragment manager because the pages live inside this fragment.
        PagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GalleryChildItem.newInstance(urls.get(position));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        };
        pager.setAdapter(adapter);
        pagerIndicator.setupWithViewPager(pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references; the next onCreateView binds them again.
        ButterKnife.reset(this);
    }
}
