/*
 * Shows a web payment page for one order inside a WebView, then asks the server to verify the
 * payment. newInstance stores the OrderResponse as JSON in the arguments, and onCreate parses it
 * back and takes its pay key. onViewCreated loads the payment page for that key, and
 * pull-to-refresh loads it again. Each AppWebViewClients instance shows the activity's loader when
 * it is built and hides it when a page finishes. verifyPayment runs when a started page's URL
 * contains "paymentSuccess" or when the title bar's back button is pressed; it needs
 * activityReference from onAttach and user from the base class.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.OrderResponse;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.TitleBar;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The layout must contain views with ids webView and swipe_container, because onCreateView binds
 * both and later steps use them without null checks.
 */
public class WebViewFragment extends BaseSupportFragment {
    @InjectView(R.id.webView)
    WebView webView;

    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    View parentView;

    /**
     * Copied from item in onCreate and used to build both page loads.
     */
    String payKey;

    /**
     * Supplies the pay key and the branch, restaurant and order ids that verifyPayment sends to
     * the server.
     */
    OrderResponse item;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * @param item {@link OrderResponse }
     * @return A new instance of fragment WebViewFragment.
     */
    public static WebViewFragment newInstance(OrderResponse item) {
        // item is kept in the fragment's arguments Bundle, so a recreated fragment still has it;
        // onCreate reads it and its pay key back.
        WebViewFragment frag = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("item", new Gson().toJson(item));
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments made by newInstance. Without an "item" string, Gson returns null here
        // and the next line throws.
        item = new Gson().fromJson(getArguments().getString("item"), OrderResponse.class);
        payKey = item.getPay_key();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_webview, container, false);
        // Fills webView and swipeContainer through the view injector, so it must run before
        // onViewCreated touches them.
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIHelper.hideSoftKeyboard(getMainActivity(), view);
        // Lets the loaded payment page run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so this load's onPageFinished hides the loader that
        // the client's constructor showed.
        webView.setWebViewClient(new AppWebViewClients());
        webView.loadUrl("https://www.sandbox.paypal.com/cgi-bin/webscr?cmd=_ap-payment&paykey=" + payKey);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh client is built on each refresh so its constructor shows the loader
                // again. setRefreshing(false) clears the swipe spinner at once, which leaves the
                // loader as the only progress sign until the page finishes.
                webView.setWebViewClient(new AppWebViewClients());
                webView.loadUrl("https://www.sandbox.paypal.com/cgi-bin/webscr?cmd=_ap-payment&paykey=" + payKey);
                swipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails for any host other than MainActivity. The field is read by
        // AppWebViewClients and verifyPayment.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        getMainActivity().hideSideMenu();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Confirmation");
        titleBar.hideRightButton();
        titleBar.hideAddButton();
        // The back arrow does not pop the screen; it starts server verification, and navigation
        // happens only in verifyPayment's success branch.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPayment();
            }
        });
    }


    /**
     * Created once in onViewCreated and again on every refresh. Creation itself shows the loader,
     * which this class or verifyPayment's callback hides later.
     */
    public class AppWebViewClients extends WebViewClient {
        public AppWebViewClients() {
            activityReference.showSweetLoader();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Each URL is loaded in this same WebView. Returning true means the WebView does not
            // handle the URL itself, so navigation stays inside the fragment.
            Log.e("shouldLoading", url + "");
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("onPageStarted", url + "");
            // Any started URL containing this marker triggers verification, so a page that starts
            // more than once sends more than one request.
            if (url.contains("paymentSuccess")) {
                verifyPayment();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("onPageFinished", url + "");
            activityReference.hideSweetLoader();
        }
    }

    /**
     * Shows the loader, then sends the order's pay key, branch, restaurant and order ids together
     * with the user's id and access token. Both callbacks hide the loader before acting.
     */
    private void verifyPayment() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().verifyPayment(
                item.getPay_key(),
                item.getBranch_id(),
                item.getResturant_id(),
                item.getOrder_id(),
                user.getUser_id(),
                user.getAccess_token(),
                new CallbackRetrofit<WebResponse<JSONObject>>() {
                    @Override
                    public void onSuccess(WebResponse<JSONObject> value, Response response) {
                        activityReference.hideSweetLoader();
                        // There are three outcomes. On the success status the back stack is
                        // unwound with popBackStackTillEntry(1), and HomeFragment, sorted by
                        // relevance, replaces the current fragment. On the token-expired status
                        // the session-expire flow runs. On any other status the server's message
                        // is shown as a toast.
                        if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                            getMainActivity().popBackStackTillEntry(1);
                            getMainActivity().addDockableSupportFragmentReplace(HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()), HomeFragment.class.getSimpleName());
                        } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                            activityReference.sessionExpire();
                        } else {
                            UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        activityReference.hideSweetLoader();
                        // A network or conversion failure shows a fixed message and leaves the
                        // user on the payment page.
                        UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
