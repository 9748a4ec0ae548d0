/*
 * Shows a start screen whose one button leads to LocateFragment. A click on btnLetStart checks
 * prefHelper for a stored user: with one, LocateFragment is added at once; without one, demoLogin
 * runs first, the returned user is stored, and only then is LocateFragment added. Bindings made in
 * onCreateView are released in onDestroyView. The host must be MainActivity, because onAttach
 * casts it into activityReference, which the login callbacks use for the loader.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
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
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.TitleBar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadyFragment extends BaseSupportFragment implements View.OnClickListener {
    @InjectView(R.id.btnLetStart)
    ImageButton btnLetStart;
    private View parentView;

    public static ReadyFragment newInstance() {
        return new ReadyFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_ready, container, false);
        ButterKnife.inject(this, parentView);

        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
    }

    private void setListeners() {
        btnLetStart.setOnClickListener(this);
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
        // The cast throws ClassCastException for any other host activity.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        titleBar.hideTitleBar();
        getMainActivity().hideSideMenu();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLetStart:
                // With no stored user, the next screen is opened only from the login callback,
                // after a user has been stored.
                if (prefHelper.getUser() == null){
                    getDummyUserDetails();
                }
                else {
                    getMainActivity().addDockableSupportFragment(LocateFragment.newInstance(), LocateFragment.class.getSimpleName());
                }
                break;
        }
    }

    private void getDummyUserDetails() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().demoLogin(new CallbackRetrofit<WebResponse<User>>() {
            @Override
            public void onSuccess(WebResponse<User> userWebResponse, Response response) {
                activityReference.hideSweetLoader();
                // Only a response equal to statusValue stores the user and moves on; any other
                // value just hides the loader and leaves this screen as it was, with no message.
                if (userWebResponse.getResponse().equals(WebServiceFactory.statusValue)) {
                    prefHelper.putUser(userWebResponse.getResult());
                    getMainActivity().addDockableSupportFragment(LocateFragment.newInstance(), LocateFragment.class.getSimpleName());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // The loader is hidden first so a failed call does not leave it showing; the
                // button can then be pressed again.
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls btnLetStart; setListeners attaches the listener again to the next view that is
        // created.
        ButterKnife.reset(this);
    }
}
