/*
 * Lets the user pick a state and a city from dialogs, optionally type a street address, and turns
 * that into a stored location before opening the home screen. Clicks on the state, city and
 * show-restaurant views all arrive in onClick. Picking a state sets stateId, which the city dialog
 * needs, and blanks the city button and the address box. Show-restaurant checks the button texts,
 * picks a search radius and starts getLocationFromAddress, which geocodes the joined text off the
 * main thread. Its onPostExecute saves the location and radius into preferences, then pops the
 * back stack and shows HomeFragment.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.melvovan.eatnow.ui.dialog.CityDialog;
import com.melvovan.eatnow.ui.dialog.StatesDialog;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import java.util.List;

public class AddressFragment extends BaseSupportFragment implements View.OnClickListener {
    /**
     * The geocoding task started by the most recent show-restaurant click.
     */
    AsyncTask<String, LatLng, LatLng> async;
    @InjectView(R.id.stateBtn)
    AnyTextView stateBtn;
    @InjectView(R.id.cityBtn)
    AnyTextView cityBtn;
    @InjectView(R.id.btnShowRestaurant)
    ImageButton btnShowRestaurant;
    @InjectView(R.id.txtAddress)
    AnyEditTextView txtAddress;
    /**
     * Set from the lookup's result in onPostExecute, which stores it as the location.
     */
    LatLng loc;
    String city;
    String state;
    /**
     * Id from the states dialog, null until a state is picked there. setValues fills the names
     * from the stored user but not this id, so a state must still be picked before the city dialog
     * opens.
     */
    String stateId;
    boolean isLocateMe;
    /**
     * Radius stored on the user after a successful lookup: 15 when an address was typed, otherwise
     * 40.
     */
    int radius = 40;
    private View parentView;

    public AddressFragment() {

    }

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_address, container, false);
        // Binds the annotated view fields. They are null before this runs and again after
        // onDestroyView resets them.
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so the listeners and texts have targets.
        setListeners();
        setValues();
    }

    /**
     * Pre-fills the state and city only when both stored names are non-null and non-empty. Any
     * exception is printed, and the buttons keep their layout text.
     */
    private void setValues() {
        try {
            if ((user.getCity() != null && !user.getCity().equals("")) && (user.getState_name() != null && !user.getState_name().equals(""))) {
                city = user.getCity();
                state = user.getState_name();
                stateBtn.setText(state);
                cityBtn.setText(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListeners() {
        btnShowRestaurant.setOnClickListener(this);
        cityBtn.setOnClickListener(this);
        stateBtn.setOnClickListener(this);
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
        // A host activity that is not a MainActivity makes this cast throw ClassCastException.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hides the side menu and shows the title bar with a back arrow that pops the back stack, with
     * no right or add button.
     */
    @Override
    public void setTitleBar(TitleBar titleBar) {
        getMainActivity().hideSideMenu();
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Address");
        titleBar.hideRightButton();
        titleBar.hideAddButton();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().popBackStack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stateBtn:
                // Choosing a state stores its id and name and blanks the city button and address
                // box. The city field itself keeps its old value until the next show-restaurant
                // click reads the button.
                final StatesDialog stateDialog = StatesDialog.newInstance(activityReference);
                stateDialog.setStateButtonClicked(new StatesDialog.onStateButtonClicked() {
                    @Override
                    public void onClicked(String value, String id) {
                        stateId = id;
                        stateBtn.setText(value);
                        state = value;
                        cityBtn.setText("");
                        txtAddress.setText("");

                    }
                });
                stateDialog.show(getFragmentManager(), null);
                break;
            case R.id.cityBtn:
                // The city dialog is built from stateId, so without one only a toast is shown.
                if (stateId != null) {
                    CityDialog cityDialog = CityDialog.newInstance(activityReference, stateId);
                    cityDialog.setStateButtonClicked(new CityDialog.onStateButtonClicked() {
                        @Override
                        public void onClicked(String value) {
                            AddressFragment.this.cityBtn.setText(value);
                            city = value;
                        }
                    });
                    cityDialog.show(getFragmentManager(), null);
                } else
                    UIHelper.showShortToastInCenter(activityReference, "Please select state first.");
                break;
            case R.id.btnShowRestaurant:
                String address = txtAddress.getText().toString();
                // Both names are re-read from the buttons, so the query uses whatever the buttons
                // show, whether pre-filled or picked.
                state = stateBtn.getText().toString();
                city = cityBtn.getText().toString();
                // An empty text and the literal "State" both count as no choice. The same holds
                // for "City" on the next check.
                if (!stateBtn.getText().toString().equals("") && !stateBtn.getText().toString().equals("State")) {
                    if (!cityBtn.getText().toString().equals("") && !cityBtn.getText().toString().equals("City")) {
                        if (!address.equals("")) {
                            // A typed address narrows the radius. For example, with "Main St" the
                            // radius is 15, and with an empty box it is 40.
                            radius = 15;
                        } else {
                            radius = 40;
                        }
                        // Stays disabled until onPostExecute turns it back on, so repeated taps
                        // cannot start overlapping lookups while the view exists.
                        btnShowRestaurant.setEnabled(false);

                        // Query is "address,city,state". For example address "A", city "C", state
                        // "S" gives "A,C,S". An empty address gives ",C,S". The lookup runs in the
                        // background and onPostExecute carries on with its result.
                        async = new getLocationFromAddress().execute(address + "," + city + "," + state);
                    } else {
                        UIHelper.showShortToastInCenter(activityReference, getString(R.string.valid_city_));
                    }
                } else {
                    UIHelper.showShortToastInCenter(activityReference, getString(R.string.valid_state_));
                }
                break;

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Geocodes one query string off the main thread and returns the first match's coordinates, or
     * null when nothing matched or the lookup threw.
     */
    public class getLocationFromAddress extends AsyncTask<String, LatLng, LatLng> {

        /**
         * Created together with the task on the main thread, with the activity as its context.
         */
        Geocoder coder = new Geocoder(activityReference);
        List<android.location.Address> address;
        LatLng latLng = null;

        @Override
        protected void onPreExecute() {
            activityReference.showSweetLoader();
        }

        @Override
        protected LatLng doInBackground(String... place) {


            try {
                // Asks for up to 5 matches, but only the first is used.
                address = coder.getFromLocationName(place[0], 5);
                if (address == null)
                    return null;
                else {
                    if (address.size() > 0) {
                        android.location.Address first = address.get(0);
                        if (first != null) {
                            latLng = new LatLng(first.getLatitude(), first.getLongitude());
                        }
                    }
                }
            } catch (Exception ex) {
                // An exception is only printed, and latLng, still null, is returned. onPostExecute
                // treats that the same as no match.
                ex.printStackTrace();
            }
            return latLng;
        }

        @Override
        protected void onPostExecute(LatLng result) {
            // Loader and button are restored on both success and failure. The button is gone when
            // the user left the screen while the lookup ran.
            activityReference.hideSweetLoader();
            if (getView() != null) btnShowRestaurant.setEnabled(true);

            if (result != null) {
                latLng = result;
                loc = result;
                // Stores a copy of loc, which holds the same value as result.
                prefHelper.putLocation(new LatLng(loc.getLatitude(), loc.getLongitude()));

                // The radius chosen at click time is written onto the saved user.
                User user = prefHelper.getUser();
                user.setRadius(radius);
                prefHelper.putUser(user);

                // Pops the back stack to entry 1, then puts a HomeFragment, built with the
                // relevance search field name, in place.
                getMainActivity().popBackStackTillEntry(1);
                getMainActivity().addDockableSupportFragmentReplace(
                        HomeFragment.newInstance(MainActivity.searchFields.relevance.toString())
                        , HomeFragment.class.getSimpleName());


            } else {
                // With no match the user is asked to retry. The button was already re-enabled
                // above.
                UIHelper.showShortToastInCenter(activityReference, "Please wait getting location...,\n or enter correct location.");
                try {
                    loc = async.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
