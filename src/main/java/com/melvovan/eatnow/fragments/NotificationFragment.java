/*
 * Shows the user's notifications in a pull-to-refresh list and opens a rating screen for a tapped
 * one. onCreateView inflates and binds the views, then onViewCreated builds the adapter over list
 * and loads the data; a swipe repeats that load. notificationListing empties list and the adapter
 * before each request, so a refresh replaces rather than appends. Server replies split three ways:
 * items to show, an empty result with an optional message, or an expired token handed to the
 * activity.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.NotificationItem;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.holders.NotificationHolder;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponseArray;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.TitleBar;
import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.sylara.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationFragment extends BaseSupportFragment {

    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @InjectView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Backing data handed to mAdp; filled only in notificationListing's success path.
     */
    ArrayList<NotificationItem> list = new ArrayList<>();
    EfficientRecyclerAdapter<NotificationItem> mAdp;

    private View parentView;

    /**
     * Takes no arguments; everything shown comes from the server request.
     */
    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // init() must run first because notificationListing() clears mAdp, which init() creates.
        init();
        notificationListing();
    }

    private void init() {
        // Uses activityReference as context, which onAttach sets before the view is created.
        LinearLayoutManager lm = new LinearLayoutManager(activityReference, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        mAdp = new EfficientRecyclerAdapter<>(R.layout.item_notification, NotificationHolder.class, list);
        // A tap passes the tapped NotificationItem to RatingFragment and docks that fragment under
        // its simple class name.
        mAdp.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NotificationItem>() {
            @Override
            public void onItemClick(EfficientAdapter<NotificationItem> adapter, View view, NotificationItem object, int position) {
                getMainActivity().addDockableSupportFragment(RatingFragment.newInstance(object), RatingFragment.class.getSimpleName());
            }
        });
        recyclerView.setAdapter(mAdp);



        // The refresh spinner stops as soon as the request starts; the sweet loader shown by
        // notificationListing covers the wait instead.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notificationListing();
                swipeContainer.setRefreshing(false);
            }
        });
    }


    /**
     * Clearing before the call means the list shows empty while the request runs and stays empty
     * if it fails.
     */
    private void notificationListing() {
        activityReference.showSweetLoader();
        list.clear();
        mAdp.clear();
        WebServiceFactory.getInstance().notificationListing(user.getUser_id(), user.getAccess_token(),
                new CallbackRetrofit<WebResponseArray<NotificationItem>>() {
                    @Override
                    public void onSuccess(WebResponseArray<NotificationItem> value,
                                          Response response) {
                        // The loader is hidden before the response code is checked, so it goes
                        // away for every reply, an expired token included.
                        activityReference.hideSweetLoader();
                        if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                            // An empty result leaves the list empty and shows the server's message
                            // if it sent one.
                            if (value.getResult().size() > 0) {
                                list.addAll(value.getResult());
                                mAdp.notifyDataSetChanged();

                            }

                            else if (!Utils.isEmptyOrNull(value.getMessage())) {
                                UIHelper.showShortToastInCenter(activityReference,
                                        value.getMessage());
                            }

                        }
                        else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                            activityReference.sessionExpire();
                        }
                    }

                    // A RetrofitError of any kind shows a fixed message; the list was already
                    // cleared.
                    @Override public void onFailure(RetrofitError error) {
                        activityReference.hideSweetLoader();
                        UIHelper.showShortToastInCenter(activityReference,
                                "Could not connect to server, Please try again later.");
                    }
                });
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * The cast requires a MainActivity host.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityReference = (MainActivity) activity;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Back arrow pops the back stack; the right and add buttons are hidden on this screen.
     */
    @Override public void setTitleBar(TitleBar titleBar) {
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Notification");
        titleBar.hideRightButton();
        titleBar.hideAddButton();

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getMainActivity().popBackStack();
            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views so they are not kept after the view is destroyed.
        ButterKnife.reset(this);
    }

}
