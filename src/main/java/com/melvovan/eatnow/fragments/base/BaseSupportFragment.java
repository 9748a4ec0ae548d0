package com.melvovan.eatnow.fragments.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.DockActivity;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.helpers.BasePreferenceHelper;
import com.melvovan.eatnow.helpers.TransformationHelper;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.WebService;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.transformation.TransformationType;
import com.melvovan.eatnow.ui.views.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Base class for all v4support framework Fragments.
 */
public class BaseSupportFragment extends Fragment {
    /**
     * Instance of web service interface. It is static, so one instance is shared by every fragment
     * and kept across fragment instances.
     */
    public static WebService webService;
    public static final String TAG = BaseSupportFragment.class.getSimpleName();
    protected MainActivity activityReference;
    protected User user;
    // Class level variables
    protected Handler handler = new Handler();
    protected Activity ctx;
    public DockActivity myDockActivity;
    public BasePreferenceHelper prefHelper;
    private boolean isLoading;
    /**
     * Only logs whether wifi and mobile are connected and changes no state. getNetworkInfo can
     * return null for a network type, hence the checks.
     */
    protected BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean wifi = false;
            boolean mobile = false;
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null)
                wifi = info.isConnected();
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null)
                mobile = info.isConnected();
            Log.d("NETWORK STATUS", "wifi==" + wifi + " & mobile==" + mobile);

        }
    };

    /**
     * Overrides <code>Fragment.onCreate(Bundle)</code> to do some neccessary
     * initialisations.
     * <p/>
     * <p>
     * This is an optional override for derivatives. It is not abstract though,
     * because there is no point in forcing developers to override it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createClient runs before webService is assigned, so on the first fragment an override
        // sees webService as null.
        createClient();
        if (webService == null) {
            webService = WebServiceFactory.getInstance();
        }
        // ctx is not set until onActivityCreated, so here getMainActivity falls back to
        // getActivity(). The host must be a MainActivity.
        prefHelper = getMainActivity().prefHelper;
        // If getUser throws, user stays null. onActivityCreated reads it again without a guard.
        try {
            user = prefHelper.getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setUser
     *
     * @param user {@link com.melvovan.eatnow.entities.User}
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Overrides <code>Fragment.onActivityCreated(Bundle)</code> to do some
     * neccessary initialisations.
     * <p/>
     * <p>
     * This is an optional override for derivatives. It is not abstract though,
     * because there is no point in forcing developers to override it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = getActivity();
        myDockActivity = getDockActivity();
        prefHelper = getMainActivity().prefHelper;
        user = prefHelper.getUser();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again so a screen that stays open across a sign-in acts for the signed-in user.
        user = prefHelper.getUser();

        // Assumes a MainActivity host. The title bar is rebuilt on every resume so the visible
        // fragment sets its own buttons and heading.
        setTitleBar(((MainActivity) getDockActivity()).titleBar);

    }


    /**
     * To be overriden by derivatives to set thir own title bars.
     *
     * @param titleBar Instance of titleBar
     */
    public void setTitleBar(TitleBar titleBar) {
        titleBar.showTitleBar();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * To be overriden by derivatives who want to initialize their own web
     * service clients.
     */
    protected void createClient() {
    }

    /**
     * Overrides <code>Fragment.onPause()</code> to hide the soft keyboard.
     * <p/>
     * <p>
     * This is an optional override for derivatives. It is not abstract though,
     * because there is no point in forcing developers to override it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard only when a window and decor view exist.
        if (getDockActivity().getWindow() != null) {
            if (getDockActivity().getWindow().getDecorView() != null)
                UIHelper.hideSoftKeyboard(getDockActivity(), getDockActivity().getWindow().getDecorView());
        }
    }

    /**
     * Called by a dockable fragment when loading (usually in a worker thread)
     * is started.
     */
    public void loadingStarted() {
        getDockActivity().onLoadingStarted();
        isLoading = true;
    }

    /**
     * Called by a dockable fragment when loading (usually in a worker thread)
     * has finished.
     */
    public void loadingFinished() {
        // Unlike loadingStarted, this tolerates a detached fragment and still clears the flag.
        if (getDockActivity() != null) {
            getDockActivity().onLoadingFinished();
        }
        isLoading = false;
    }

    /**
     * Returns the current dockable activity.
     *
     * @return the hosting {@link DockActivity}
     */
    protected DockActivity getDockActivity() {
        return (DockActivity) getActivity();
    }

    /**
     * Uses the activity cached in onActivityCreated when set, otherwise getActivity(), which is
     * null when detached.
     */
    protected MainActivity getMainActivity() {
        if (ctx != null)
            return (MainActivity) ctx;
        else
            return (MainActivity) getActivity();
    }

    /**
     * Returns null until onActivityCreated has run.
     */
    protected Activity getBaseActivity() {
        return ctx;
    }

    /**
     * GetTitleBar
     *
     * @return {@link com.melvovan.eatnow.ui.views.TitleBar}
     */
    protected TitleBar getTitleBar() {
        return getMainActivity().titleBar;
    }

    /**
     * GetTitleName
     *
     * @return {@link String}
     */
    public String getTitleName() {
        return "";
    }

    /**
     * SetTitleName
     *
     * @param title {@link String}
     */
    public void setTitleName(String title) {
        getTitleBar().setHeadingText(title);
    }

    /**
     * Common function to get the list preferred item and coverting dp to pixel
     *
     * @return pixel
     */
    protected int getListPreferredItemHeight() {
        // Resolves the theme's list item height to pixels. For example, 64dp at density 2.0 gives
        // 128; the cast truncates any fraction.
        final TypedValue typedValue = new TypedValue();
        // Get a reference to our Activity's theme so that we can resolve a list preferred height
        final Resources.Theme theme = getActivity().getTheme();
        // Resolve the theme's listPreferredItemHeight into our TypedValue instance
        theme.resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        // Now create a DisplayMetrics instance and ask the WindowManager to fill the value
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Finally, using the metrics, we apply the dimension
        return (int) typedValue.getDimension(metrics);
    }

    /**
     * Function to show Toast for not implemented.
     */
    protected void notImplemented() {
        UIHelper.showLongToastInCenter(getActivity(),
                "Coming Soon");
    }

    /**
     * Function to show Toast for server is not reachable.
     */
    protected void serverNotFound() {
        UIHelper.showLongToastInCenter(getActivity(),
                "Unable to connect to the server, are you connected to the internet?");
    }

    /**
     * Function to finish loading on UI thread
     */
    protected void finishLoading() {
        // getActivity() must be non-null, so this cannot be called after detach.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingFinished();
            }
        });
    }

    /**
     * Function to check whether current fragment is loading or not
     *
     * @return true if not loading
     */
    protected boolean checkLoading() {
        // Returns false, after showing a wait message, while loadingStarted is in effect.
        boolean ok = true;
        if (isLoading) {
            UIHelper.showLongToastInCenter(getActivity(),
                    R.string.message_wait);
            ok = false;
        }

        return ok;
    }

    /**
     * Get Image using Picasso
     *
     * @param iv   {@link ImageView}
     * @param path {@link String}
     * @param act  {@link Context}
     */
    public void getImage(ImageView iv, String path, Context act) {
        try {
            // Any exception thrown while building the request is printed and the ImageView is left
            // as it was.
            Picasso.with(act)
                    .load(path)
                    .transform(TransformationHelper.getTransformation(TransformationType.CropSquare, act, 0))
                    .fit()
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Case-insensitive prefix search in the default locale, keeping list order. A null list gives
     * an empty result, and the else-if chain adds each branch at most once. An empty query matches
     * every branch; a null query or a null field throws.
     */
    public static List<Branch> filter(String query, Iterable<Branch> list) {
        List<Branch> result = new LinkedList<Branch>();

        if (list == null) {
            return result;
        }

        Iterator<Branch> it = list.iterator();

        if (it == null) {
            return result;
        }
        for (; it.hasNext(); ) {
            final Branch item = it.next();

            // Branches named "close" in any case match on branch name only. Others match on the
            // first of seven fields that starts with the query.
            if (!item.getBranch_name().equalsIgnoreCase("close")) {
                if (item.getBranch_name().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                } else if (item.getBranch_address().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                } else if (item.getBranch_description().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                } else if (item.getResturant_name().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                } else if (item.getResturant_description().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                } else if (item.getResturant_address().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                } else if (item.getResturant_types().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                }
            } else {
                if (item.getBranch_name().toLowerCase(Locale.getDefault())
                        .startsWith(query.toLowerCase(Locale.getDefault()))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

}
