package com.melvovan.eatnow.activities;

import org.json.JSONObject;

import stubs.facebook.FacebookSignIn;

/**
 * Activity (despite the name) that signs in with Facebook and hands the fetched profile to
 * {@link #onSocialInfoFetched(JSONObject)}.
 */
public abstract class FacebookBaseFragment extends BaseActivity {

    public void loginWithFacebook() {
        FacebookSignIn.login(this, new FacebookSignIn.Callback() {
            @Override
            public void onProfile(JSONObject profile) {
                onSocialInfoFetched(profile);
            }
        });
    }

    /**
     * Called on the main thread with the profile: id, first_name, last_name, email.
     */
    public abstract void onSocialInfoFetched(JSONObject data);
}
