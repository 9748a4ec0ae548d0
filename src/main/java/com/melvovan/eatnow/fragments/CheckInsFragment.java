/*
 * Shows the current user's check-ins in a list searchable by restaurant name. Creating the view
 * binds the widgets, wires the adapter and search listeners, then requests the check-ins, and a
 * successful reply fills both the full list and the displayed list. Pressing search copies the
 * matching entries from the full list into the displayed one, and deleting text restores the full
 * list. The MainActivity stored in onAttach supplies the loader and the session-expiry handling.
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
import com.melvovan.eatnow.entities.CheckInsModel;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.CheckInsAdapter;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckInsFragment extends BaseSupportFragment {

	private CheckInsAdapter adapter;

	@InjectView(R.id.recycler_reviews)
	RecyclerView recyclerReviews;
	@InjectView(R.id.txtSearch)
	AnyEditTextView txtSearch;
	/**
	 * Unfiltered result of the last successful fetch. Searches read only from this list, so a
	 * second search does not narrow the first one's matches.
	 */
	private ArrayList<CheckInsModel> checkinsList = new ArrayList<>();
	/**
	 * The list given to the adapter. It holds either everything in checkinsList or a search's
	 * matches, and each change to it is followed by a notify call.
	 */
	private ArrayList<CheckInsModel> items = new ArrayList<>();

	protected MainActivity activityReference;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkins, container,
				false);
		// Binding has to come before init, which dereferences recyclerReviews and txtSearch.
		ButterKnife.inject(this, view);
		init();
		getCheckIns();
		return view;
	}

	private void init() {
		adapter = new CheckInsAdapter(getActivity(), items);
		recyclerReviews.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerReviews.setAdapter(adapter);
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 3 = search
																// key or button
					if (!Utils.isEmptyOrNull(txtSearch.getText().toString())) {
						UIHelper.hideSoftKeyboard(getMainActivity(), txtSearch);
						searchCheckin(txtSearch.getText().toString());
					}
					// The search action is consumed even when the box is empty, and the displayed
					// list then stays as it is.
					return true;
				}
				return false;
			}
		});
		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters this change inserted, so any deletion shows
				// the full list again, not only an emptied box; backspacing "pizz" to "piz"
				// restores every check-in.
				if (count == 0) {
					items.clear();
					items.addAll(checkinsList);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityReference = (MainActivity) activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	private void getCheckIns() {
		activityReference.showSweetLoader();
		WebServiceFactory.getInstance().getCheckIns(user.getUser_id(),
				user.getAccess_token(),
				new CallbackRetrofit<WebResponse<ArrayList<CheckInsModel>>>() {
					@Override
					public void onSuccess(
							WebResponse<ArrayList<CheckInsModel>> value,
							Response response) {
						// A reply whose response equals the token-expiry marker goes to the
						// activity instead of being shown.
						if (value.getResponse().equals(
								WebServiceFactory.tokenExpire)) {
							activityReference.sessionExpire();
						} else {
							activityReference.hideSweetLoader();
							// Both lists are refilled alike, so resetting the search shows
							// exactly what was fetched.
							items.clear();
							checkinsList.clear();
							items.addAll(value.getResult());
							checkinsList.addAll(value.getResult());
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(RetrofitError error) {
						// A failed request only hides the loader and leaves both lists unchanged.
						activityReference.hideSweetLoader();
					}
				});
	}

	private void searchCheckin(String keyword) {
		ArrayList<CheckInsModel> searchItems = new ArrayList<>();
		for (int i = 0; i < checkinsList.size(); i++) {
			// Case-insensitive substring match on the restaurant name: keyword "PIZ" keeps "Pizza
			// Place" but not "Burger Barn".
			if (checkinsList.get(i).getResturantName().toLowerCase()
					.contains(keyword.toLowerCase())) {
				searchItems.add(checkinsList.get(i));
			}
		}
		items.clear();
		items.addAll(searchItems);
		adapter.notifyDataSetChanged();
	}
}
