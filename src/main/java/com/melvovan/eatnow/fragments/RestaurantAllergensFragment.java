/*
 * Shows a list of AdvanceSearchModel items in a vertical RecyclerView through FeaturesShowAdapter.
 * newInstance keeps the list in a field rather than in the arguments Bundle, and onCreateView
 * binds that field each time the view is built.
 */
package com.melvovan.eatnow.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.AdvanceSearchModel;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.ui.viewbinders.FeaturesShowAdapter;

import java.util.ArrayList;

/**
 * Read-only list of a branch's allergens or features, one page of RestaurantInfoFragment.
 */
public class RestaurantAllergensFragment extends BaseSupportFragment {

    ArrayList<AdvanceSearchModel> items;

    public static RestaurantAllergensFragment newInstance(ArrayList<AdvanceSearchModel> items) {
        // The list is kept by reference, as RestaurantInfoFragment hands it on.
        RestaurantAllergensFragment frag = new RestaurantAllergensFragment();
        frag.items = items;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_allergens, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rec_list_view);
        // Without a layout manager RecyclerView lays out no rows; LinearLayoutManager stacks them
        // in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh adapter wraps the list on every view creation, so a view rebuilt after returning
        // from the back stack shows the list's contents at that moment.
        recyclerView.setAdapter(new FeaturesShowAdapter(items));
        return view;
    }
}
