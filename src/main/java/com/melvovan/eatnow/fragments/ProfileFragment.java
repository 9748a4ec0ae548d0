/*
 * Shows the profile held in the inherited user field as a read-only form and lets it be edited and
 * saved to the server. onCreateView inflates and binds the views, and onViewCreated wires the save
 * button, locks the fields and fills them from user. The title bar's right icon unlocks editing,
 * which reveals save and makes state and city pickable. Picking a state stores stateId and clears
 * city and address, and the city picker needs that stateId. Saving validates the form and sends it
 * through updateUser; on success it stores the returned user and returns to the home screen.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andreabaccega.widget.FormEditText;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.dialog.CityDialog;
import com.melvovan.eatnow.ui.dialog.DialogFactory;
import com.melvovan.eatnow.ui.dialog.StatesDialog;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends BaseSupportFragment implements View.OnClickListener {

	ImageButton btnShowRestaurant;
	/**
	 * Set only by the state dialog's callback, so it stays null until a state is picked in this
	 * view, even when the profile already shows a state name. While null, the city picker refuses
	 * to open, and the value is sent as it stands with the update.
	 */
	String stateId;
	private View parentView;
	@InjectView ( R.id.txtFName )
    AnyEditTextView txtFName;
	@InjectView ( R.id.txtFHint )
    TextInputLayout txtFHint;
	@InjectView ( R.id.txtLName )
    AnyEditTextView txtLName;
	@InjectView ( R.id.txtLHint )
    TextInputLayout txtLHint;
	@InjectView ( R.id.txtEmail )
    AnyEditTextView txtEmail;
    @InjectView(R.id.txtEmailHint)
    TextInputLayout txtEmailHint;
	@InjectView ( R.id.txtMobile )
    AnyEditTextView txtMobile;
    @InjectView(R.id.txtPhoneHint)
    TextInputLayout txtPhoneHint;
	@InjectView ( R.id.txtState )
    AnyTextView txtState;
	@InjectView ( R.id.txtCity )
    AnyTextView txtCity;
	@InjectView ( R.id.txtAddress )
    AnyEditTextView txtAddress;
    @InjectView(R.id.txtAddressHint)
    TextInputLayout txtAddressHint;
	@InjectView ( R.id.btnSave )
    ImageButton btnSave;

	public static ProfileFragment newInstance() {
		return new ProfileFragment();
	}

	public ProfileFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_edit_profile, container, false);

		// Binding must happen here, before onViewCreated, whose helpers touch every injected
		// field.
		ButterKnife.inject(this, parentView);
		return parentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListeners();
		// Fields start disabled and save hidden; only the title bar's edit icon turns them on.
		enableEdit(false);
        setValues();
	}

	private void setValues() {
		if(user != null){
			txtFName.setText(user.getFirst_name());
			txtLName.setText(user.getLast_name());
			txtEmail.setText(user.getEmail());
			txtMobile.setText(user.getPhone_no());
			txtAddress.setText(user.getAddress());
			txtState.setText(user.getState_name());
			txtCity.setText(user.getCity());
		}
	}

	private void setListeners() {
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity; any other activity makes this cast throw.
		activityReference = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setTitleBar(TitleBar titleBar) {
		titleBar.showLeftButton(R.drawable.back_arrow);
		titleBar.setHeadingText("Profile");
		titleBar.hideRightButton();
		titleBar.hideAddButton();

		titleBar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMainActivity().popBackStack();
			}
		});

		// The right button hidden a few lines above is shown again here with the edit icon, so it
		// ends up visible.
		titleBar.showRightButton();
		titleBar.setRightButtonIcon(R.drawable.profile_edit_icon);
		titleBar.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				enableEdit(true);
			}
		});
	}

	/**
	 * Only first name, last name, mobile and address are toggled. Passing true also shows save and
	 * sets this fragment as click listener on state and city. Passing false hides save but leaves
	 * any listener already set, so once edit mode is entered the pickers stay clickable.
	 */
	private void enableEdit(boolean b) {
		txtFName.setEnabled(b);
		txtLName.setEnabled(b);
		txtMobile.setEnabled(b);
		txtAddress.setEnabled(b);
		if (b){
			btnSave.setVisibility(View.VISIBLE);
			txtState.setOnClickListener(this);
			txtCity.setOnClickListener(this);
		}else {
			btnSave.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtState:
				final StatesDialog stateDialog = StatesDialog.newInstance(activityReference);
				stateDialog.setStateButtonClicked(new StatesDialog.onStateButtonClicked() {

					@Override
					public void onClicked(String value, String id) {

						// A new state invalidates the previous city and address, so both are
						// emptied. The empty city then fails the save checks until a city is
						// picked again.
						stateId = id;
						txtState.setText(value);
						txtCity.setText("");
						txtAddress.setText("");
					}
				});

				stateDialog.show(getFragmentManager(), null);
				break;

			case R.id.txtCity:
				if (stateId != null) {
					final CityDialog cityDialog = CityDialog.newInstance(activityReference, stateId);
					cityDialog.setStateButtonClicked(new CityDialog.onStateButtonClicked() {

						@Override
						public void onClicked(String value) {
							txtCity.setText(value);
							UIHelper.hideSoftKeyboard(getMainActivity());
						}
					});

					cityDialog.show(getFragmentManager(), null);
				} else {
					UIHelper.showLongToastInCenter(activityReference, "Please select state first.");
				}
				break;

			case R.id.btnSave:
				updateUser();
				break;

			default:
				break;
		}
	}

	public void updateUser() {
		// These three views are tested with their FormEditText validators. The loop does not stop
		// at the first failure, so each field is tested and can show its own error.
		FormEditText[] allFields = {txtFName, txtLName, txtAddress};
		boolean allValid = true;
		for (FormEditText field : allFields) {
			if (!field.testValidity()) {
				allValid = false;
			} else {
				allValid = allValid && true;
			}
		}
		// Email is checked separately, on trimmed text, and marked with an error. Mobile, state
		// and city go through the toast checks below instead.
		if (!Utils.isValidEmail(txtEmail.getText().toString().trim())) {
			txtEmail.setError("Invalid Email");
			allValid = allValid && false;
		}
		if (allValid) {

			String email = txtEmail.getText().toString();
			String fName = txtFName.getText().toString();
			String lNname = txtLName.getText().toString();
			String phone = txtMobile.getText().toString();
			String state = txtState.getText().toString();
			String city = txtCity.getText().toString();
			String address = txtAddress.getText().toString();

			// Checks run in order and only the first failure is shown. Phone needs at least 10
			// characters. The words state and city, in any case, count as nothing picked, and so does
			// the city that picking a new state cleared.
			if (phone.length() >= 0 && phone.length() < 10) {
				UIHelper.showShortToastInCenter(activityReference, getString(R.string.valid_number_));
			} else if (state.equalsIgnoreCase("state")) {
				UIHelper.showShortToastInCenter(activityReference, getString(R.string.valid_state_));
			} else if (city.equalsIgnoreCase("city") || Utils.isEmptyOrNull(city)) {
				UIHelper.showShortToastInCenter(activityReference, getString(R.string.valid_city_));
			} else if (Utils.isEmptyOrNull(address)) {
				UIHelper.showShortToastInCenter(activityReference, getString(R.string.valid_address_));
			} else {
				// The loader shown here is hidden first thing in both callbacks, on failure and on
				// any server reply.
				activityReference.showSweetLoader();
				WebServiceFactory.getInstance().updateUser(user.getUser_id(), fName, lNname, email, phone,
						prefHelper.getDeviceToken(), "android", stateId, state, city, address, user.getAccess_token(),
						new CallbackRetrofit<WebResponse<User>>() {

							@Override
							public void onFailure(RetrofitError error) {
								activityReference.hideSweetLoader();
								UIHelper.showShortToastInCenter(activityReference,
										"Could not connect to server, Please try again later.");
							}

							@Override
							public void onSuccess(WebResponse<User> value, Response response) {
								activityReference.hideSweetLoader();
								// A reply whose response equals statusValue is a success and
								// tokenExpire ends the session. Any other reply shows the server's
								// message when it is not empty.
								if (value.getResponse().equals(WebServiceFactory.statusValue)) {
									if (value != null) {
										// keep the locally stored search radius, the server does not return it
										User user = prefHelper.getUser();
										if (user != null) {
											value.getResult().setRadius(user.getRadius());
										}
										// The returned user replaces the stored one, so the
										// preferences hold the updated profile.
										prefHelper.putUser(value.getResult());

										DialogFactory.createMessageDialog(activityReference, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
                                                // When the confirmation dialog's button is pressed,
                                                // the back stack is unwound with entry 1 and a
                                                // HomeFragment built with the relevance search
                                                // field's name takes its place.
                                                getMainActivity().popBackStackTillEntry(1);
                                                getMainActivity().addDockableSupportFragmentReplace(HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()), HomeFragment.class.getName());
											}
										},"You profile have been successfully updated.").show();
									}
								} else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
									activityReference.sessionExpire();
								} else {
									if (!Utils.isEmptyOrNull(value.getMessage())) {
										UIHelper.showShortToastInCenter(activityReference, value.getMessage());
									}
								}
							}
						});
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears every bound view field so none refers to the destroyed layout.
		ButterKnife.reset(this);
	}
}
