package com.melvovan.eatnow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melvovan.eatnow.helpers.BasePreferenceHelper;

/**
 * Base of every activity. It owns the preference helper and the plain ways of opening another
 * activity.
 */
public class BaseActivity extends FragmentActivity {

    public BasePreferenceHelper prefHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, because fragments restored there already read it.
        prefHelper = new BasePreferenceHelper(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * CLEAR_TOP removes activities above the target if it is already in the task. Passing true
     * also finishes this activity.
     */
    public <T> void changeActivity(Class<T> cls, boolean finishThis) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (finishThis)
            finish();
    }

    /**
     * Opens the activity with the given extras; this activity stays open.
     */
    public <T> void changeActivity(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
