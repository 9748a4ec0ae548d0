/*
 * Shows one restaurant branch: a header with name, cuisine, fees, rating and image, the branch
 * menu in an expandable list, and buttons for reviews, check-in, favorite, reservation and
 * ordering. The factory methods put the ids in the arguments. onViewCreated either fills the
 * screen at once from a given Branch or first fetches it with branchInfo. setValues builds the
 * menu adapter over menuList, loads the menu with branchMenu and attaches the click handlers.
 * Quantity changes from the adapter arrive in onClicked and collect in orderMap. The order button
 * totals orderMap, checks it against the minimum order and opens the order detail screen.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.activities.SignInActivity;
import com.melvovan.eatnow.adapters.ExpandableMenuAdapter;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.FoodMenuItem;
import com.melvovan.eatnow.entities.OrderItem;
import com.melvovan.eatnow.entities.OrderWrapper;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.fragments.base.RestaurantInfoFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebResponseArray;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestaurantDetailFragment extends BaseSupportFragment implements View.OnClickListener, ExpandableMenuAdapter.onButtonClicked {

    @InjectView(R.id.imgIcon)
    ImageView imgIcon;
    @InjectView(R.id.rating)
    RatingBar rating;
    @InjectView(R.id.txt_Heading)
    AnyTextView txtHeading;
    @InjectView(R.id.txtDetail)
    AnyTextView txtDetail;
    @InjectView(R.id.txtDeliveryFees)
    AnyTextView txtDeliveryFees;
    @InjectView(R.id.txtMinOrder)
    AnyTextView txtMinOrder;
    @InjectView(R.id.txtInfo)
    AnyTextView txtInfo;
    @InjectView(R.id.btn_reserve)
    View btnReserve;
    @InjectView(R.id.exp_listivew)
    ExpandableListView expListView;
    @InjectView(R.id.orderBtn)
    ImageView orderBtn;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    /**
     * Kept after onDestroyView, so when the fragment comes back from the back stack onCreateView
     * reuses the same inflated layout instead of inflating a new one.
     */
    View parentView;
    String restaurantId, branchId;
    Branch branchDetail;
    /**
     * Passed to the adapter in setValues. branchMenu clears and refills it, and a list that is
     * still filled when the view is recreated skips the reload.
     */
    ArrayList<FoodMenuItem> menuList = new ArrayList<>();

    /**
     * Takes an already loaded branch, so onViewCreated can fill the screen without a branch-info
     * request. The ids go to the arguments as below, because the menu request uses them.
     */
    public static RestaurantDetailFragment newInstance(Branch data) {
        // The ids are passed branch first, then restaurant, matching the two-string overload's
        // parameter order.
        RestaurantDetailFragment frag = newInstance(data.getBranch_id(), data.getResturant_id());
        frag.branchDetail = data;
        return frag;
    }

    /**
     * Only the ids are known here. branchDetail stays null, so onViewCreated fetches it through
     * branchInfo before anything is shown. The ids are kept in the arguments, so a fragment the
     * system recreates fetches the branch the same way.
     */
    public static RestaurantDetailFragment newInstance(String branchId, String restaurantId) {
        RestaurantDetailFragment frag = new RestaurantDetailFragment();
        Bundle args = new Bundle();
        args.putString("branchId", branchId);
        args.putString("restaurantId", restaurantId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_restaurant, container, false);
        }
        // Injection runs on every view creation, including a reused parentView, because
        // onDestroyView resets the bound fields to null.
        ButterKnife.inject(this, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIHelper.hideSoftKeyboard(getMainActivity(), view);
        getMainActivity().hideSideMenu();
        // Needs orderBtn, so it only works after the injection in onCreateView.
        setListener();
        // The ids are read before either branch below because branchInfo and branchMenu both send
        // them.
        branchId = getArguments().getString("branchId");
        restaurantId = getArguments().getString("restaurantId");
        if (branchDetail != null) {
            setValues();
        } else
            branchInfo();
    }

    private void setValues() {
        // WordUtils.capitalize upper-cases the first letter of each space-separated word, so
        // "pizza place - downtown" becomes "Pizza Place - Downtown".
        txtHeading.setText(WordUtils.capitalize(branchDetail.getResturant_name() + " - " + branchDetail.getBranch_name()));
        txtDetail.setText(branchDetail.getResturant_types());
        txtDeliveryFees.setText("Delivery Fees $" + branchDetail.getBranch_delivery_price());
        txtMinOrder.setText("Min Order $" + branchDetail.getBranch_min_order());
        getImage(imgIcon, branchDetail.getResturant_image(), activityReference);
        // The rating arrives as a string and must parse as a float. When it is null the bar shows
        // zero stars.
        if (branchDetail.getBranch_rating() != null)
            rating.setRating(Float.valueOf(branchDetail.getBranch_rating()));
        else
            rating.setRating(Float.valueOf("0.0"));
        // The comparison is exact and case-sensitive, so only "yes" shows the reserve button.
        if (branchDetail.getRestaurant_reservation().equals("yes")) {
            btnReserve.setVisibility(View.VISIBLE);
        } else {
            btnReserve.setVisibility(View.GONE);
        }

        // The adapter is built over the same menuList that branchMenu fills. Adding to the list
        // and then calling notifyDataSetChanged is therefore enough to show new items. Registering
        // this fragment lets quantity buttons reach onClicked.
        mAdp = new ExpandableMenuAdapter(activityReference, menuList);
        mAdp.setButtonClicked(this);
        expListView.setAdapter(mAdp);

        // mAdp must exist before branchMenu runs, which is why this call comes after the adapter
        // is set. On a recreated view with a filled list, the earlier menu is kept.
        if (menuList.size() <= 0) {
            branchMenu();
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                branchMenu();
                // The pull-to-refresh spinner is stopped at once. Progress of the reload shows
                // through the loader that branchMenu opens.
                swipeContainer.setRefreshing(false);
            }
        });
        // With a null status the order button keeps the visibility it has in the layout. Any case
        // of "open" shows it, and every other value hides it.
        if (branchDetail.getBranch_status() != null) {
            if (branchDetail.getBranch_status().equalsIgnoreCase("open")) {
                orderBtn.setVisibility(View.VISIBLE);
            } else {
                orderBtn.setVisibility(View.GONE);
            }
        }
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery opens only when the branch has a non-empty image value.
                if (!Utils.isEmptyOrNull(branchDetail.getResturant_images())) {
                    getMainActivity().addDockableSupportFragment(new ImageGalleryFragment(branchDetail.getResturant_images()), ImageGalleryFragment.class.getSimpleName());

                }
            }
        });
        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().addDockableSupportFragment(RestaurantInfoFragment.newInstance(branchDetail.branch_allergens, branchDetail.branch_features), RestaurantInfoFragment.class.getSimpleName());
            }
        });

        btnReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to sign in instead, and the reservation
                // screen is not opened.
                if (!prefHelper.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                    return;
                }
                getMainActivity().addDockableSupportFragment(ReservationFragment.newInstance(branchDetail), ReservationFragment.class.getSimpleName());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setListener() {

        // Replaces the listener the injector set on orderBtn. The fragment's onClick handles it
        // the same way, through its orderBtn case.
        orderBtn.setOnClickListener(this);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // activityReference is set here and used by every request callback. Attaching to an
        // activity that is not a MainActivity throws ClassCastException.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Restaurant");
        titleBar.hideRightButton();
        titleBar.hideAddButton();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().popBackStack();
            }
        });
    }

    /**
     * Created in setValues. branchMenu dereferences it, so the menu can only be loaded after
     * setValues has run.
     */
    ExpandableMenuAdapter mAdp;

    private void branchMenu() {
        activityReference.showSweetLoader();
        // The list is emptied before the request, so after a failure or a non-success status it
        // stays empty until the next refresh.
        menuList.clear();
        mAdp.clearList();
        WebServiceFactory.getInstance().branchMenu(branchId, restaurantId, user.getAccess_token(), user.getUser_id(), new CallbackRetrofit<WebResponseArray<FoodMenuItem>>() {
            @Override
            public void onSuccess(WebResponseArray<FoodMenuItem> value, Response response) {
                activityReference.hideSweetLoader();
                // On success the results are appended to menuList. A token-expiry status ends the
                // session, and any other status only shows the server's message when there is one.
                if (value.getResponse().equals(WebServiceFactory.statusValue)) {

                    menuList.addAll(value.getResult());
                    mAdp.notifyDataSetChanged();

                } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    activityReference.sessionExpire();
                } else if (!Utils.isEmptyOrNull(value.getMessage())) {
                    UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
            }
        });
    }

    /**
     * Loads the branch header when the fragment was created from ids alone. The menu is fetched
     * afterwards, from setValues.
     */
    private void branchInfo() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().branchInfo(branchId, restaurantId, user.getAccess_token(), user.getUser_id(), new CallbackRetrofit<WebResponse<Branch>>() {
            @Override
            public void onSuccess(WebResponse<Branch> value, Response response) {
                activityReference.hideSweetLoader();
                // Only a success status fills the screen. Any other outcome leaves branchDetail
                // null and the views unset. Once the view is gone, the next one fills itself.
                if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                    branchDetail = value.getResult();
                    if (getView() != null) setValues();
                } else if (!Utils.isEmptyOrNull(value.getMessage())) {
                    UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
                UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound fields are nulled. parentView, menuList and orderMap survive for the next
        // view.
        ButterKnife.reset(this);
    }

    /**
     * Keyed by item id, so repeated changes to the same item replace its entry instead of adding
     * another. order_items is rebuilt from this map each time the order button is pressed.
     */
    public HashMap<String, OrderItem> orderMap = new HashMap<>();
    public ArrayList<OrderItem> order_items = new ArrayList<>();
    OrderWrapper item;

    @Override
    public void onClicked(int value, int grpPos, int childPos) {
        // Looks up the item in menuList by group and child position. The positions come from the
        // adapter built over the same list.
        OrderItem item = menuList.get(grpPos).getCatItem().get(childPos);
        // A positive value stores the item with that quantity, and zero or less removes it. For
        // example, setting 2 and then 0 leaves the item out of the order.
        if (value > 0) {
            item.setItem_quantity(value);
            orderMap.put(item.getItem_id(), item);
        } else {
            orderMap.remove(item.getItem_id());

        }
    }

    @OnClick({R.id.btn_post, R.id.btn_checkin, R.id.btn_favorite, R.id.orderBtn, R.id.btn_reveiws})
    @Override
    public void onClick(View view) {
        // Posting a review, checking in, marking a favorite and opening reviews each require login
        // first. The order case has no such check here.
        switch (view.getId()) {
            case R.id.btn_post:
                if (!prefHelper.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                    return;
                }
                getMainActivity().addDockableSupportFragment(PostReviewFragment.newInstance(branchDetail), OrderDetailFragment.class.getSimpleName());
                break;
            case R.id.btn_checkin:
                if (!prefHelper.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                    return;
                }
                markCheckin();
                break;
            case R.id.btn_favorite:
                if (!prefHelper.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                    return;
                }
                markFavorite();
                break;
            case R.id.btn_reveiws:
                if (!prefHelper.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                    return;
                }
                getMainActivity().addDockableSupportFragment(RestaurantReviewsFragment.newInstance(branchDetail), RestaurantReviewsFragment.class.getSimpleName());
                break;
            case R.id.orderBtn:
                // Example: item A priced "5.00" with quantity 2 and no sale adds 10. Item B with
                // item_sale 1, discount 3 and quantity 1 adds 3. The total is 13, so a minimum
                // order of "15" shows the warning toast.
                if (orderMap.size() > 0) {
                    order_items.clear();
                    order_items.addAll(orderMap.values());
                    float orderPrice = 0;
                    // Items on sale are charged at their discounted price
                    for (int i = 0; i < orderMap.size(); i++) {
                        if (order_items.get(i).item_sale > 0) {
                            float quantity = order_items.get(i).getItem_quantity();
                            orderPrice += (order_items.get(i).getItem_discount()) * quantity;
                        } else {
                            float quantity = order_items.get(i).getItem_quantity();
                            orderPrice += (Float.valueOf(order_items.get(i).getItem_price())) * quantity;
                        }
                    }
                    // The branch's minimum order is a string parsed here. A total equal to the
                    // minimum is accepted.
                    if (orderPrice >= Float.valueOf(branchDetail.getBranch_min_order())) {
                        // Combines the branch's restaurant and branch fields, the logged-in user's
                        // contact details, the total as a string and the chosen items into the
                        // order handed to the detail screen.
                        item = new OrderWrapper(branchDetail.getAdmin_id(), branchDetail.getResturant_comission(), branchDetail.getResturant_id(), branchDetail.getBranch_id(), prefHelper.getUser().getUser_id(), prefHelper.getUser().getFirst_name(), prefHelper.getUser().getLast_name(), prefHelper.getUser().getEmail(), prefHelper.getUser().getPhone_no(), prefHelper.getUser().getAddress(), String.valueOf(orderPrice),
                                branchDetail.getBranch_name(), branchDetail.getBranch_address(), branchDetail.getBranch_telno(), branchDetail.getBranch_description(), branchDetail.getBranch_latitude(), branchDetail.getBranch_longitude(), branchDetail.getBranch_min_order(), branchDetail.getBranch_delivery_price(), branchDetail.getBranch_delivery_time(), branchDetail.getResturant_name(), branchDetail.getResturant_address(), branchDetail.getResturant_telno(), branchDetail.getResturant_description(), branchDetail.getResturant_images(), order_items, null, branchDetail.getResturant_sale());
                        getMainActivity().addDockableSupportFragment(OrderDetailFragment.newInstance(true, item, OrderDetailFragment.class.getSimpleName()), OrderDetailFragment.class.getSimpleName());
                    } else {
                        UIHelper.showShortToastInCenter(activityReference, "You are below from min order amount, Please add food items.");
                    }
                } else {

                    // An empty selection gets the same message as a total below the minimum.
                    UIHelper.showShortToastInCenter(activityReference, "You are below from min order amount, Please add food items.");

                }


                break;
        }
    }

    /**
     * Sends the branch id from branchDetail, so it needs the branch to be loaded. Any response
     * other than token expiry shows the server's message, and a network failure only closes the
     * loader.
     */
    private void markFavorite() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance().markFavorite(user.getUser_id(), user.getAccess_token(), branchDetail.getBranch_id(), new CallbackRetrofit<WebResponse<JSONObject>>() {
            @Override
            public void onSuccess(WebResponse<JSONObject> value, Response response) {
                activityReference.hideSweetLoader();
                if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    activityReference.sessionExpire();
                } else {
                    Toast.makeText(getActivity(), value.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
            }
        });
    }

    private void markCheckin() {
        // "hh" is the 12-hour clock with no AM/PM marker. "HH" below runs 0–23.
        Log.e("abc", "Time : " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime()));
        activityReference.showSweetLoader();
        // The timestamp is local time on a 24-hour clock, so a check-in at 2:05:07 pm sends
        // 14:05:07 as its time part. Unlike markFavorite, the branch id here comes from the
        // arguments, not from branchDetail.
        WebServiceFactory.getInstance().markCheckin(user.getUser_id(), user.getAccess_token(), branchId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()), new CallbackRetrofit<WebResponse<JSONObject>>() {
            @Override
            public void onSuccess(WebResponse<JSONObject> value, Response response) {
                activityReference.hideSweetLoader();
                if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                    activityReference.sessionExpire();
                } else {
                    Toast.makeText(getActivity(), value.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                activityReference.hideSweetLoader();
            }
        });
    }
}
