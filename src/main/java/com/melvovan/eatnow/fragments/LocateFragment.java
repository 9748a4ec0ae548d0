/*
 * Lets the user choose a location, either by opening the address screen or by using the device's
 * current position. For the device position it first makes sure a user is stored, logging in a
 * guest account through demoLogin when preferences hold none. It then reverse-geocodes the
 * activity's latest location in a background task. When an address comes back, the coordinates and
 * a radius of 40 are saved to preferences, location updates stop, and the home list filtered by
 * relevance replaces this screen.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.LatLng;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.TitleBar;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocateFragment extends BaseSupportFragment implements View.OnClickListener {
    @InjectView(R.id.btnManually)
    ImageButton btnManually;
    @InjectView(R.id.btnLocateMe)
    ImageButton btnLocateMe;

    private View parentView;
    /**
     * Latest geocoding result, written by the background task and read in onPostExecute.
     */
    List<Address> address;
    /**
     * Holds the most recently started lookup task.
     */
    AsyncTask<LatLng, List<Address>, List<Address>> async;
    /**
     * Stored on the user after a successful lookup; HomeFragment later sends it with its listing
     * request.
     */
    int radius = 40;

    public static LocateFragment newInstance() {
        return new LocateFragment();
    }

    public LocateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_locate, container, false);
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
    }

    private void setListeners() {
        btnManually.setOnClickListener(this);
        btnLocateMe.setOnClickListener(this);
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
        // The cast requires the host to be MainActivity, whose location fields and loader methods
        // the buttons use.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        // Neither the title bar nor the side menu is shown while a location is being chosen.
        titleBar.hideTitleBar();
        getMainActivity().hideSideMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnManually:
                getMainActivity().addDockableSupportFragment(AddressFragment.newInstance(),
                        AddressFragment.class.getSimpleName());
                break;
            case R.id.btnLocateMe:
                // Location updates start on every tap, before the user check, so a fix may already
                // be there on the next tap if mCurrentLocation is still null now.
                activityReference.startUpdatesButtonHandler();
                // if user is not logged in get user details (dummy account for guest user)
                if (prefHelper.getUser() == null) {
                    // With no stored user, the guest login runs first and starts the lookup itself
                    // when it succeeds.
                    getDummyUserDetails();
                } else if ((activityReference.mCurrentLocation != null)) {
                    // The lookup runs in the background; onPostExecute carries on with its result.
                    async = new getAddress().execute(new LatLng(activityReference.mCurrentLocation.
                            getLatitude(), activityReference.mCurrentLocation.getLongitude()));
                } else
                    UIHelper.showShortToastInCenter(activityReference, "Please wait getting your location...");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * creating a demo user account to login
     */
    private void getDummyUserDetails() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().demoLogin(new CallbackRetrofit<WebResponse<User>>() {
            @Override
            public void onSuccess(WebResponse<User> value, retrofit.client.Response response) {
                activityReference.hideSweetLoader();
                // Only the success status stores the guest user and continues; other statuses do
                // nothing after the loader is hidden.
                if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                    // The user is saved before the lookup because onPostExecute reads it back to
                    // set the radius.
                    prefHelper.putUser(value.getResult());
                    if ((activityReference.mCurrentLocation != null)) {
                        async = new LocateFragment.getAddress().execute(new LatLng(activityReference.mCurrentLocation.
                                getLatitude(), activityReference.mCurrentLocation.getLongitude()));
                    } else
                        UIHelper.showShortToastInCenter(activityReference, "Please wait getting your location...");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");

            }
        });
    }

    /**
     * this asyntask runs in background and provides address of latitude and lognitude directly using client location
     */
    public class getAddress extends AsyncTask<LatLng, List<Address>, List<Address>> {
        /**
         * The geocoder uses the device's default locale, so the address text comes in that
         * language.
         */
        Geocoder geocoder = new Geocoder(activityReference, Locale.getDefault());

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<Address> doInBackground(LatLng... loc) {
            try {
                // Asks for at most one address for the first coordinate passed to execute; an
                // IOException leaves the field as it was.
                address = geocoder.getFromLocation(loc[0].getLatitude(), loc[0].getLongitude(),
                        // get just a single address.
                        1);
            } catch (IOException e) {
                // Catch network or other I/O problems.
                e.printStackTrace();
            }
            return address;
        }

        @Override
        protected void onPostExecute(List<Address> result) {
            // Runs on the main thread, so it can update preferences, the activity and its
            // fragments.
            address = result;
            activityReference.hideSweetLoader();
            if (address != null) {
                // save user location in prefHelper
                prefHelper.putLocation(new LatLng(activityReference.mCurrentLocation
                        .getLatitude
                                (), activityReference
                        .mCurrentLocation.getLongitude()));
                User user = prefHelper.getUser();
                // A stored user is present here, because the tap handler and the guest login each
                // start the task only after one has been saved.
                user.setRadius(radius);
                prefHelper.putUser(user);
                Log.e("location", "location: " + activityReference.mCurrentLocation.getLatitude() + "," +
                        "" + activityReference
                        .mCurrentLocation.getLongitude());
                // Location updates stop once a location has been saved.
                activityReference.stopUpdatesButtonHandler();
                // Replaces this screen with the home list filtered by relevance, whose listing
                // request uses the location and radius just saved.
                getMainActivity().addDockableSupportFragmentReplace(
                        HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()),
                        HomeFragment.class.getSimpleName());
            } else {
                try {
                    address = async.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
