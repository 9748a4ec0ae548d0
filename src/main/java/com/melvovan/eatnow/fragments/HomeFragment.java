/*
 * Shows the list of restaurant branches around the saved location, with a search box, a search
 * button and pull-to-refresh. Both server calls, restaurantListing and searchRestaurant, rebuild
 * three shared lists the same way: the open branches, then, if any are closed, a Branch named
 * "close" as a divider followed by the closed ones. The combined list feeds the adapter. Typing in
 * the search box filters that combined list locally without a new request, and tapping any row
 * except the divider opens that branch's detail screen. activityReference is set in onAttach,
 * which runs before onViewCreated starts the first request.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.RestautantsWrapper;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.HomeItemBinder;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ArrayListAdapter;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseSupportFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.txtSearch)
    AnyEditTextView txtSearch;
    @InjectView(R.id.btnSearch)
    ImageView btnSearch;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    View parentView;
    /**
     * Created in onViewCreated; the network callbacks and the text watcher use it afterwards.
     */
    ArrayListAdapter<Branch> adapter;
    /**
     * Read from preferences in onViewCreated and sent as the latitude and longitude of each
     * listing request, so it must not be null when restaurantListing runs.
     */
    LatLng location;
    /**
     * Open branches from the last successful response.
     */
    private List<Branch> arrayListOpen = new ArrayList<>();
    /**
     * The divider Branch followed by the closed branches, or empty when none are closed.
     */
    private List<Branch> arrayListClose = new ArrayList<>();
    /**
     * Open list then closed list; this is what the adapter shows after a response and what the
     * search box filters.
     */
    private List<Branch> arrayList = new ArrayList<>();
    /**
     * Sent as the filter parameter of the listing request; it stays empty unless newInstance sets
     * it.
     */
    String searchingFilterKey = "";

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a fragment whose listing requests send filter as the filter key, e.g. the relevance
     * value that LocateFragment passes in.
     */
    public static HomeFragment newInstance(String filter) {
        HomeFragment frag = new HomeFragment();
        frag.searchingFilterKey = filter;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a new view on each call and binds the @InjectView fields to it.
        parentView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIHelper.hideSoftKeyboard(getMainActivity(), view);
        adapter = new ArrayListAdapter<>(getActivity(), new HomeItemBinder(getMainActivity()));
        location = prefHelper.getLocation();
        // Requests the listing only while no branches are held; the lists are fields, so a
        // fragment that already has results does not refetch when its view is rebuilt.
        if (arrayList.size() <= 0) {
            restaurantListing();
        }
        listView.setOnItemClickListener(this);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the box text as a server search; a successful result replaces all three
                // lists.
                searchRestaurant(txtSearch.getText().toString());
            }
        });
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request runs asynchronously, so the spinner is switched off at once and the
                // sweet loader shown by restaurantListing marks progress instead.
                restaurantListing();
                swipeContainer.setRefreshing(false);
            }
        });
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the combined list from the open and closed lists on every keystroke, so
                // each filter starts from the full result rather than from the previous filtered
                // one.
                arrayList.clear();
                arrayList.addAll(arrayListOpen);
                arrayList.addAll(arrayListClose);
                adapter.clearList();
                adapter.addAll(BaseSupportFragment.filter(s.toString(), arrayList));
                listView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Asks the server for branches around the saved location, sending the filter key, the user's
     * access token and id, the device token and the stored radius. A success status rebuilds the
     * lists, the token-expired status hands over to sessionExpire, and any other status shows the
     * server's message. A transport failure shows a fixed error toast, and the loader is hidden in
     * every outcome.
     */
    private void restaurantListing() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().resturantBranchesList(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), searchingFilterKey, user.getAccess_token(), user.getUser_id(), prefHelper.getDeviceToken(), prefHelper.getUser().getRadius(), new CallbackRetrofit<WebResponse<RestautantsWrapper>>() {
            @Override
            public void onSuccess(WebResponse<RestautantsWrapper> value, retrofit.client.Response response) {
                activityReference.hideSweetLoader();
                if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                    arrayList.clear();
                    arrayListOpen.clear();
                    arrayListClose.clear();
                    // Everything is cleared first so that rows from the previous response are not
                    // kept.
                    adapter.clearList();
                    if (value.getResult().getOpenResturant().size() > 0) {
                        arrayListOpen.addAll(value.getResult().getOpenResturant());
                    }
                    if (value.getResult().getCloseResturant().size() > 0) {
                        // The divider is added only when closed branches exist: 3 open and 2
                        // closed give 6 rows (3 open, the "close" marker, 2 closed), while 0
                        // closed gives no marker at all.
                        arrayListClose.add(new Branch("close"));
                        arrayListClose.addAll(value.getResult().getCloseResturant());
                    }
                    arrayList.addAll(arrayListOpen);
                    arrayList.addAll(arrayListClose);
                    adapter.addAll(arrayList);
                    listView.setAdapter(adapter);
                } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    activityReference.sessionExpire();
                } else {
                    UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
            }
        });
    }

    /**
     * Handled the same way as restaurantListing, but the query is the typed text instead of the
     * location, filter key and radius.
     */
    private void searchRestaurant(String searchKey) {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().searchRestaurant(searchKey, user.getAccess_token(), user.getUser_id(), new CallbackRetrofit<WebResponse<RestautantsWrapper>>() {
            @Override
            public void onSuccess(WebResponse<RestautantsWrapper> value, Response response) {
                activityReference.hideSweetLoader();
                if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                    arrayList.clear();
                    arrayListOpen.clear();
                    arrayListClose.clear();
                    adapter.clearList();
                    if (value.getResult().getOpenResturant().size() > 0) {
                        arrayListOpen.addAll(value.getResult().getOpenResturant());
                    }
                    if (value.getResult().getCloseResturant().size() > 0) {
                        arrayListClose.add(new Branch("close"));
                        arrayListClose.addAll(value.getResult().getCloseResturant());
                    }
                    arrayList.addAll(arrayListOpen);
                    arrayList.addAll(arrayListClose);
                    adapter.addAll(arrayList);
                    listView.setAdapter(adapter);
                } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    activityReference.sessionExpire();
                } else {
                    UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; the callbacks use this reference for the
        // loader, toasts and session expiry.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void setTitleBar(final TitleBar titleBar) {
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.menu_icon);
        titleBar.setHeadingText("Restaurant");
        titleBar.hideRightButton();
        titleBar.hideAddButton();

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().visibleSideMenu();
            }
        });

        titleBar.setMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the activity reports loading, the menu only shows a wait message instead
                // of opening the drawer.
                if (getMainActivity().loading) {
                    UIHelper.showLongToastInCenter(getMainActivity(), R.string.message_wait);
                } else {
                    getMainActivity().visibleSideMenu();
                    getMainActivity().drawerLayout.openDrawer(GravityCompat.START);
                    // Hides the keyboard so that it does not stay open over the drawer.
                    UIHelper.hideSoftKeyboard(getMainActivity(), titleBar);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row can also be the "close" marker, which opens nothing.
        Branch branch = (Branch) adapterView.getItemAtPosition(position);
        if (branch.getBranch_name().equalsIgnoreCase("close")) {
            return;
        }
        // Opens RestaurantDetailFragment for the tapped branch through the activity, tagged with
        // that class's simple name.
        getMainActivity().addDockableSupportFragment(RestaurantDetailFragment.newInstance(branch), RestaurantDetailFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
