/*
 * Lists the signed-in user's reviews and filters them by restaurant name. reviewsList keeps the
 * whole server result while items is the list the adapter draws, so a search rebuilds items from
 * reviewsList and deleting characters copies reviewsList back. onCreateView binds the views, init
 * attaches the adapter and the search listeners, and getMyReviews then asks the server and fills
 * both lists. The host must be a MainActivity, because onAttach casts to it and the loader and
 * session calls go through that reference.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.MyReviewModel;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.MyReviewsAdapter;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyReviewFragment extends BaseSupportFragment {

    protected MainActivity activityReference;

    @InjectView(R.id.recycler_reviews)
    RecyclerView recyclerReviews;
    @InjectView(R.id.txtSearch)
    AnyEditTextView txtSearch;

    /**
     * Created in init over items, so every change to items needs a notifyDataSetChanged call
     * before it shows.
     */
    private MyReviewsAdapter adapter;
    /**
     * Full result of the last fetch; searches read only from here, so an earlier filter never
     * narrows a later one.
     */
    private ArrayList<MyReviewModel> reviewsList = new ArrayList<>();
    private ArrayList<MyReviewModel> items = new ArrayList<>();

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        /*We get all our views here*/
        View view = inflater.inflate(R.layout.fragment_my_review, container, false);
        ButterKnife.inject(this, view);

        /*Finally we init our fragment*/
        init();
        getMyReviews();

        return view;
    }

    private void init() {

        adapter = new MyReviewsAdapter(getActivity(), items);
        recyclerReviews.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerReviews.setAdapter(adapter);


        // Filtering runs only on the keyboard's search action, not while typing. Blank text is
        // skipped, yet the action is still reported as handled by returning true.
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!Utils.isEmptyOrNull(txtSearch.getText().toString())) {
                        UIHelper.hideSoftKeyboard(getMainActivity(), txtSearch);
                        searchReview(txtSearch.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {

            // count is the number of characters just inserted, so backspacing "pizz" to "piz"
            // gives count 0 and undoes the filter, while typing leaves the shown list as it is.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Restore the full list when characters are removed
                if (count == 0) {
                    items.clear();
                    items.addAll(reviewsList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MainActivity.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this); // View injection cleanup
    }

    private void getMyReviews() {
        // The loader is hidden on failure and on a normal reply; an expired token goes to
        // sessionExpire instead.
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().getMyReviews(user.getUser_id(), user.getAccess_token(),
                new CallbackRetrofit<WebResponse<ArrayList<MyReviewModel>>>() {
                    @Override
                    public void onSuccess(WebResponse<ArrayList<MyReviewModel>> value,
                                          Response response) {

                        if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {

                            activityReference.sessionExpire();

                        }
                        else {
                            activityReference.hideSweetLoader();
                            // Both lists are cleared first, so a fetch after the view is rebuilt
                            // does not duplicate entries.
                            reviewsList.clear();
                            items.clear();
                            reviewsList.addAll(value.getResult());
                            items.addAll(value.getResult());
                            adapter.notifyDataSetChanged();

                        }

                    }

                    @Override public void onFailure(RetrofitError error) {
                        activityReference.hideSweetLoader();

                    }
                });
    }

    /**
     * Matches are case-insensitive substrings of the restaurant name: keyword "Piz" becomes "piz"
     * and keeps a review for "Pizza Corner" while dropping "Burger Bar". With no match, items
     * becomes empty and the list shows nothing.
     */
    private void searchReview(String keyword) {

        ArrayList<MyReviewModel> searchItems = new ArrayList<>();
        for (int i = 0; i < reviewsList.size(); i++) {
            if (reviewsList
                    .get(i).getResturantName().toLowerCase()
                    .contains(keyword.toLowerCase())) {
                searchItems.add(reviewsList.get(i));
            }
        }


        items.clear();
        items.addAll(searchItems);
        adapter.notifyDataSetChanged();
    }


}
