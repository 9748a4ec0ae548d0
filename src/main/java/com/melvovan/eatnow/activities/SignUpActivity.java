/*
 * Runs the registration screen, gathering name, email, mobile, password, state, city and address,
 * and sending them to the sign-up web service. Intent extras, when present, prefill fields and set
 * FBid, which switches doRegistration to a shorter field list and a branch without password
 * checks. The state dialog stores stateId, which the city dialog needs before it opens and which
 * the request also carries. On a successful reply the user is saved through prefHelper with login
 * status set, and the app moves on; the loading flag set around each request makes back presses
 * show a toast instead of leaving.
 */
package com.melvovan.eatnow.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andreabaccega.widget.FormEditText;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.helpers.NetworkHelper;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.interfaces.LoadingListener;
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

/**
 * Acts as its own click listener for the sign-up button and the state and city pickers, and as a
 * LoadingListener for the progress overlay.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener,LoadingListener{

    public final static String TAG=SignUpActivity.class.getSimpleName();
	@InjectView(R.id.txtFName)
	AnyEditTextView txtFname;

	@InjectView(R.id.txtLName)
	AnyEditTextView txtLname;

	@InjectView(R.id.txtEmail)
	AnyEditTextView txtEmail;

	@InjectView(R.id.txtMobile)
	AnyEditTextView txtMobile;

	@InjectView(R.id.txtPassword)
	AnyEditTextView txtPassword;

	@InjectView(R.id.txtCPassword)
	AnyEditTextView txtCPassword;

	@InjectView(R.id.btnSignUp)
	ImageButton btnSignUp;

	@InjectView(R.id.header_main)
	TitleBar titleBar;

	@InjectView(R.id.txtState)
	AnyTextView txtState;

	@InjectView(R.id.txtCity)
	AnyTextView txtCity;

	@InjectView(R.id.txtAddress)
	AnyEditTextView txtAddress;

    @InjectView(R.id.progressBar)
    FrameLayout progressBar;

    @InjectView(R.id.layout)
    LinearLayout layout;

	/**
	 * Null until a state is picked in the dialog; the city picker refuses to open while it is
	 * null.
	 */
	String stateId;

	/**
	 * True from showSweetLoader until hideSweetLoader; onBackPressed reads it.
	 */
	public boolean loading;

	/**
	 * Set only from the "id" extra; null selects the password sign-up path, non-null the path with
	 * no password checks.
	 */
	String FBid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign_up);
		// Injection has to follow setContentView so the views exist; setTitleBar and setListener
		// below depend on it.
		ButterKnife.inject(this);

		setTitleBar();

		setListener();
		// The password fields are hidden whenever any extras bundle arrives, whichever of the five
		// keys it holds.
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			if (b.containsKey("first_name")) {
				txtFname.setText(b.getString("first_name"));
			}
			if (b.containsKey("last_name")) {
				txtLname.setText(b.getString("last_name"));
			}
			if (b.containsKey("id")) {
				FBid = b.getString("id");
			}
			if (b.containsKey("email")) {
				txtEmail.setText(b.getString("email"));
			}
			if (b.containsKey("hometown")) {
				txtAddress.setText(b.getString("hometown"));
			}
			// Sign-up with prefilled profile data needs no password
			txtPassword.setVisibility(View.GONE);
			txtCPassword.setVisibility(View.GONE);
		}

	}

	/**
	 * Set Header Title and click listener of left button    <br/>
	 * Hide right button using {@link TitleBar#hideRightButton()}  <br/>
	 */
	private void setTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.header_main);
		titleBar.setHeadingText("Register");
		titleBar.hideRightButton();
		titleBar.showLeftButton(R.drawable.back_arrow);
		// Goes back to SignInActivity and finishes this screen so it is not left on the back
		// stack.
		titleBar.setOnLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignUpActivity.this, SignInActivity.class));
				finish();
			}

		});
	}

	/**
	 * Validates the form, then runs the plain checks in a fixed order, showing one toast for the
	 * first failure, and only when every check passes starts the loader and sends the request.
	 */
	public void doRegistration() {
		FormEditText[] allFields    = null;
		// Without FBid six fields are tested, both password fields included; with it only name,
		// email and address. The mobile field is never in this list and is checked by length
		// below.
		if(FBid==null){
			allFields= new FormEditText[]{txtFname, txtLname, txtPassword, txtCPassword, txtEmail,txtAddress};
		}else{
			allFields= new FormEditText[]{txtFname, txtLname, txtEmail,txtAddress};
		}

		boolean allValid = true;
		for (FormEditText field: allFields) {
			// testValidity is called before the && so every field is tested and shows its own
			// error, instead of stopping at the first invalid one.
			allValid = field.testValidity() && allValid;
		}

		if (allValid) {
			String email = txtEmail.getText().toString();
			String fName = txtFname.getText().toString();
			String lNname = txtLname.getText().toString();
			String phone = txtMobile.getText().toString();
			String password = txtPassword.getText().toString();
			String cpassword = txtCPassword.getText().toString();
			String state = txtState.getText().toString();
			String city = txtCity.getText().toString();
			String address = txtAddress.getText().toString();


			// Any number shorter than ten characters is refused, so a nine-digit entry gives the
			// number toast.
			if (phone.length() >= 0 && phone.length() < 10) {
				UIHelper.showShortToastInCenter(getApplicationContext(), getString(R.string.valid_number_));
			} else if (state.equalsIgnoreCase("state")) {
				UIHelper.showShortToastInCenter(getApplicationContext(), getString(R.string.valid_state_));
			} else if (city.equalsIgnoreCase("city") || Utils.isEmptyOrNull(city)) {
				UIHelper.showShortToastInCenter(getApplicationContext(), getString(R.string.valid_city_));
			} else if (Utils.isEmptyOrNull(address)) {
				UIHelper.showShortToastInCenter(getApplicationContext(), getString(R.string.valid_address_));
			} else {
				if (FBid == null) {
					// With a five-character password such as "abc12" this toast shows; at six or
					// more it moves on to the match check.
					if (password != null && password.length() < 6) {
						UIHelper.showShortToastInCenter(getApplicationContext(), "Please provide 6 character password minimum.");
					} else if (!password.equals(cpassword)) {
						UIHelper.showShortToastInCenter(getApplicationContext(), "Your passwords do not match!");
					} else {
						showSweetLoader();
						// Sends the device token, the platform string "android", FBid (null on
						// this path), and both stateId and the state's display name.
						WebServiceFactory.getInstance().doSignup(fName, lNname, password, email, phone, prefHelper.getDeviceToken(), "android", FBid, stateId, state, city, address, new CallbackRetrofit<WebResponse<User>>() {
							@Override
							public void onSuccess(WebResponse<User> value, Response response) {
								hideSweetLoader();
								// Only a response equal to statusValue counts as success.
								// Otherwise the server message is toasted if it is non-empty, and
								// nothing is shown if it is empty or the reply had no body.
								if (value != null && value.getResponse().equals(WebServiceFactory.statusValue)) {
									if (value != null) {

										// The dialog's button, not the reply itself, saves the
										// user and moves on.
										DialogFactory.createSignupMessageDialog(SignUpActivity.this, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(final DialogInterface dialog, int which) {
												User user=prefHelper.getUser();
												//Keep the radius of the previously stored user
												if (user != null)
													value.getResult().setRadius(user.getRadius());
												prefHelper.putUser(value.getResult());
												prefHelper.setLoginStatus(true);
												// When a user was already stored, finishing returns
												// to the screen beneath; otherwise MainActivity is
												// opened.
												if(user != null){
													SignUpActivity.this.finish();
												}else{
													changeActivity(MainActivity.class, true);
												}


											}
										}, "Let\u2019s Eat NOW!").show();

									}
								} else {
									if (value != null && !Utils.isEmptyOrNull(value.getMessage())) {

										UIHelper.showShortToastInCenter(getApplicationContext(), value.getMessage());

									}

								}
							}

							@Override
							public void onFailure(RetrofitError error) {
								// Every failure gives the same connection message, whatever the
								// error.
								hideSweetLoader();
								UIHelper.showShortToastInCenter(getApplicationContext(), "Could not connect to server, Please try again later.");
                            }
                        });
                    }
                }
                else {
                    // Skips both password checks; the hidden password fields' text is still sent
                    // as it stands.
                    showSweetLoader();
                    WebServiceFactory.getInstance().doSignup(fName, lNname, password, email, phone, prefHelper.getDeviceToken(), "android", FBid, stateId, state, city, address, new CallbackRetrofit<WebResponse<User>>() {
                        @Override
                        public void onSuccess(WebResponse<User> value, Response response) {
                            hideSweetLoader();

                            if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                                if (value != null) {
                                    // Unlike the password path, the stored user's radius is not
                                    // carried over and MainActivity always opens.
                                    DialogFactory.createMessageDialog(SignUpActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            prefHelper.putUser(value.getResult());
                                            prefHelper.setLoginStatus(true);
                                            changeActivity(MainActivity.class, true);

                                        }
                                    }, "You have been successfully registered.").show();
                                }
                            } else {
                                if (!Utils.isEmptyOrNull(value.getMessage())) {

                                    UIHelper.showShortToastInCenter(getApplicationContext(), value.getMessage());

                                }

                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            hideSweetLoader();
                            UIHelper.showShortToastInCenter(getApplicationContext(), "Could not connect to server, Please try again later.");
                        }
                    });
                }
            }
        }

    }

    /**
     * The mobile field's clicks reach onClick but no case matches its id, so tapping it does
     * nothing there.
     */
    private void setListener() {
        btnSignUp.setOnClickListener(this);
        txtMobile.setOnClickListener(this);
        txtState.setOnClickListener(this);
        txtCity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtState:
                StatesDialog stateDialog = StatesDialog.newInstance(this);
                // Choosing a state stores its id and clears the city, so a city from the previous
                // state cannot stay selected.
                stateDialog.setStateButtonClicked(new StatesDialog.onStateButtonClicked() {
                    @Override
                    public void onClicked(String value, String id) {
                        stateId = id;
                        txtState.setText(value);
                        txtCity.setText("");
                    }

                });
                stateDialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.txtCity:
                // CityDialog is built with stateId, so without a state there is nothing to list.
                if (stateId != null) {
                    CityDialog cityDialog = CityDialog.newInstance(this, stateId);
                    cityDialog.setStateButtonClicked(new CityDialog.onStateButtonClicked() {
                        @Override
                        public void onClicked(String value) {
                            txtCity.setText(value);
                            // Hides the keyboard after a city is picked.
                            UIHelper.hideSoftKeyboard(SignUpActivity.this);
                        }

                    });
                    cityDialog.show(getSupportFragmentManager(), null);
                } else {
                    UIHelper.showLongToastInCenter(getApplicationContext(), "Please select state first.");
                }
                break;
            case R.id.btnSignUp:
                // Offline, the same connection message appears as when a request fails, and no
                // validation runs.
                if (NetworkHelper.isNetworkAvailable(getApplicationContext())) {
                    doRegistration();
                } else {
                    UIHelper.showShortToastInCenter(getApplicationContext(), "Could not connect to server, Please try again later.");
                }
                break;
        }

    }

	@Override
	public void onLoadingStarted() {
		// If progressBar is not bound, the view is left alone but loading is still set.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		loading = true;
	}

	@Override
	public void onLoadingFinished() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		loading = false;
	}

    @Override
    public void onProgressUpdated(int percentLoaded) {

    }

	/**
	 * Wraps onLoadingStarted so the request code shows the overlay and sets loading in one call.
	 */
	public void showSweetLoader() {
        onLoadingStarted();
	}

	public void hideSweetLoader() {
        onLoadingFinished();
	}

    @Override
    public void onBackPressed() {
        // While a request is pending, back shows the data_loading toast instead of leaving; each
        // request callback calls hideSweetLoader first, which clears the flag.
        if(loading) {
            UIHelper.showShortToastInCenter(getApplicationContext(), getString(R.string.data_loading));
        }
        else{
            super.onBackPressed();
        }
    }
}
