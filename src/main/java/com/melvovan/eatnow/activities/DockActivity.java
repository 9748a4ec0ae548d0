package com.melvovan.eatnow.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melvovan.eatnow.interfaces.LoadingListener;

/**
 * Activity that shows its screens as fragments stacked in one container, given by
 * {@link #getDockFrameLayoutId()}. Every transaction goes on the back stack, so entry 0 is the
 * first screen shown.
 */
public abstract class DockActivity extends BaseActivity implements LoadingListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added fragments stay in the container: only the top one shows. A pop uncovers the one
        // beneath without resuming it again; resuming it lets it set its own title bar.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            private int count;

            @Override
            public void onBackStackChanged() {
                int now = getSupportFragmentManager().getBackStackEntryCount();
                Fragment top = getSupportFragmentManager().findFragmentById(getDockFrameLayoutId());
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment.getId() == getDockFrameLayoutId() && fragment.getView() != null) {
                        fragment.getView().setVisibility(fragment == top ? View.VISIBLE : View.GONE);
                    }
                }
                if (now < count && top != null && top.isResumed()) {
                    top.onResume();
                }
                count = now;
            }
        });
    }

    public abstract int getDockFrameLayoutId();

    public abstract boolean isLoggedIn();

    /**
     * Adds the fragment on top of the current one; Back removes it again.
     */
    public void addDockableSupportFragment(Fragment frag, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(getDockFrameLayoutId(), frag, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Replaces whatever the container shows with the fragment; Back brings the old content back.
     */
    public void addDockableSupportFragmentReplace(Fragment frag, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getDockFrameLayoutId(), frag, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Pops every entry above entryIndex, so entries 0 to entryIndex stay. Nothing happens when the
     * stack is not deeper than that.
     */
    public void popBackStackTillEntry(int entryIndex) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > entryIndex + 1) {
            manager.popBackStack(manager.getBackStackEntryAt(entryIndex).getId(), 0);
        }
    }

    /**
     * The first screen is an entry too, so Back on it closes the activity instead of leaving an
     * empty container.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
