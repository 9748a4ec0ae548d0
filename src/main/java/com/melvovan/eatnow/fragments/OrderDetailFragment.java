/*
 * Shows one order's items with its tax, delivery and total charges, and for a new order lets the
 * user choose the order type before moving to confirmation. The order arrives either as an id,
 * fetched by orderDetail, or as an OrderWrapper stored as JSON in the arguments; both paths end in
 * setValues, which fills the charge rows and the item list. The spinner listener keeps item's
 * order type, the delivery row and orderType in step with the selection, and the next button
 * passes item and orderType on to OrderConfirmationFragment.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.constants.APIConstants;
import com.melvovan.eatnow.entities.OrderItem;
import com.melvovan.eatnow.entities.OrderWrapper;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponseArray;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.viewbinders.OrderDetailItemBinder;
import com.melvovan.eatnow.ui.viewbinders.abstracts.ArrayListAdapter;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailFragment extends BaseSupportFragment {

    @InjectView(R.id.listView)
    ListView listView;

    @InjectView(R.id.nextBtn)
    ImageView nextBtn;

    @InjectView(R.id.spinner_order_type)
    Spinner spinnerOrderType;

    @InjectView(R.id.lyt_delivery_charges)
    LinearLayout lytDeliveryCharges;

    @InjectView(R.id.lyt_tax_charges)
    LinearLayout lytTaxCharges;

    @InjectView(R.id.txtDeliveryCharges)
    AnyTextView txtDeliveryCharges;

    @InjectView(R.id.txtTaxCharges)
    AnyTextView txtTaxCharges;

    @InjectView(R.id.txtTotalCharges)
    AnyTextView txtTotalCharges;

    /**
     * Built in onViewCreated and refilled by setValues; null until then, so setValues must not run
     * earlier.
     */
    ArrayListAdapter<OrderItem> adapter;

    View parentView;
    String fragName;
    String orderId;
    /**
     * The order being shown; null while an order opened by id is still loading.
     */
    OrderWrapper item;

    /**
     * True only through the factory that takes the flag; decides whether the spinner starts at the
     * order's own type and whether the next button shows.
     */
    public boolean isNewOrder = false;

    /**
     * Set by the spinner listener from the selected position and passed to
     * OrderConfirmationFragment.
     */
    private APIConstants.orderType orderType;



    /**
     * Only orderId goes into the arguments, so item stays null until orderDetail loads it.
     */
    public static OrderDetailFragment newInstance(String orderId, String fragName) {
        OrderDetailFragment frag = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The order goes into the arguments as JSON and onCreate reads it back as a new OrderWrapper,
     * so edits made here do not reach the caller's object.
     */
    public static OrderDetailFragment newInstance(OrderWrapper item, String fragName) {
        OrderDetailFragment frag = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("item", new Gson().toJson(item));
        frag.setArguments(args);
        return frag;
    }

    public static OrderDetailFragment newInstance(boolean isNewOrder, OrderWrapper item,
                                                  String fragName) {
        OrderDetailFragment frag = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNewOrder", isNewOrder);
        args.putString("item", new Gson().toJson(item));
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, so a fragment the system recreates shows the same order.
        orderId = getArguments().getString("orderId");
        item = new Gson().fromJson(getArguments().getString("item"), OrderWrapper.class);
        isNewOrder = getArguments().getBoolean("isNewOrder");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        ButterKnife.inject(this, parentView);

        // Every branch here calls setValues, so a selection reported before an order opened by id
        // has arrived is ignored.
        spinnerOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (item == null) {
                    return;
                }

                // Positions map as 0 none chosen, 1 dinein, 2 ordertogo, 3 delivery; only position
                // 3 shows the delivery row and adds its charge to the total, and position 0 leaves
                // item's order type unchanged.
                if (position == 3) {
                    item.setOrder_type("delivery");
                    lytDeliveryCharges.setVisibility(View.VISIBLE);
                    setValues(true);
                }
                else {
                    lytDeliveryCharges.setVisibility(View.GONE);
                    setValues(false);

                    if (position == 1) {
                        item.setOrder_type("dinein");
                    }
                    else if (position == 2) {
                        item.setOrder_type("ordertogo");
                    }
                }

                // Relies on the orderType constants being declared in spinner order; a position
                // past the last constant would throw ArrayIndexOutOfBoundsException.
                orderType = APIConstants.orderType.values()[position];

            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayListAdapter<>(getActivity(), new OrderDetailItemBinder(getMainActivity
                                                                                          ()));
        // An id wins over an item; when both are null nothing is filled in.
        if (orderId != null) {
            orderDetail();
        }
        else {
            if (item != null) {
                // An existing order's own type is selected, so the spinner's first report does not
                // replace it with "nothing chosen" and drop the delivery charge.
                if (!isNewOrder) {
                    // valueOf needs order_type to equal an orderType constant name exactly,
                    // otherwise it throws IllegalArgumentException. The selection is then reported
                    // to the listener, which runs setValues again and sets orderType.
                    spinnerOrderType.setSelection(APIConstants.orderType.valueOf(item.getOrder_type()).ordinal());
                }
                if (item.isDelivery()) {
                    setValues(true);
                }
                else {
                    setValues(false);
                }

            }
        }


    }

    /**
     * Requires item and adapter to be set and the views bound. With a price of "20", a sale of "5"
     * and a delivery price of "3", the total is 20 + 1.0 + 3 = "$24.00" for delivery and "$21.00"
     * otherwise. The delivery text is written even when its row is hidden.
     */
    private void setValues(boolean isDelivery) {
        float taxedAmount = 0f;
        // resturant_sale is treated as a percentage of order_price. For example, a price of "20"
        // and a sale of "5" give 20 / 100 * 5 = 1.0, shown as "$1.00". An empty or "0" sale hides
        // the tax row and adds nothing.
        if (!TextUtils.isEmpty(item.getResturant_sale()) && !item.getResturant_sale().equals("0")) {
            // Float.valueOf throws NumberFormatException on a price or sale that is not a number,
            // and NullPointerException on a null price.
            taxedAmount = Float.valueOf(item.getOrder_price()) / 100
                    * Float.parseFloat((item.getResturant_sale()));
            lytTaxCharges.setVisibility(View.VISIBLE);
            txtTaxCharges.setText("$" + String.format("%.2f", taxedAmount));
        }
        else {
            lytTaxCharges.setVisibility(View.GONE);
        }


        // Written unformatted, so "3" shows as "$3" while the total uses two decimals.
        txtDeliveryCharges.setText("$" + item.getBranch_delivery_price());

        float total;
        if (isDelivery) {
            total = Float.valueOf(item.getOrder_price()) + taxedAmount + Float.valueOf(item.getBranch_delivery_price());
        }
        else {
            total = Float.valueOf(item.getOrder_price()) + taxedAmount;
        }

        txtTotalCharges.setText("$" + String.format("%.2f", total));

        // Clearing first keeps repeated calls, one per spinner change, from stacking duplicate
        // items.
        adapter.clearList();
        adapter.addAll(item.getOrder_items());
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the button's state reflects the flag read in onCreate.
        if (isNewOrder) {
            nextBtn.setVisibility(View.VISIBLE);
        }
        else {
            nextBtn.setVisibility(View.GONE);
        }


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {


                // Position 0 is the no-type entry, so the user must pick dinein, ordertogo or
                // delivery before confirming.
                if(spinnerOrderType.getSelectedItemPosition() == 0){

                    UIHelper.showShortToastInCenter(activityReference, "Please select type of order");
                    return;
                }

                // orderType holds the value the listener stored for the current selection.
                getMainActivity().addDockableSupportFragment(
                        OrderConfirmationFragment.newInstance(item, orderType),
                        OrderConfirmationFragment.class
                                .getName());

            }
        });

    }

    /**
     * Fetches the order by orderId and takes the first result as item. A success status with no
     * results shows the server's message if any, an expired token goes to sessionExpire, and any
     * other status does nothing beyond hiding the loader.
     */
    private void orderDetail() {
        activityReference.showSweetLoader();
        WebServiceFactory.getInstance()
                .orderDetail(orderId, user.getUser_id(), user.getAccess_token(),
                        new CallbackRetrofit<WebResponseArray<OrderWrapper>>() {
                            @Override
                            public void onSuccess(WebResponseArray<OrderWrapper> value,
                                                  Response response) {
                                activityReference.hideSweetLoader();
                                if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                                    if (value.getResult() != null && !value.getResult().isEmpty()) {
                                        // item is stored before the view check, so it is kept even
                                        // when the screen is gone.
                                        item = value.getResult().get(0);

                                        // The view is gone when the user left before the reply.
                                        if (getView() == null) {
                                            return;
                                        }
                                        // As in onViewCreated, the order's own type is selected.
                                        spinnerOrderType.setSelection(APIConstants.orderType.valueOf(item.getOrder_type()).ordinal());
                                        if (item.isDelivery()) {
                                            setValues(true);
                                        }
                                        else {
                                            setValues(false);
                                        }

                                        // setValues already refilled the adapter; this notify
                                        // repeats that refresh.
                                        adapter.notifyDataSetChanged();

                                    }

                                    else {
                                        if (!Utils.isEmptyOrNull(value.getMessage())) {
                                            UIHelper.showShortToastInCenter(activityReference, value
                                                    .getMessage());
                                        }

                                    }

                                }

                                else {
                                    if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                        activityReference.sessionExpire();
                                    }
                                }
                            }

                            // Failure leaves item unchanged, so an id-only screen stays empty.
                            @Override public void onFailure(RetrofitError error) {
                                activityReference.hideSweetLoader();
                                UIHelper.showShortToastInCenter(activityReference,
                                        "Could not connect to server, Please try again later.");
                            }
                        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a MainActivity host; activityReference drives the loader and the
        // toasts.
        activityReference = (MainActivity) activity;
    }

    /**
     * Back arrow pops the back stack; the right and add buttons are hidden.
     */
    @Override public void setTitleBar(TitleBar titleBar) {
        titleBar.showTitleBar();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Order Detail");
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
        ButterKnife.reset(this);
    }
}
