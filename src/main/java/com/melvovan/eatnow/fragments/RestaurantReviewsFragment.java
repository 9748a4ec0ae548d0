/*
 * Shows one restaurant branch's name, address, image and rating above a list of its reviews
 * fetched from the server. The branch arrives as JSON in the arguments; onCreateView binds the
 * views and calls init, which decodes the branch, fills the header and attaches an adapter over
 * items before getReviews sends the request. The reply either goes to the activity's sessionExpire
 * on an expired token or replaces the contents of items and refreshes the adapter.
 * activityReference is set in onAttach, which the fragment lifecycle runs before onCreateView.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.ReviewModel;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.RestaurantReviewsAdapter;
import com.melvovan.eatnow.ui.views.AnyTextView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestaurantReviewsFragment extends BaseSupportFragment {

    @InjectView(R.id.recycler_reviews)
    RecyclerView recyclerReviews;
    @InjectView(R.id.imgIcon)
    ImageView imgIcon;
    @InjectView(R.id.rating)
    RatingBar rating;
    @InjectView(R.id.txt_Heading)
    AnyTextView txtHeading;
    @InjectView(R.id.txtDetail)
    AnyTextView txtDetail;

    private RestaurantReviewsAdapter adapter;
    /**
     * Belongs to the fragment instance rather than the view, so it outlives onDestroyView; each
     * new adapter wraps this same list.
     */
    private ArrayList<ReviewModel> items = new ArrayList<ReviewModel>();

    private Branch item;

    /**
     * The branch is kept in the arguments, so a fragment the system recreates has it too. init()
     * reads it back and dereferences it right away, so the branch passed here must be non-null.
     */
    public static RestaurantReviewsFragment newInstance(Branch item) {
        RestaurantReviewsFragment fragment = new RestaurantReviewsFragment();
        Bundle args = new Bundle();
        args.putString("branch", new Gson().toJson(item));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_reviews, container, false);
        // The views are bound before init runs, since init writes into them straight away.
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    private void init() {
        item = new Gson().fromJson(getArguments().getString("branch"), Branch.class);
        txtHeading.setText(item.getBranch_name());
        txtDetail.setText(item.getBranch_address());
        getImage(imgIcon, item.getResturant_image(), activityReference);
        // A null rating shows zero stars; a string such as "4.5" gives 4.5, and one that is not a
        // number makes Float.valueOf throw NumberFormatException.
        if (item.getBranch_rating() != null) rating.setRating(Float.valueOf(item.getBranch_rating()));
        else rating.setRating(Float.valueOf("0.0"));
        // The adapter keeps this same list instance, so later changes to items show up after a
        // notify call.
        adapter = new RestaurantReviewsAdapter(items);
        recyclerReviews.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerReviews.setAdapter(adapter);
        getReviews();
    }

    private void getReviews() {
        // hideSweetLoader is called on failure and on a normal success; the expired-token branch
        // calls only sessionExpire.
        activityReference.showSweetLoader();
        // user supplies the id and access token; the branch and restaurant ids come from the
        // branch decoded in init.
        WebServiceFactory.getInstance().getReviews(user.getUser_id(), user.getAccess_token(), item.getBranch_id(), item.getResturant_id(),
                new CallbackRetrofit<WebResponse<ArrayList<ReviewModel>>>() {
                    @Override
                    public void onSuccess(WebResponse<ArrayList<ReviewModel>> value, Response response) {

                        if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                            activityReference.sessionExpire();
                        } else {
                            // Replaces what an earlier view of this fragment fetched.
                            items.clear();
                            items.addAll(value.getResult());
                            adapter.notifyDataSetChanged();
                            activityReference.hideSweetLoader();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; items keeps its rows, and the next init wraps it in a new adapter
        // before fetching again.
        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity; setting it here makes it ready before onCreateView runs.
        activityReference = (MainActivity) activity;
    }
}
