/*
 * Runs the sign-in screen, which offers password login and Facebook login against the web service
 * and stores the returned user in prefHelper. onCreate inflates the layout, binds the views and
 * wires every button to onClick. The login button leads to doLogin, which validates the fields and
 * then sends the request. The Facebook button calls loginWithFacebook, whose profile data comes
 * back through onSocialInfoFetched and then doSocialLogin. Each request shows the loader before it
 * starts and hides it in both callbacks, and the loading flag this sets makes onBackPressed ignore
 * back presses while a request is running.
 */
package com.melvovan.eatnow.activities;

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
import com.melvovan.eatnow.interfaces.LoadingListener;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.dialog.ForgotPasswordDialog;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInActivity extends FacebookBaseFragment implements View.OnClickListener, LoadingListener {

    public static final String TAG = SignInActivity.class.getSimpleName();

    @InjectView(R.id.txtUsername)
    AnyEditTextView txtUsername;
    @InjectView(R.id.txtPassword)
    AnyEditTextView txtPassword;
    @InjectView(R.id.txtForgotPassword)
    AnyTextView txtForgotPassword;
    @InjectView(R.id.btnLogin)
    ImageButton btnLogin;
    @InjectView(R.id.btnRegister)
    ImageButton btnRegister;
    @InjectView(R.id.header_main)
    TitleBar titleBar;
    @InjectView(R.id.btnFacebook)
    ImageButton btnFacebook;
    @InjectView(R.id.progressBar)
    FrameLayout progressBar;
    /**
     * This is true from showSweetLoader until hideSweetLoader, and onBackPressed reads it to block
     * leaving mid-request.
     */
    public boolean loading;

    @InjectView(R.id.layout)
    LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signin);

        // This must come after setContentView so that the views exist, and before setListener and
        // setTitleBar, which dereference the bound fields.
        ButterKnife.inject(this);

        setListener();
        setTitleBar();
    }

    //Sets OnClick-Listeners for views
    private void setListener() {
        btnLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
    }

    //Sets TitleBar
    private void setTitleBar() {
        titleBar.hideLeftButton();
        titleBar.setHeadingText("Login");
        titleBar.hideRightButton();
    }

    //validates fields and initiates logIn
    private void doLogin() {
        FormEditText[] allFields = {txtUsername, txtPassword}; //Array of all fields
        boolean allValid = true;

        //loop to test validity of each field
        for (FormEditText field : allFields) {
            // testValidity is evaluated before allValid so that every field is checked and shows
            // its own error. With the operands swapped, an invalid username would short-circuit
            // and the password would never be validated.
            allValid = field.testValidity() && allValid;
        }

        //If all data valid then call login service
        if (allValid) {

            String userName = txtUsername.getText().toString();
            String password = txtPassword.getText().toString();


            // Both callbacks below hide the loader, so the loading flag is reset whether the
            // request succeeds or fails.
            showSweetLoader();

            //Call login with fields data
            WebServiceFactory.getInstance().doLogin(userName, password,prefHelper.getDeviceToken(),"android", new CallbackRetrofit<WebResponse<User>>() {
                @Override
                public void onSuccess(WebResponse<User> value, Response response) {

                    // The server message is shown on every reply, so a rejected login gets this
                    // toast and nothing else.
                    hideSweetLoader();
                    //Send response message to user
                    UIHelper.showShortToastInCenter(getApplicationContext(), value.getMessage());

                    //if success then store the user and leave the login screen
                    if (value.getResponse().equals(WebServiceFactory.statusValue)) {

                        // The previously stored user must be read before putUser overwrites it.
                        // Its radius carries over, and whether it was null decides where the
                        // screen goes next.
                        User user = prefHelper.getUser();

                        //Keep the radius of the previously stored user
                        if (user!=null)
                            value.getResult().setRadius(user.getRadius());

                        //Put user to shared prefs
                        prefHelper.putUser(value.getResult());
                        prefHelper.setLoginStatus(true);

                        // If a user was already stored, the screen simply closes. On a first login
                        // it moves on to MainActivity instead.
                        if(user!=null){
                            finish();
                        }else {
                            changeActivity(MainActivity.class, true);
                        }



                    }
                }

                @Override
                public void onFailure(RetrofitError error) {

                    // A failed call shows the same message as a missing network connection in
                    // onClick.
                    hideSweetLoader();

                    //Handle failure call and notify user
                    UIHelper.showShortToastInCenter(getApplicationContext(), "Could not connect to server, Please try again later.");
                }
            });

        }
    }



    /**
     * fbId identifies the account to the server. The bundle is used only when the server does not
     * report success, and it is then handed to sign-up so that the profile fields can be filled in
     * from it.
     */
    private void doSocialLogin(String fbId, final Bundle b) {

        showSweetLoader();

        //Call login with the Facebook id
        WebServiceFactory.getInstance().fbLoginUser(fbId,prefHelper.getDeviceToken(),"android", new CallbackRetrofit<WebResponse<User>>() {
            @Override
            public void onSuccess(WebResponse<User> value, Response response) {


                hideSweetLoader();

                //if success then finish else go to sign up
                if (value.getResponse().equals(WebServiceFactory.statusValue)) {//Already registered user

                    //Keep the radius of the previously stored user
                    User user = prefHelper.getUser();
                    if (user != null)
                        value.getResult().setRadius(user.getRadius());

                    //Put user to shared prefs
                    prefHelper.putUser(value.getResult());
                    prefHelper.setLoginStatus(true);

                    // As with the password login: if a user was already stored, finishing returns
                    // to the screen that opened this one. Otherwise MainActivity is opened.
                    if (user != null) {
                        finish();
                    } else {
                        changeActivity(MainActivity.class, true);
                    }



                } else { //New user: pass the social data bundle to sign up

                    // Any response other than the success status comes here, not just a new user,
                    // and no server message is shown on this path.
                    changeActivity(SignUpActivity.class, b);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

                hideSweetLoader();

                //Handle failure call and notify user
                UIHelper.showShortToastInCenter(getApplicationContext(), "Could not connect to server, Please try again later.");
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnLogin:
                // Only the password login checks for a network connection first; the Facebook
                // button goes straight to loginWithFacebook.
                if (NetworkHelper.isNetworkAvailable(getApplicationContext()))
                    doLogin();
                else
                    UIHelper.showShortToastInCenter(getApplicationContext(),
                            "Could not connect to server, Please try again later.");
                break;
            case R.id.btnFacebook:
                loginWithFacebook();
                break;
            case R.id.btnRegister:
                // Register opens sign-up and closes this screen, so going back from sign-up does
                // not return here.
                changeActivity(SignUpActivity.class, false);
                finish();
                break;
            case R.id.txtForgotPassword:
                // The activity is passed in so that the dialog can work with this screen.
                ForgotPasswordDialog dialog = ForgotPasswordDialog.newInstance(this);
                dialog.show(getFragmentManager(), null);
                break;
        }
    }


    @Override
    public void onSocialInfoFetched(JSONObject data) {

        // Only the keys present in the profile are copied, so absent ones are simply missing from
        // the bundle rather than stored as null.
        Bundle b = new Bundle();

        try {
            if (data.has("first_name")) {
                b.putString("first_name", data.getString("first_name"));
            }
            if (data.has("last_name")) {
                b.putString("last_name", data.getString("last_name"));
            }
            if (data.has("id")) {
                b.putString("id", data.getString("id"));
            }
            if (data.has("email")) {
                b.putString("email", data.getString("email"));
            }
            if (data.has("hometown")) {
                b.putString("hometown", data.getString("hometown"));
            }

            // If the profile has no id, getString throws. The catch only prints the error, so no
            // login request is made and the loader is never shown.
            doSocialLogin(data.getString("id"), b);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadingStarted() {
        // The null check covers calls made while the progress view is not bound; the loading flag
        // is updated either way.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        loading = true;
    }

    @Override
    public void onLoadingFinished() {
        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);

        loading = false;
    }

    @Override
    public void onProgressUpdated(int percentLoaded) {

    }

    /**
     * This and hideSweetLoader delegate to the LoadingListener methods, so the loader and the
     * listener share one visible state and one loading flag.
     */
    public void showSweetLoader() {
        onLoadingStarted();
    }

    public void hideSweetLoader() {
        onLoadingFinished();
    }

    @Override
    public void onBackPressed() {

        // While a request is running, back presses only show a notice, so the screen stays until a
        // callback hides the loader.
        if (loading) {
            UIHelper.showShortToastInCenter(getApplicationContext(), getString(R.string.data_loading));
        } else {
            super.onBackPressed();
        }
    }

}
