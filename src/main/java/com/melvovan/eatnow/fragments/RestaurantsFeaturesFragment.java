/*
 * Lists restaurant features the user can tick, loaded from the server, and saves the ticked ones
 * as search preferences or clears them. init wires an adapter over items and the pull-to-refresh
 * listener, then calls getRestaurantFeatures, which a swipe and a successful reset call again.
 * Ticks come back through onItemChecked into each model's checked flag; save gathers the checked
 * models with getCheckedItems, sends them as JSON and on success replaces this screen with the
 * home screen. activityReference is set in onAttach, and the requests use it for the loader and
 * for session expiry.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.AdvanceSearchModel;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.AdvanceSearchAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the adapter's tick listener and the swipe layout's refresh listener, registered in init
 * and setupPullToRefresh.
 */
public class RestaurantsFeaturesFragment extends BaseSupportFragment implements AdvanceSearchAdapter.ItemCheckListener, SwipeRefreshLayout.OnRefreshListener {

    View mView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.rec_list_view)
    RecyclerView mRecyclerView;
    private AdvanceSearchAdapter mAdapter;
    /**
     * Made per fragment instance, so rows persist across view rebuilds until getRestaurantFeatures
     * clears them; the adapter and onItemChecked both index into it.
     */
    public ArrayList<AdvanceSearchModel> items = new ArrayList<AdvanceSearchModel>();
    /**
     * Rebuilt by getCheckedItems right before each save.
     */
    private ArrayList<AdvanceSearchModel> selectFeatures = new ArrayList<AdvanceSearchModel>();

    public static RestaurantsFeaturesFragment newInstance() {
        return new RestaurantsFeaturesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_restaurant_features, container, false);
        ButterKnife.inject(this, mView);
        init();
        return mView;
    }

    public void init() {
        // Passing this as the listener routes each row's tick to onItemChecked.
        mAdapter = new AdvanceSearchAdapter(items, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        setupPullToRefresh();
        getRestaurantFeatures();
    }


    public void getRestaurantFeatures() {
        activityReference.showSweetLoader();
        // Cleared before the request so that a pull-to-refresh replaces the rows instead of
        // appending to them; the adapter is told at once, as it draws from the same list.
        items.clear();
        mAdapter.notifyDataSetChanged();
        WebServiceFactory.getInstance().getRestaurantFeatures(user.getUser_id(), user.getAccess_token(), prefHelper.getDeviceToken(),
                new CallbackRetrofit<WebResponse<ArrayList<AdvanceSearchModel>>>() {
                    @Override
                    public void onSuccess(WebResponse<ArrayList<AdvanceSearchModel>> value, Response response) {

                        // On an expired token neither the loader nor the swipe spinner is stopped
                        // here; sessionExpire is the only call.
                        if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                            activityReference.sessionExpire();
                        } else {
                            activityReference.hideSweetLoader();
                            // Stops the pull-to-refresh spinner. If the load came from init rather
                            // than a swipe, the layout is not refreshing and this has no effect.
                            // Once the view is gone there is no spinner left to stop.
                            if (getView() != null) swipeRefreshLayout.setRefreshing(false);
                            items.addAll(value.getResult());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        activityReference.hideSweetLoader();
                        if (getView() != null) swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    void setupPullToRefresh() {
        // The spinner cycles through the colours given; all four are the same gray, so it shows
        // one steady colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.gray_color, R.color.gray_color, R.color.gray_color, R.color.gray_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        // By the time this runs the layout is already showing its spinner; the reply handled in
        // getRestaurantFeatures turns it off.
        getRestaurantFeatures();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // position indexes items directly, which holds because the adapter shows this same list;
        // the flag lives on the model and is read back by getCheckedItems.
        items.get(position).setChecked(isChecked);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is MainActivity.
        activityReference = (MainActivity) activity;
    }

    @OnClick({R.id.btn_save, R.id.btn_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                getCheckedItems();
                String data;
                // Gson turns a list into a JSON array, so two checked features give
                // "[{...},{...}]"; an empty selection is sent as "{}", the same body reset sends,
                // rather than "[]".
                if (selectFeatures.size() == 0) data = "{}";
                else data = new Gson().toJson(selectFeatures);
                activityReference.showSweetLoader();
                WebServiceFactory.getInstance().savePreferences(user.getUser_id(), user.getAccess_token(), null,
                        data, prefHelper.getDeviceToken(),
                        new CallbackRetrofit<WebResponse<JSONObject>>() {
                            @Override
                            public void onSuccess(WebResponse<JSONObject> value, Response response) {
                                activityReference.hideSweetLoader();
                                if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                    activityReference.sessionExpire();
                                } else {
                                    Toast.makeText(ctx, "Save Preferences Successfully", Toast.LENGTH_SHORT).show();
                                    // After a successful save the home screen, sorted by
                                    // relevance, replaces this one.
                                    getDockActivity().addDockableSupportFragmentReplace(
                                            HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()),
                                            HomeFragment.class.getSimpleName());
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                activityReference.hideSweetLoader();
                            }
                        });
                break;
            // Unlike save, this branch does not show the loader, though both of its callbacks hide
            // it.
            case R.id.btn_reset:

                // Reset clears the server-side preferences; on success the rows are loaded again
                // so the screen shows what the server now holds.
                WebServiceFactory.getInstance().savePreferences(user.getUser_id(), user.getAccess_token(),
                        null, "{}",
                        prefHelper.getDeviceToken(),
                        new CallbackRetrofit<WebResponse<JSONObject>>() {
                            @Override
                            public void onSuccess(WebResponse<JSONObject> value, Response response) {
                                activityReference.hideSweetLoader();
                                if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                    activityReference.sessionExpire();
                                } else {
                                    Toast.makeText(ctx, "Preferences Reset Successfully", Toast.LENGTH_SHORT).show();
                                    // getRestaurantFeatures clears items and shows the loader
                                    // again, so the rows come back as the server now returns them.
                                    getRestaurantFeatures();
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                activityReference.hideSweetLoader();
                            }
                        });
                break;
        }
    }

    private void getCheckedItems() {
        // Cleared first so a second save does not carry earlier picks; with five rows and rows 0
        // and 2 ticked, it ends with those two models in list order.
        selectFeatures.clear();
        for (AdvanceSearchModel item : items) {
            if (item.isChecked()) selectFeatures.add(item);
        }
    }
}
