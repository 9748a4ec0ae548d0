/*
 * Lets the user rate a restaurant branch reached from a notification. newInstance keeps the
 * notification's branch, restaurant and order ids, and once the view exists branchInfo fetches the
 * branch. Its success fills the heading, description, image and title and starts recording rating
 * bar changes. The done button submits the rating through branchRating only when it is above zero,
 * and a successful submit returns to the home screen.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.NotificationItem;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RatingFragment extends BaseSupportFragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

	/**
	 * Stored by setTitleBar so setValues can rename the heading after the branch loads; setValues
	 * assumes it is already set.
	 */
	TitleBar titleBar_;
	@InjectView ( R.id.imgIcon )
    ImageView imgIcon;
	@InjectView ( R.id.rate )
    RatingBar rating;
	@InjectView ( R.id.txt_Heading )
    AnyTextView txtHeading;
	@InjectView ( R.id.txtDetail )
    AnyTextView txtDetail;
	@InjectView ( R.id.doneBtn )
    ImageView doneBtn;
	Branch branchDetail;
	String branchId;

	String orderId;
	View parentView;
	String restaurantId;

	/**
	 * Whole stars from the rating bar. It stays 0 until the user changes the bar after the branch
	 * has loaded, and 0 blocks the submit.
	 */
	private int ratingValue;

	/**
	 * The ids are copied into fields on the new instance rather than into an arguments Bundle.
	 */
	public static RatingFragment newInstance(NotificationItem data) {
		RatingFragment frag = new RatingFragment();
		frag.branchId = data.getBranch_id();
		frag.restaurantId = data.getResturant_id();
		frag.orderId = data.getOrder_id();
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated once and kept across view recreations. Binding still runs each
		// time, so the fields point at that same kept layout.
		if (parentView == null)
			parentView = inflater.inflate(R.layout.fragment_rating, container, false);

		ButterKnife.inject(this, parentView);
		return parentView;
	}

	private void setValues() {
		// Runs only from branchInfo's success callback, so branchDetail is set here. The branch
		// name is capitalized word by word, for example 'green garden' becomes 'Green Garden'.
		txtHeading.setText(WordUtils.capitalize(branchDetail.getBranch_name()));
		txtDetail.setText(branchDetail.getBranch_description());
		getImage(imgIcon, branchDetail.getResturant_image(), activityReference);

		rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float is cut to an int: 3.5 stars records 3, and 0.5 records 0, which the
				// done button treats as no rating.
				ratingValue = (int) rating;
			}
		});
		titleBar_.setHeadingText(branchDetail.getResturant_name() + " Restaurant");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UIHelper.hideSoftKeyboard(getMainActivity(), view);
		getMainActivity().hideSideMenu();
		setListener();
		// The fetch starts as soon as the view exists; until it succeeds no rating listener is
		// attached.
		branchInfo();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void setListener() {
		doneBtn.setOnClickListener(this);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityReference = (MainActivity) activity;
	}

	@Override
	public void setTitleBar(TitleBar titleBar) {
		titleBar.showTitleBar();
		titleBar.showLeftButton(R.drawable.back_arrow);
		titleBar.setHeadingText("Restaurant");
		titleBar.hideRightButton();
		titleBar.hideAddButton();
		titleBar_ = titleBar;
		titleBar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMainActivity().popBackStack();
			}
		});
	}

	private void branchRating() {
		activityReference.showSweetLoader();
		// Branch and restaurant ids come from the fetched branch rather than the notification. The
		// user id comes from the preference store and the token from user.
		WebServiceFactory.getInstance().branchRating(branchDetail.getBranch_id(), branchDetail.getResturant_id(), orderId,
				prefHelper.getUser().getUser_id(), ratingValue, user.getAccess_token(),
				new CallbackRetrofit<WebResponse<JSONObject>>() {


					@Override
					public void onSuccess(WebResponse<JSONObject> value, Response response) {
						activityReference.hideSweetLoader();
						// On success the back stack is unwound with entry 1 and a HomeFragment
						// with the relevance search field replaces it. tokenExpire ends the
						// session, and other replies show a non-empty message.
						if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                            getMainActivity().popBackStackTillEntry(1);
                            getMainActivity().addDockableSupportFragmentReplace(HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()), HomeFragment.class.getName());
						} else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
							activityReference.sessionExpire();
						} else {
							if (!Utils.isEmptyOrNull(value.getMessage())) {
								UIHelper.showShortToastInCenter(activityReference, value.getMessage());
							}
						}
					}

					@Override
					public void onFailure(RetrofitError error) {
						activityReference.hideSweetLoader();
						UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
					}
				});
	}

	private void branchInfo() {
		activityReference.showSweetLoader();
		WebServiceFactory.getInstance().branchInfo(branchId, restaurantId, user.getAccess_token(), user.getUser_id(),
				new CallbackRetrofit<WebResponse<Branch>>() {

					@Override
					public void onSuccess(WebResponse<Branch> value, Response response) {
						activityReference.hideSweetLoader();
						if (value.getResponse().equals(WebServiceFactory.statusValue)) {
							branchDetail = value.getResult();
							setValues();
						} else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
							activityReference.sessionExpire();
						} else {
							if (!Utils.isEmptyOrNull(value.getMessage())) {
								UIHelper.showShortToastInCenter(activityReference, value.getMessage());
							}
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
	}

	/**
	 * The rating bar is given the anonymous listener in setValues, not this fragment, so rating
	 * changes are recorded there.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.doneBtn:
				// Submits only with at least one whole star recorded; otherwise the user is asked
				// to rate first.
				if (ratingValue > 0) {
					branchRating();
				} else {
					UIHelper.showShortToastInCenter(activityReference, "Please rate this restaurant. ");
				}

				break;

			default:
				break;
		}
	}
}
