/*
 * Hosts the app's main screen. It inflates the dock layout, binds its views, and swaps fragments
 * into the dock frame when the user taps the side drawer. onResume rebuilds the drawer's groups
 * and children from the stored login status. The group click handler depends on that build order
 * and tells the guest layout from the logged-in one by counting groups. The loading calls toggle a
 * flag that blocks back navigation, and location listening keeps the newest fix in
 * mCurrentLocation. Logout and session expiry both wipe stored user data before opening the
 * sign-in screen.
 */
package com.melvovan.eatnow.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.adapters.ExpandableSideMenuAdapter;
import com.melvovan.eatnow.constants.APIConstants;
import com.melvovan.eatnow.entities.DrawerItem;
import com.melvovan.eatnow.fragments.AdvanceSearchFragment;
import com.melvovan.eatnow.fragments.CheckInsFragment;
import com.melvovan.eatnow.fragments.FavoriteFragment;
import com.melvovan.eatnow.fragments.HomeFragment;
import com.melvovan.eatnow.fragments.LocateFragment;
import com.melvovan.eatnow.fragments.MyReviewFragment;
import com.melvovan.eatnow.fragments.NotificationFragment;
import com.melvovan.eatnow.fragments.OrderFragment;
import com.melvovan.eatnow.fragments.ProfileFragment;
import com.melvovan.eatnow.fragments.ReadyFragment;
import com.melvovan.eatnow.fragments.SettingsFragment;
import com.melvovan.eatnow.helpers.NetworkHelper;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.dialog.DialogFactory;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ArrayListAdapter;
import com.melvovan.eatnow.ui.views.TitleBar;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends DockActivity, which supplies the fragment helpers, the loading callbacks overridden
 * below and the inherited prefHelper used for login state.
 */
public class MainActivity extends DockActivity implements ExpandableSideMenuAdapter.onItemSelectListner {
    /**
     * Together with the next constant, passed to requestLocationUpdates: at least 1 metre of
     * movement and 1000 ms between updates.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    /**
     * The two values setMode stores in CURRENT_MODE_OF_APP, depending on network availability.
     */
    private static final int MODE_ON_CACHE = 0;
    private static final int MODE_ON_NETWORK = 1;
    /**
     * Static handle to the most recently created instance, set in onCreate and used as the context
     * when hiding the soft keyboard.
     */
    private static MainActivity mContext;
    public Location location;
    /**
     * These fields are assigned by MainActivity$$ViewInjector from outside the class, so they must
     * not be private.
     */
    @InjectView(R.id.drawer_frame)
    public LinearLayout drawerFrame;
    @InjectView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @InjectView(R.id.left_drawer)
    public ExpandableListView drawerListView;
    @InjectView(R.id.header_main)
    public TitleBar titleBar;
    @InjectView(R.id.mainFrameLayout)
    FrameLayout mainFrameLayout;
    @InjectView(R.id.popOverContainer)
    RelativeLayout popOverContainer;
    @InjectView(R.id.progressBar)
    FrameLayout progressBar;
    @InjectView(R.id.mainLayout)
    RelativeLayout mainLayout;
    /**
     * True between onLoadingStarted and onLoadingFinished; while it is set, onBackPressed refuses
     * to navigate.
     */
    public boolean loading;
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and keeps its value across activity recreation
     * while the process lives.
     */
    private static int CURRENT_MODE_OF_APP;
    private ArrayListAdapter<DrawerItem> drawerAdapter;
    /**
     * Insertion order is preserved, so the group index a drawer tap reports equals the order of
     * the put calls in Drawer.
     */
    private LinkedHashMap<DrawerItem, List<DrawerItem>> menus = new LinkedHashMap<>();
    private ExpandableListAdapter listAdapter;
    private ArrayList<DrawerItem> menuItemsTitle = new ArrayList<>();
    private Context context = this;
    /**
     * Newest fix from the listener or from last-known lookups; stays null until one arrives.
     */
    public Location mCurrentLocation;
    private LocationManager locationManager;
    /**
     * Only records each fix; provider status, enable and disable events are ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            mCurrentLocation = loc;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Sort keys; toString yields the constant name, for example "relevance", which is passed to
     * HomeFragment.newInstance.
     */
    public static enum searchFields {
        relevance, rating, min_order, delivery_time, alpha, delivery_price
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so the static handle points at this instance before any later code reads
        // it.
        mContext = this;
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dock);
        // Must follow setContentView, because the injector looks views up in the inflated layout.
        ButterKnife.inject(this);
        titleBar = (TitleBar) findViewById(R.id.header_main);
        FragmentManager.enableDebugLogging(false);
        //handling of click on group menu of expandablelistview
        drawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.e("abc", "groupPosition " + groupPosition);
                // Four groups means the guest layout from Drawer: Advance Search, Location update,
                // Restaurants and Login. The logged-in layout has nine groups, so the same index
                // can mean different screens.
                if (menus.size() == 4) {
                    switch (groupPosition) {

                        case 0:
                            addDockableSupportFragment(AdvanceSearchFragment.newInstance(), AdvanceSearchFragment.class.getSimpleName());
                            break;
                        case 1:
                            // Calls popBackStackTillEntry(0) before adding the locate screen,
                            // whereas search is simply stacked on top of whatever is showing.
                            popBackStackTillEntry(0);
                            addDockableSupportFragment(LocateFragment.newInstance(), LocateFragment.class.getSimpleName());
                            break;
                        case 2:
                            // Replaces the current content instead of stacking, then sets the
                            // heading to match.
                            addDockableSupportFragmentReplace(HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()), HomeFragment.class.getSimpleName());
                            titleBar.setHeadingText("Restaurants");
                            break;
                        case 3:
                            // Passing false leaves this activity running underneath the sign-in
                            // screen.
                            changeActivity(SignInActivity.class, false);
                            break;
                        default:
                            return false;
                    }

                } else {
                    // In the logged-in layout, indices 3 and 4 are the groups with children. They
                    // hit default and return false without closing the drawer, so the list expands
                    // or collapses them.
                    switch (groupPosition) {

                        case 0:
                            addDockableSupportFragment(AdvanceSearchFragment.newInstance(), AdvanceSearchFragment.class.getSimpleName());
                            break;
                        case 1:
                            popBackStackTillEntry(0);
                            addDockableSupportFragment(LocateFragment.newInstance(), LocateFragment.class.getSimpleName());
                            break;
                        case 2:
                            addDockableSupportFragmentReplace(HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()), HomeFragment.class.getSimpleName());
                            titleBar.setHeadingText("Restaurants");
                            break;
                        case 5:
                            addDockableSupportFragment(ProfileFragment.newInstance(), ProfileFragment.class.getSimpleName());
                            break;
                        case 6:
                            addDockableSupportFragment(SettingsFragment.newInstance(), SettingsFragment.class.getSimpleName());
                            break;
                        case 7:
                            drawerLayout.closeDrawer(Gravity.START);
                            addDockableSupportFragment(NotificationFragment.newInstance(), NotificationFragment.class.getSimpleName());
                            break;
                        case 8:
                            // Logout runs only after the user confirms in the quit dialog.
                            DialogFactory.createQuitDialog(MainActivity.this, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logout();
                                }
                            }, R.string.logout_string).show();
                            break;
                        default:
                            return false;
                    }
                }
                // Closes the drawer after a handled tap; returning false lets ExpandableListView
                // still apply its default group handling.
                drawerLayout.closeDrawer(Gravity.START);
                return false;
            }
        });

        //handling of click on child menu of expandablelistview
        drawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children exist only in logged-in groups 3 (reviews) and 4 (orders), and child
                // positions follow the child list order built in Drawer.
                if (groupPosition == 3 && childPosition == 0) {
                    addDockableSupportFragment(new CheckInsFragment(), CheckInsFragment.class.getSimpleName());
                    titleBar.setHeadingText("Check Ins");
                } else if (groupPosition == 3 && childPosition == 1) {
                    addDockableSupportFragment(new MyReviewFragment(), MyReviewFragment.class.getSimpleName());
                    titleBar.setHeadingText("Review List");
                } else if (groupPosition == 3 && childPosition == 2) {
                    addDockableSupportFragment(new FavoriteFragment(), FavoriteFragment.class.getSimpleName());
                    titleBar.setHeadingText("Favorites");
                } else if (groupPosition == 4) {
                    // Child positions 0, 1 and 2 map to dinein, ordertogo and delivery, the same
                    // order as myOrderChildMenus.
                    APIConstants.orderType orderType = null;
                    if (childPosition == 0) {
                        orderType = APIConstants.orderType.dinein;
                    } else if (childPosition == 1) {
                        orderType = APIConstants.orderType.ordertogo;
                    } else if (childPosition == 2) {
                        orderType = APIConstants.orderType.delivery;
                    }
                    titleBar.setHeadingText("My Orders");
                    addDockableSupportFragment(OrderFragment.newInstance(orderType), OrderFragment.class.getSimpleName());
                }

                drawerLayout.closeDrawer(Gravity.START);
                return false;
            }
        });

        // Runs after the listeners are set and chooses the first screens to show.
        getGCMNotification();
    }

    /**
     * Default start screen, used when the launch intent carries no extras.
     */
    public void initFragments() {
        addDockableSupportFragment(ReadyFragment.newInstance(), ReadyFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first makes the map reflect only the current login status, so onGroupClick's
        // size check sees 4 or 9.
        menus.clear();
        Drawer();
    }

    /*======For Handling GCM Notification details=====*/
    private void getGCMNotification() {
        // Any extras bundle at all is treated as a notification launch. Home is added before
        // notifications so that going back from notifications lands on Home.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            addDockableSupportFragment(HomeFragment.newInstance(searchFields.relevance.toString()), HomeFragment.class.getSimpleName());
            addDockableSupportFragment(NotificationFragment.newInstance(), NotificationFragment.class.getSimpleName());
        } else {
            initFragments();
        }
    }

    public void Drawer() {
        // The returned user is not used here; the layout depends only on getLoginStatus below.
        prefHelper.getUser();


        List<DrawerItem> myOrderChildMenus = new ArrayList<>();
        myOrderChildMenus.add(new DrawerItem("Dine in", ContextCompat.getDrawable(context, R.drawable.bulits)));
        myOrderChildMenus.add(new DrawerItem("Order to go", ContextCompat.getDrawable(context, R.drawable.bulits)));
        myOrderChildMenus.add(new DrawerItem("Delivery", ContextCompat.getDrawable(context, R.drawable.bulits)));

        List<DrawerItem> retaurantsReveiewChildMenus = new ArrayList<>();
        retaurantsReveiewChildMenus.add(new DrawerItem("Check In", ContextCompat.getDrawable(context, R.drawable.bulits)));
        retaurantsReveiewChildMenus.add(new DrawerItem("Review", ContextCompat.getDrawable(context, R.drawable.bulits)));
        retaurantsReveiewChildMenus.add(new DrawerItem("Favorite", ContextCompat.getDrawable(context, R.drawable.bulits)));

        // One empty list is shared as the child list of every leaf group, so it must never be
        // modified. The adapter sees zero children for those groups.
        ArrayList<DrawerItem> empty = new ArrayList<>();
        // Login status picks the layout. The guest branch must keep exactly four groups for
        // onGroupClick's check to work.
        if (prefHelper.getLoginStatus()) {

            menus.put(new DrawerItem("Advance Search", ResourcesCompat.getDrawable(context.getResources(),R.drawable.menu_icon_search,null)), empty);
            menus.put(new DrawerItem("Location update", ContextCompat.getDrawable(context, R.drawable.menu_icon_location)), empty);
            menus.put(new DrawerItem("Restaurants", ContextCompat.getDrawable(context, R.drawable.menu_icon_resturants)), empty);
            menus.put(new DrawerItem("Restaurants Review", ContextCompat.getDrawable(context, R.drawable.menu_icon_review)), retaurantsReveiewChildMenus);
            menus.put(new DrawerItem("My Orders", ContextCompat.getDrawable(context, R.drawable.menu_icon_myorders)), myOrderChildMenus);
            menus.put(new DrawerItem("Profile", ContextCompat.getDrawable(context, R.drawable.menu_icon_profile)), empty);
            menus.put(new DrawerItem("Settings", ContextCompat.getDrawable(context, R.drawable.menu_icon_settings)), empty);
            menus.put(new DrawerItem("Notifications", ContextCompat.getDrawable(context, R.drawable.menu_icon_notification)), empty);
            menus.put(new DrawerItem("Logout", ContextCompat.getDrawable(context, R.drawable.menu_icon_logout)), empty);
        } else {

            menus.put(new DrawerItem("Advance Search", ResourcesCompat.getDrawable(context.getResources(),R.drawable.menu_icon_search,null)), empty);
            menus.put(new DrawerItem("Location update", ContextCompat.getDrawable(context, R.drawable.menu_icon_location)), empty);
            menus.put(new DrawerItem("Restaurants", ContextCompat.getDrawable(context, R.drawable.menu_icon_resturants)), empty);
            menus.put(new DrawerItem("Login", ContextCompat.getDrawable(context, R.drawable.menu_icon_logout)), empty);
        }

        // Snapshots the group keys in insertion order; the adapter gets both this list and the map
        // of children.
        menuItemsTitle = new ArrayList<>(menus.keySet());
        listAdapter = new ExpandableSideMenuAdapter(this, menuItemsTitle, menus, this);
        drawerListView.setAdapter(listAdapter);

    }

    /**
     * Listens on the GPS and network providers that are enabled and starts from their last known
     * fix, if any.
     */
    public void startUpdatesButtonHandler() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Visits GPS first, then network, registering every enabled provider. If both have
        // last-known fixes, the network fix overwrites the GPS one because it is read second.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null)
                    mCurrentLocation = last;
            }
        }
    }

    public void stopUpdatesButtonHandler() {
        // locationManager is null when updates were never started, so nothing is removed in that
        // case.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
    }

    /**
     * Locking the drawer closed stops an edge swipe from reopening it while it is hidden.
     */
    public void hideSideMenu() {
        drawerLayout.closeDrawer(Gravity.START);
        UIHelper.hideSoftKeyboard(mContext, titleBar);
        drawerFrame.setVisibility(View.INVISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Unlocking lets the user swipe the drawer open again.
     */
    public void visibleSideMenu() {
        UIHelper.hideSoftKeyboard(mContext, titleBar);
        drawerFrame.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setMainbackground(int resourceId) {
        mainLayout.setBackgroundResource(resourceId);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Stores the result in the static mode field, so every instance sees the latest check.
     */
    public void setMode() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            CURRENT_MODE_OF_APP = MODE_ON_NETWORK;
        } else {
            CURRENT_MODE_OF_APP = MODE_ON_CACHE;
        }
    }

    @Override
    public void onLoadingStarted() {
        // Skipped when the views are not yet bound; in that case loading is not set either, so
        // back navigation stays enabled.
        if (mainFrameLayout != null) {
            mainFrameLayout.setVisibility(View.VISIBLE);
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            loading = true;
        }
    }

    @Override
    public void onLoadingFinished() {
        // Dereferences mainFrameLayout directly, so it assumes the views are already bound.
        // Clearing loading re-enables back navigation.
        mainFrameLayout.setVisibility(View.VISIBLE);
        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
        loading = false;
    }

    /**
     * Alias for onLoadingStarted; hideSweetLoader mirrors it for onLoadingFinished.
     */
    public void showSweetLoader() {
        onLoadingStarted();
    }

    public void hideSweetLoader() {
        onLoadingFinished();
    }

    @Override
    public void onProgressUpdated(int percentLoaded) {

    }

    @Override
    public int getDockFrameLayoutId() {
        return R.id.mainFrameLayout;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    /**
     * Opens cls and, when moveForward is true, finishes this activity so back cannot return to it.
     */
    public <T> void changeActivity(Class<T> cls, boolean moveForward) {
        Intent mIntent = new Intent(this, cls);
        // If cls is already in the task, the activities above it are closed instead of a new copy
        // being stacked.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        // Must follow startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        if (moveForward)
            finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void popBackStack() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.popBackStack();
        }

    }

    @Override
    public void onBackPressed() {
        // While loading, back shows a toast instead of navigating, so a screen is not left
        // mid-request.
        if (!loading) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                super.onBackPressed();
            }
        } else {
            UIHelper.showShortToastInCenter(getApplicationContext(), getString(R.string.data_loading));
        }
    }

    /**
     * Shows a dialog, and its OK button wipes the stored session and moves to sign-in with this
     * activity finished.
     */
    public void sessionExpire() {

        new AlertDialog.Builder(this)
                .setTitle("Invalid Token")
                .setMessage("Your Session has been Expired")

                        // Set text for the positive button and the corresponding
                        // OnClickListener when it is clicked
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears preferences, then explicitly sets the login status to false and
                        // removes the user, the same steps as a successful logout.
                        prefHelper.clear();
                        prefHelper.setLoginStatus(false);
                        prefHelper.removeUser();
                        changeActivity(SignInActivity.class, true);
                    }
                })
                .show();

    }

    @Override
    public void onItemSelect(int headerPosition, int childPosition) {


    }

    /**
     * Shows the loader and sends the stored user id and access token to the logout service. Both
     * callbacks hide the loader again.
     */
    private void logout() {
        showSweetLoader();
        WebServiceFactory.getInstance().logout(prefHelper.getUser().getUser_id(), prefHelper.getUser().getAccess_token(), new CallbackRetrofit<WebResponse<JSONObject>>() {
            @Override
            public void onSuccess(WebResponse<JSONObject> jsonObjectWebResponse, Response response) {
                hideSweetLoader();
                // A status match ends the session locally, a token-expired code opens the expiry
                // dialog, and any other response only shows its message when it is not empty.
                if (jsonObjectWebResponse.getResponse().equals(WebServiceFactory.statusValue)) {
                    prefHelper.clear();
                    prefHelper.setLoginStatus(false);
                    prefHelper.removeUser();
                    changeActivity(SignInActivity.class, true);
                } else if (jsonObjectWebResponse.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    sessionExpire();
                } else if (!Utils.isEmptyOrNull(jsonObjectWebResponse.getMessage())) {
                    UIHelper.showShortToastInCenter(MainActivity.this, jsonObjectWebResponse.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Hiding the loader on failure as well clears the loading flag, so back navigation
                // is not left blocked.
                hideSweetLoader();
                UIHelper.showShortToastInCenter(MainActivity.this, "Could not connect to server, Please try again later.");
            }
        });

    }


}
