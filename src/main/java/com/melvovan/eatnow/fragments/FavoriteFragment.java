/*
 * Lists the current user's favourites, offers the same restaurant-name search as the check-ins
 * screen, and lets a long press delete an entry. The fetch fills favList and items alike; a search
 * copies matches from favList into items, and deleting text restores everything. A long press on a
 * displayed row asks for confirmation, then sends that row's branch id to the server and, on
 * success, drops the entry from both lists. The MainActivity stored in onAttach provides the
 * loader and the session-expiry handling.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.melvovan.eatnow.entities.FavoriteModel;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.FavoriteAdapter;
import com.melvovan.eatnow.ui.views.AnyEditTextView;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passing this fragment to the adapter lets it report long presses to onItemLongPress.
 */
public class FavoriteFragment extends BaseSupportFragment implements
		FavoriteAdapter.OnItemClickListener {

	private FavoriteAdapter adapter;

	@InjectView(R.id.recycler_reviews)
	RecyclerView recyclerReviews;
	@InjectView(R.id.txtSearch)
	AnyEditTextView txtSearch;
	/**
	 * Full server result that searches filter. removeFavorite removes from it and from items.
	 */
	private ArrayList<FavoriteModel> favList = new ArrayList<>();
	/**
	 * The adapter's list: either all of favList or the current search's matches. removeFavorite
	 * treats positions as indexes into this list, not into favList.
	 */
	private ArrayList<FavoriteModel> items = new ArrayList<>();

	protected MainActivity activityReference;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite, container,
				false);
		ButterKnife.inject(this, view);
		init();
		getFavorites();
		return view;
	}

	private void init() {
		adapter = new FavoriteAdapter(getActivity(), items, this);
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
						searchFavorite(txtSearch.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change that inserts no characters, such as a backspace, resets the display
				// to the full favList, even while text remains in the box.
				if (count == 0) {
					items.clear();
					items.addAll(favList);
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

	private void getFavorites() {
		activityReference.showSweetLoader();
		WebServiceFactory.getInstance().getFavorites(user.getUser_id(),
				user.getAccess_token(),
				new CallbackRetrofit<WebResponse<ArrayList<FavoriteModel>>>() {
					@Override
					public void onSuccess(
							WebResponse<ArrayList<FavoriteModel>> value,
							Response response) {
						// Token expiry is passed to the activity; any other reply replaces both
						// lists with the result.
						if (value.getResponse().equals(
								WebServiceFactory.tokenExpire)) {
							activityReference.sessionExpire();
						} else {
							activityReference.hideSweetLoader();
							favList.clear();
							items.clear();
							favList.addAll(value.getResult());
							items.addAll(value.getResult());
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(RetrofitError error) {
						activityReference.hideSweetLoader();
					}
				});
	}

	@Override
	public void onItemLongPress(final int position) {
		DialogInterface.OnClickListener diaOnClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				// Yes starts the server removal. The dialog closes itself after either button is
				// pressed.
				case DialogInterface.BUTTON_POSITIVE:
					removeFavorite(position);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}

			}
		};
		new AlertDialog.Builder(ctx)
				.setMessage("Are you sure to delete this item?")
				.setPositiveButton("Yes", diaOnClickListener)
				.setNegativeButton("No", diaOnClickListener).show();

	}

	private void removeFavorite(final int position) {
		activityReference.showSweetLoader();
		// The branch id comes from the displayed row, so a delete made during a search targets the
		// filtered row the user pressed.
		WebServiceFactory.getInstance().removeFavorite(user.getUser_id(),
				user.getAccess_token(), items.get(position).getBranch_id(),
				new CallbackRetrofit<WebResponse<JSONObject>>() {
					@Override
					public void onSuccess(WebResponse<JSONObject> value,
							Response response) {
						if (value.getResponse().equals(
								WebServiceFactory.tokenExpire)) {
							activityReference.sessionExpire();
						} else {
							activityReference.hideSweetLoader();
							// favList is updated first because it finds the entry through
							// items.get(position), which would refer to a different entry, or
							// fail, once items.remove has run.
							favList.remove(items.get(position));
							items.remove(position);
							adapter.notifyItemRemoved(position);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(RetrofitError error) {
						// On failure nothing is removed, so the row stays and another long press
						// can retry.
						activityReference.hideSweetLoader();
					}
				});
	}

	private void searchFavorite(String keyword) {
		ArrayList<FavoriteModel> searchItems = new ArrayList<>();
		for (int i = 0; i < favList.size(); i++) {
			// Searches the whole favList case-insensitively, so an entry that was deleted is also
			// missing from later results.
			if (favList.get(i).getResturantName().toLowerCase()
					.contains(keyword.toLowerCase())) {
				searchItems.add(favList.get(i));
			}
		}
		items.clear();
		items.addAll(searchItems);
		adapter.notifyDataSetChanged();
	}
}
