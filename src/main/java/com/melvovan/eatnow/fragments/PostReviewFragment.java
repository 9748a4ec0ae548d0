/*
 * Lets the signed-in user write a review for one restaurant branch and send it to the server.
 * newInstance stores the branch as Gson JSON in the arguments. onCreateView binds the views, and
 * init decodes the branch and fills the header fields from it and from the user. A click on the
 * post button sends the description with the user's id, token and the branch and restaurant ids,
 * then closes the screen on success. The host must be MainActivity, because onAttach casts to it.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostReviewFragment extends BaseSupportFragment {
    /**
     * Decoded in init from the arguments; postReview reads the branch and restaurant ids from it,
     * so a post depends on init having run.
     */
    private Branch branchModel;

    /**
     * The branch is kept in the arguments, so a fragment the system recreates has it too; init
     * reads it back into branchModel during onCreateView.
     */
    public static PostReviewFragment newInstance(Branch branch) {
        PostReviewFragment frag = new PostReviewFragment();
        Bundle args = new Bundle();
        args.putString("branch", new Gson().toJson(branch));
        frag.setArguments(args);
        return frag;
    }

    public PostReviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_review, container, false);
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    /**
     * Must run after ButterKnife.inject, because it writes into the bound text views; the name and
     * email fields show the current user's stored details.
     */
    private void init() {
        branchModel = new Gson().fromJson(getArguments().getString("branch"), Branch.class);
        txtRestaurants.setText(branchModel.getResturant_name());
        txtFname.setText(user.getFirst_name());
        txtLname.setText(user.getLast_name());
        txtEmail.setText(user.getEmail());
        setTitleName("Post Review");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null so they are not used after the layout is gone; onCreateView
        // binds them again.
        ButterKnife.reset(this);
    }

    public BasePreferenceHelper prefHelper;


    @InjectView(R.id.txt_fname)
    AnyTextView txtFname;
    @InjectView(R.id.txt_lname)
    AnyTextView txtLname;
    @InjectView(R.id.txt_email)
    AnyTextView txtEmail;
    @InjectView(R.id.txt_restaurants)
    AnyTextView txtRestaurants;
    @InjectView(R.id.edit_desc)
    AnyEditTextView editDesc;

    @OnClick(R.id.btn_post)
    public void onClick() {
        postReview();
    }

    private void postReview() {
        activityReference.showSweetLoader();
        // The description is sent exactly as typed, so an empty field is posted as an empty
        // string.
        WebServiceFactory.getInstance().postReview(user.getUser_id(), user.getAccess_token(), branchModel.getBranch_id(), branchModel.getResturant_id(), editDesc.getText().toString(), new CallbackRetrofit<WebResponse<JSONObject>>() {
            @Override
            public void onSuccess(WebResponse<JSONObject> value, Response response) {
                activityReference.hideSweetLoader();
                // Success is matched ignoring case, but the token-expire status must match
                // exactly; any other status only hides the loader and leaves the form open.
                if(value.getResponse().equalsIgnoreCase("Success")) {
                    Toast.makeText(getActivity(), "Review submit successfully", Toast.LENGTH_SHORT).show();
                    getMainActivity().popBackStack();
                }else if(value.getResponse().equals(WebServiceFactory.tokenExpire))
                    activityReference.sessionExpire();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // The form stays open so the user can post again.
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityReference = (MainActivity) activity;
    }
}
