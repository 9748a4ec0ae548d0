/*
 * Shows the user's orders of one type in a pull-to-refresh list and opens a detail screen for a
 * tapped order. newInstance stores the type in the arguments and onCreate reads it back.
 * onCreateView inflates and binds the views, and then onViewCreated connects the adapter.
 * ordersListing requests orders filtered by that type; on a success status it replaces both the
 * retained arrayList and the adapter's contents. arrayList outlives the view, so a recreated view
 * reuses it instead of fetching again. The host must be MainActivity, because onAttach casts to
 * it.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.constants.APIConstants;
import com.melvovan.eatnow.entities.OrderWrapper;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponseArray;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.OrderItemBinder;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ArrayListAdapter;
import com.melvovan.eatnow.ui.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderFragment extends BaseSupportFragment implements AdapterView.OnItemClickListener {


    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    View parentView;
    /**
     * Rebuilt in every onViewCreated; ordersListing refills it after each successful fetch.
     */
    ArrayListAdapter<OrderWrapper> adapter;
    /**
     * Cached orders are held on the fragment instance rather than on the view, so they survive the
     * view being destroyed and recreated; an empty list triggers a fetch.
     */
    List<OrderWrapper> arrayList = new ArrayList<>();


    public OrderFragment() {
    }

    /**
     * Read in onCreate from the arguments that newInstance sets, so a recreated fragment keeps it.
     * ordersListing sends orderType.name() as the filter.
     */
    private APIConstants.orderType orderType;


    /**
     * Create the fragment through this method: onCreate reads the type from the arguments without
     * a null check, so a fragment made with the bare constructor fails there.
     */
    public static OrderFragment newInstance(APIConstants.orderType orderType) {
        OrderFragment frag = new OrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderType", orderType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderType = (APIConstants.orderType) getArguments().getSerializable("orderType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
// Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_order, container, false);

        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        adapter = new ArrayListAdapter<>(getActivity(), new OrderItemBinder(getMainActivity()));
        // Fetch only when nothing is cached. The call is asynchronous, so on a first show the
        // adapter below starts empty and is filled later in onSuccess.
        if (arrayList.size() <= 0)
            ordersListing();
        adapter.clearList();
        adapter.addAll(arrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ordersListing();
                // The swipe spinner is stopped at once; the activity loader that ordersListing
                // opens shows progress instead.
                swipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host is not MainActivity;
        // activityReference drives the loader and toasts in ordersListing.
        activityReference = (MainActivity) activity;

    }


    private void ordersListing() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().orderListing(prefHelper.getUser().getUser_id(), user.getAccess_token(),orderType.name(), new CallbackRetrofit<WebResponseArray<OrderWrapper>>() {
            @Override
            public void onSuccess(WebResponseArray<OrderWrapper> value, Response response) {
                activityReference.hideSweetLoader();
                // Only the success status changes the list; the token-expire status ends the
                // session, and any other status only hides the loader.
                if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                    // An empty result keeps the previous orders on screen and shows the server's
                    // message, if any; for example, a refresh returning zero orders leaves an
                    // earlier list of five orders visible.
                    if (value.getResult().size() > 0) {
                        arrayList.clear();
                        adapter.clearList();
                        arrayList.addAll(value.getResult());
                        adapter.addAll(arrayList);
                        listView.setAdapter(adapter);

                    } else if (!Utils.isEmptyOrNull(value.getMessage())) {
                        UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                    }
                } else if (value.getResponse().equals(WebServiceFactory.tokenExpire))
                    activityReference.sessionExpire();
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped order is taken from the adapter at that position and handed to
        // OrderDetailFragment together with this class's simple name; the detail fragment is added
        // under its own simple class name.
        getMainActivity().addDockableSupportFragment(OrderDetailFragment.newInstance((OrderWrapper) parent.getItemAtPosition(position), OrderFragment.class.getSimpleName()), OrderDetailFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setTitleBar(final TitleBar titleBar) {
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.menu_icon);
        titleBar.setHeadingText("My Orders");
        titleBar.hideRightButton();
        titleBar.hideAddButton();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().visibleSideMenu();
            }
        });
        titleBar.setMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the activity reports loading, the drawer stays closed and a wait message
                // is shown instead.
                if (getMainActivity().loading) {
                    UIHelper.showLongToastInCenter(getMainActivity(), R.string.message_wait);
                } else {
                    getMainActivity().visibleSideMenu();
                    getMainActivity().drawerLayout.openDrawer(GravityCompat.START);
                    UIHelper.hideSoftKeyboard(getMainActivity(), titleBar);
                }
            }
        });

    }
}
