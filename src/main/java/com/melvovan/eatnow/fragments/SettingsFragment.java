/*
 * Drives a settings screen with a sort-order spinner, a change-password entry and a push
 * notification switch kept in step with the server. onCreateView inflates and binds the views;
 * onViewCreated then attaches the listeners, fills the spinner and sets the switch from the stored
 * user. A spinner choice after the first callback pops the back stack and opens the home screen
 * with the matching sort field. A tap on the switch asks pushOnOff for the opposite of the stored
 * value, and only a success reply updates the user, saves it through prefHelper and moves the
 * switch.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.dialog.ChangePasswordDialog;
import com.melvovan.eatnow.ui.views.AnySwitchButton;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for both changePassBtn and notificationBtn, which setListeners
 * registers.
 */
public class SettingsFragment extends BaseSupportFragment implements View.OnClickListener {

    @InjectView(R.id.spinner_filter)
    Spinner spinnerFilter;
    @InjectView(R.id.changePassBtn)
    AnyTextView changePassBtn;
    @InjectView(R.id.notificationBtn)
    AnySwitchButton notificationBtn;

    private View parentView;
    /**
     * Counts onItemSelected calls on the fragment instance; only calls after the first are acted
     * on.
     */
    private int check;
    private boolean isSelected;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
        setFilterOptions();
        // user.getNotification() must not be null; "on" checks the switch and any other value
        // leaves it off.
        if (user.getNotification().equals("on")) notificationBtn.setChecked(true);
        else notificationBtn.setChecked(false);
    }

    private void setFilterOptions() {

        // Rows inflate item_filter_spinner and put each label into its txtview child.
        ArrayAdapter<String> mAdp = new ArrayAdapter<>(activityReference, R.layout.item_filter_spinner, R.id.txtview);
        // Order matters: onItemSelected maps positions 0 to 5 onto sort fields in exactly this
        // order.
        mAdp.add("Relevance");
        mAdp.add("Rating (Descending)");
        mAdp.add("Alphabetically (Ascending)");
        mAdp.add("Deliver / Pick Up Time");
        mAdp.add("delivery Fee");
        mAdp.add("Min. Order");
        spinnerFilter.setAdapter(mAdp);
        spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first call comes from the initial layout, not from the user
                check++;
                // For example, the layout's first call with position 0 makes check 1 and is
                // skipped; picking "Min. Order" next makes check 2, and position 5 gives
                // min_order.
                if (check > 1) {
                    String searchFilter = "";
                    if (position == 0) {
                        searchFilter = MainActivity.searchFields.relevance.toString();
                        isSelected = true;
                    } else if (position == 1) {
                        searchFilter = MainActivity.searchFields.rating.toString();
                        isSelected = true;
                    } else if (position == 2) {
                        searchFilter = MainActivity.searchFields.alpha.toString();
                        isSelected = true;
                    } else if (position == 3) {
                        searchFilter = MainActivity.searchFields.delivery_time.toString();
                        isSelected = true;
                    } else if (position == 4) {
                        searchFilter = MainActivity.searchFields.delivery_price.toString();
                        isSelected = true;
                    } else if (position == 5) {
                        searchFilter = MainActivity.searchFields.min_order.toString();
                        isSelected = true;
                    }

                    // Pops the back stack down to entry 1, then replaces the current screen with a
                    // home screen using the chosen sort field.
                    activityReference.popBackStackTillEntry(1);
                    activityReference.addDockableSupportFragmentReplace(HomeFragment.newInstance(searchFilter),
                            HomeFragment.class.getSimpleName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setListeners() {
        changePassBtn.setOnClickListener(this);
        notificationBtn.setOnClickListener(this);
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
        // The cast throws ClassCastException unless the host is MainActivity.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        // Hides the side menu and sets a back arrow whose tap pops this screen off the back stack;
        // the right and add buttons are hidden.
        getMainActivity().hideSideMenu();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Settings");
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
            case R.id.changePassBtn:
                // Only an account with an empty or null Facebook id gets the dialog; others get a
                // toast.
                if (Utils.isEmptyOrNull(user.getFb_id())) {
                    ChangePasswordDialog dialog = ChangePasswordDialog.newInstance(getActivity());
                    dialog.show(getFragmentManager(), null);
                } else
                    UIHelper.showShortToastInCenter(activityReference, "You are logged in from facebook,so you can't change password.");
                break;
            // The toggle reads the stored value, not the switch's own state. The switch, which
            // toggled itself on the tap, goes back to the stored value and is set to match only
            // after the server confirms.
            case R.id.notificationBtn:
                notificationBtn.setChecked(user.getNotification().equals("on"));
                if (user.getNotification().equals("on")) {
                    // The request asks for the opposite of the stored value, so "on" sends "off"
                    // and anything else sends "on".
                    pushOnOff("off");
                } else {
                    pushOnOff("on");
                }
                break;
        }
    }

    private void pushOnOff(final String status) {
        // The loader is hidden in both callbacks, before any status check.
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().pushOnOff(
                user.getUser_id(),
                status,
                user.getAccess_token(),
                new CallbackRetrofit<WebResponse<JSONObject>>() {
                    @Override
                    public void onSuccess(WebResponse<JSONObject> value, Response response) {
                        activityReference.hideSweetLoader();
                        // statusValue means the change took; tokenExpire ends the session; any
                        // other reply shows its message only when one is given, and the stored
                        // value stays as it was.
                        if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                            // The switch is gone when the user left before the reply.
                            if (status.equals("on")) {
                                user.setNotification("on");
                                if (getView() != null) notificationBtn.setChecked(true);
                            } else {
                                user.setNotification("off");
                                if (getView() != null) notificationBtn.setChecked(false);
                            }
                            // Saves the updated user so the value that onViewCreated and onClick
                            // read next time matches the server.
                            prefHelper.putUser(user);
                        } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                            activityReference.sessionExpire();
                        } else if (!Utils.isEmptyOrNull(value.getMessage())) {
                            UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        activityReference.hideSweetLoader();
                        // A failed request leaves the user's stored value and the switch
                        // unchanged.
                        UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
