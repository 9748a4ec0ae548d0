/*
 * Lists allergens from the web service with a check per row, and lets the user save the checked
 * ones as preferences or reset them. getAllergends empties the shared items list, fetches the list
 * and refills it, and swiping down calls it again. Checks from the adapter are written straight
 * onto the items. The save click copies the checked ones into selectAllergens, sends them as JSON,
 * then opens HomeFragment. Reset sends an empty object and reloads the list.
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

public class AllergensFragment extends BaseSupportFragment implements AdvanceSearchAdapter.ItemCheckListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter shows this list directly, so each change is followed by notifyDataSetChanged to
     * keep the rows in step.
     */
    public ArrayList<AdvanceSearchModel> items = new ArrayList<>();
    View mView;
    @InjectView(R.id.rec_list_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    private AdvanceSearchAdapter mAdapter;
    /**
     * Rebuilt by getCheckedItems just before each save. It holds the same objects as items, not
     * copies.
     */
    private ArrayList<AdvanceSearchModel> selectAllergens = new ArrayList<>();

    public static AllergensFragment newInstance() {
        return new AllergensFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_allergens, container, false);
        ButterKnife.inject(this, mView);
        init();
        return mView;
    }

    public void init() {
        // The adapter gets items by reference and this fragment as its check listener.
        mAdapter = new AdvanceSearchAdapter(items, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        setupPullToRefresh();
        // Loads the list each time the view is created, including when the fragment's view is
        // rebuilt.
        getAllergends();
    }

    public void getAllergends() {
        activityReference.showSweetLoader();
        // Emptied and redrawn before the request, so old rows are not shown while loading. If the
        // request fails, the list stays empty.
        items.clear();
        mAdapter.notifyDataSetChanged();
        WebServiceFactory.getInstance().getAllergens(user.getUser_id(), user.getAccess_token(), prefHelper.getDeviceToken(), new CallbackRetrofit<WebResponse<ArrayList<AdvanceSearchModel>>>() {
            @Override
            public void onSuccess(WebResponse<ArrayList<AdvanceSearchModel>> value, Response response) {
                // A token-expired reply goes to the activity's sessionExpire instead of filling
                // the list.
                if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    activityReference.sessionExpire();
                } else {
                    activityReference.hideSweetLoader();
                    // Once the view is gone there is no spinner left to stop.
                    if (getView() != null) swipeRefreshLayout.setRefreshing(false);
                    // Appends to the list cleared above, so the rows match the server's result.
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
        // The same grey for all four slots gives the spinner one colour.
        swipeRefreshLayout.setColorSchemeResources(
                R.color.gray_color,
                R.color.gray_color,
                R.color.gray_color,
                R.color.gray_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the full load, which also shows the loader.
        getAllergends();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that is not a MainActivity makes this cast throw ClassCastException.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // The adapter was built on items, so its row position is the same index here.
        items.get(position).setChecked(isChecked);
    }

    @OnClick({R.id.btn_save, R.id.btn_reset})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_save:
                // Must run before the request so the JSON holds the current checks. For example,
                // with rows A, B and C and only B checked, selectAllergens becomes [B] and Gson
                // writes a one-element array.
                getCheckedItems();

                activityReference.showSweetLoader();


                WebServiceFactory.getInstance().savePreferences(user.getUser_id(), user.getAccess_token(),
                        new Gson().toJson(selectAllergens), null,
                        prefHelper.getDeviceToken(), new CallbackRetrofit<WebResponse<JSONObject>>() {
                            @Override
                            public void onSuccess(WebResponse<JSONObject> value, Response response) {
                                activityReference.hideSweetLoader();
                                if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                    activityReference.sessionExpire();
                                } else {
                                    Toast.makeText(ctx, "Save Preferences Successfully", Toast.LENGTH_SHORT).show();
                                    // On success the screen is replaced with a HomeFragment built
                                    // with the relevance search field name.
                                    getDockActivity().addDockableSupportFragmentReplace(HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()),
                                            HomeFragment.class.getSimpleName()
                                    );
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                activityReference.hideSweetLoader();
                            }
                        });
                break;
            case R.id.btn_reset:
                // "{}" as the allergen payload resets the preferences on the server. On success the
                // rows are loaded again so the screen shows what the server now holds.
                WebServiceFactory.getInstance().savePreferences(user.getUser_id(), user.getAccess_token(),
                        "{}", null,
                        prefHelper.getDeviceToken(), new CallbackRetrofit<WebResponse<JSONObject>>() {
                            @Override
                            public void onSuccess(WebResponse<JSONObject> value, Response response) {
                                activityReference.hideSweetLoader();
                                if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                    activityReference.sessionExpire();
                                } else {
                                    Toast.makeText(ctx, "Preferences Reset Successfully", Toast.LENGTH_SHORT).show();
                                    getAllergends();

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

    /**
     * Clearing first keeps earlier saves from piling up. The checked items keep their order from
     * items.
     */
    private void getCheckedItems() {
        selectAllergens.clear();
        for (AdvanceSearchModel item : items)
            if (item.isChecked()) {
                selectAllergens.add(item);
            }
    }
}
