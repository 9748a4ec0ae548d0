/*
 * Shows an order-confirmation form for an OrderWrapper passed in as JSON, lets the user choose an
 * address, a dine-in slot or a discount, and then submits the order. newInstance stores the order,
 * and optionally its type, in the arguments; onCreate reads them back, and onCreateView and
 * onViewCreated bind the views and fill the contact fields. A confirm tap runs onClick, then
 * startOrder, then addOrder, then orderDone. onClick checks login and type-specific input,
 * startOrder has the server verify a coupon or points and asks the user to accept, addOrder
 * validates the form, and orderDone posts the order. The chosen discount, address, type string and
 * serialized items live in fields that these steps share.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.andreabaccega.widget.FormEditText;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.activities.SignInActivity;
import com.melvovan.eatnow.constants.APIConstants;
import com.melvovan.eatnow.entities.DiscountWrapper;
import com.melvovan.eatnow.entities.OrderItem;
import com.melvovan.eatnow.entities.OrderItems;
import com.melvovan.eatnow.entities.OrderResponse;
import com.melvovan.eatnow.entities.OrderWrapper;
import com.melvovan.eatnow.entities.User;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.DateHelper;
import com.melvovan.eatnow.helpers.UIHelper;
import com.melvovan.eatnow.helpers.Utils;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebResponseArray;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.AnyEditTextView;
import com.melvovan.eatnow.ui.views.AnyTextView;
import com.melvovan.eatnow.ui.views.TitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener and as the redeem radio group's listener, so every button tap
 * arrives in onClick and every discount change arrives in onCheckedChanged.
 */
public class OrderConfirmationFragment extends BaseSupportFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Tracks which discount the user picked; orderDone sends the discounted price only for Coupan
     * or RewardsPoint.
     */
    public enum OrderDiscountType {
        None, Coupan, RewardsPoint;
    }

    /**
     * Starts as None, so an untouched radio group submits the full order price.
     */
    OrderDiscountType orderDiscountType = OrderDiscountType.None;
    float commissionAmount;
    /**
     * Rebuilt by setValues from the order lines and sent to the server as JSON through itemGson.
     */
    ArrayList<OrderItems> items;

    @InjectView(R.id.field_firstname)
    AnyEditTextView fieldFirstname;
    @InjectView(R.id.inputlayout_firstname)
    TextInputLayout inputlayoutFirstname;
    @InjectView(R.id.field_lastname)
    AnyEditTextView fieldLastname;
    @InjectView(R.id.inputlayout_lastname)
    TextInputLayout inputlayoutLastname;
    @InjectView(R.id.field_email)
    AnyEditTextView fieldEmail;
    @InjectView(R.id.inputlayout_email)
    TextInputLayout inputlayoutEmail;
    @InjectView(R.id.field_mobile)
    AnyEditTextView fieldMobile;
    @InjectView(R.id.inputlayout_mobile)
    TextInputLayout inputlayoutMobile;
    @InjectView(R.id.checkbox_preferedaddress)
    CheckBox checkboxPreferedaddress;
    @InjectView(R.id.checkbox_newaddress)
    CheckBox checkboxNewaddress;
    @InjectView(R.id.field_newaddress)
    AnyEditTextView fieldNewaddress;
    @InjectView(R.id.inputlayout_newaddress)
    TextInputLayout inputlayoutNewaddress;
    @InjectView(R.id.btn_confirm)
    RippleView btnConfirm;
    @InjectView(R.id.radio_reward_points)
    RadioButton radioRewardPoints;
    @InjectView(R.id.radio_coupons)
    RadioButton radioCoupons;
    @InjectView(R.id.radio_none)
    RadioButton radioNone;
    @InjectView(R.id.txt_reward_points)
    AnyTextView txtRewardPoints;
    @InjectView(R.id.edit_points)
    AnyEditTextView editPoints;
    @InjectView(R.id.lyt_reward_points)
    LinearLayout lytRewardPoints;
    @InjectView(R.id.edit_coupanCode)
    AnyEditTextView editCoupanCode;
    @InjectView(R.id.lyt_coupan)
    LinearLayout lytCoupan;
    @InjectView(R.id.lyt_group_redeem)
    LinearLayout lytGroupRedeem;
    @InjectView(R.id.group_delivery_address)
    LinearLayout groupDeliveryAddress;
    @InjectView(R.id.radio_group_redeem)
    RadioGroup radioGroupRedeem;
    @InjectView(R.id.lyt_dine_in)
    LinearLayout lytDineIn;
    @InjectView(R.id.dine_time)
    AnyTextView dineTime;
    @InjectView(R.id.quantity)
    AnyTextView quantity;
    @InjectView(R.id.dine_date)
    AnyTextView dineDate;

    private View parentView;
    private APIConstants.orderType orderType;
    private OrderWrapper item;
    /**
     * Set in setValues to the order price plus the delivery price. startOrder declares its own
     * local total holding the order price alone, and that local value is what the coupon and
     * points checks receive.
     */
    float total;
    private String itemGson;
    /**
     * deliveryAddress is assigned only on the delivery branch of onClick, while every confirm
     * branch sets ordertypeStr before calling startOrder; orderDone reads both.
     */
    String deliveryAddress, ordertypeStr;

    /**
     * Stores no order type, so onCreate reads a null orderType. Neither the address group nor the
     * dine-in panel is made visible, and on confirm the null type takes the delivery branch, which
     * requires an address.
     */
    public static OrderConfirmationFragment newInstance(OrderWrapper item) {
        OrderConfirmationFragment frag = new OrderConfirmationFragment();
        Bundle args = new Bundle();
        args.putString("item", new Gson().toJson(item));
        frag.setArguments(args);
        return frag;
    }


    /**
     * startOrder sets pointsToUse before the points check, and the value is reused both in the
     * confirmation message and as the reward sent by orderDone. couponToUse holds the code sent to
     * the coupon check.
     */
    String pointsToUse = "", couponToUse = "";

    /**
     * The order type is stored as a Serializable enum value next to the JSON order.
     */
    public static OrderConfirmationFragment newInstance(OrderWrapper item, APIConstants.orderType orderType) {
        OrderConfirmationFragment frag = new OrderConfirmationFragment();
        Bundle args = new Bundle();
        args.putString("item", new Gson().toJson(item));
        args.putSerializable("orderType", orderType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, so a fragment the system recreates keeps the order and its type.
        item = new Gson().fromJson(getArguments().getString("item"), OrderWrapper.class);
        // Both reads assume the fragment was built by one of the newInstance methods; without
        // arguments, getArguments() returns null.
        orderType = (APIConstants.orderType) getArguments().getSerializable("orderType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
        // The views must be injected before the listener and visibility calls below, because those
        // calls use the injected fields.
        ButterKnife.inject(this, parentView);

        radioGroupRedeem.setOnCheckedChangeListener(this);

        // Only a delivery order shows the address group, and only dine-in shows the date, time and
        // party-size panel; each view's starting visibility comes from the layout.
        if (orderType == APIConstants.orderType.delivery) {
            groupDeliveryAddress.setVisibility(View.VISIBLE);
        } else if (orderType == APIConstants.orderType.dinein) {
            lytDineIn.setVisibility(View.VISIBLE);
        }
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the form, attaches the listeners, then calls enableEdit(false) so the four contact
        // fields stay read-only and their content always comes from setValues.
        setValues(prefHelper.getLoginStatus());
        setListeners();
        enableEdit(false);
    }

    /**
     * Toggles only the four contact fields; the new-address, coupon and points fields stay
     * editable.
     */
    private void enableEdit(boolean enabled) {
        fieldFirstname.setEnabled(enabled);
        fieldLastname.setEnabled(enabled);
        fieldEmail.setEnabled(enabled);
        fieldMobile.setEnabled(enabled);
    }

    /**
     * Both branches fill the form from item, rebuild items and compute total. The logged-in branch
     * first overwrites item's contact details with the stored user's. This runs from onViewCreated
     * and again from onResume.
     */
    private void setValues(boolean isLoggedInStatus) {
        if (isLoggedInStatus) {
            item.setUser_fname(prefHelper.getUser().getFirst_name());
            item.setUser_lname(prefHelper.getUser().getLast_name());
            item.setUser_email(prefHelper.getUser().getEmail());
            item.setUser_phoneno(prefHelper.getUser().getPhone_no());

            fieldFirstname.setText(item.getUser_fname());
            fieldLastname.setText(item.getUser_lname());
            fieldEmail.setText(item.getUser_email());
            fieldMobile.setText(item.getUser_phoneno());

            // The points label is updated only when the stored user has a reward_point value;
            // otherwise it keeps its current text.
            if (prefHelper.getUser().getReward_point() != null)
                txtRewardPoints.setText(prefHelper.getUser().getReward_point() + " Reward Points Available");

            // A fresh list on each call keeps the repeat from onResume from duplicating order
            // lines. Each entry carries the item id, the quantity as a string, and the price.
            items = new ArrayList<>();
            for (int i = 0; i < item.getOrder_items().size(); i++) {
                OrderItem order = item.getOrder_items().get(i);
                items.add(new OrderItems(order.getItem_id(), String.valueOf(order.getItem_quantity()), order.getItem_price()));
            }
            itemGson = new Gson().toJson(items);
            // Float.valueOf needs both prices to be numeric strings; for example "12.50" and
            // "2.00" give 14.5, while non-numeric text throws NumberFormatException.
            total = (Float.valueOf(item.getOrder_price()) + Float.valueOf(item.getBranch_delivery_price()));
        } else {
            fieldFirstname.setText(item.getUser_fname());
            fieldLastname.setText(item.getUser_lname());
            fieldEmail.setText(item.getUser_email());
            fieldMobile.setText(item.getUser_phoneno());

            if (prefHelper.getUser().getReward_point() != null)
                txtRewardPoints.setText(prefHelper.getUser().getReward_point() + " Reward Points Available");

            items = new ArrayList<>();
            for (int i = 0; i < item.getOrder_items().size(); i++) {
                OrderItem order = item.getOrder_items().get(i);
                items.add(new OrderItems(order.getItem_id(), String.valueOf(order.getItem_quantity()), order.getItem_price()));
            }
            itemGson = new Gson().toJson(items);
            total = (Float.valueOf(item.getOrder_price()) + Float.valueOf(item.getBranch_delivery_price()));
        }

    }

    /**
     * Makes the two address checkboxes act as a pair: checking one unchecks the other, but
     * unchecking either leaves both clear, a state onClick rejects with a prompt.
     */
    private void setListeners() {
        // Replaces the listener ButterKnife attached to the confirm button; both lead to onClick.
        btnConfirm.setOnClickListener(this);
        fieldNewaddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on any edit, deletions included, so changing the new-address text selects
                // that option and, through its listener, clears the preferred address.
                checkboxNewaddress.setChecked(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        checkboxPreferedaddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // If hiding the keyboard throws, the exception is only printed, and the
                    // new-address box stays checked because its uncheck call comes after it in the
                    // try.
                    try {
                        UIHelper.hideSoftKeyboard(getActivity());
                        checkboxNewaddress.setChecked(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        checkboxNewaddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkboxPreferedaddress.setChecked(false);
                }
            }
        });
    }

    /**
     * Validates the contact fields, plus the new address only when that option is checked, and
     * calls orderDone only if all of them pass.
     */
    private void addOrder() {
        FormEditText[] allFields;

        if (checkboxNewaddress.isChecked()) {
            // These arrays compile because AnyEditTextView is a FormEditText.
            allFields = new FormEditText[]{fieldFirstname, fieldLastname, fieldEmail, fieldMobile, fieldNewaddress
            };
        } else {
            allFields = new FormEditText[]{fieldFirstname, fieldLastname, fieldEmail, fieldMobile
            };
        }
        boolean allValid = true;
        for (FormEditText field : allFields) {
            // Calling testValidity before the && makes every field get checked even after one
            // fails; with the operands swapped, the first failure would skip the rest.
            allValid = field.testValidity() && allValid;
        }
        if (allValid) {
            orderDone();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user and the form on every resume, so coming back from SignInActivity,
        // which confirm opens when signed out, refills the fields under the new login state.
        setUser(prefHelper.getUser());
        setValues(prefHelper.getLoginStatus());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a MainActivity host; activityReference then drives the loader, the
        // toasts and session-expiry handling.
        activityReference = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        // Hides the side menu and shows only a back arrow, which pops this fragment off the back
        // stack.
        getMainActivity().hideSideMenu();
        titleBar.showLeftButton(R.drawable.back_arrow);
        titleBar.setHeadingText("Confirmation");
        titleBar.hideRightButton();
        titleBar.hideAddButton();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().popBackStack();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.reset runs the view injector's reset, nulling the view fields, so no view
        // field may be used once the view is gone.
        ButterKnife.reset(this);
    }

    /**
     * Posts the order. The loader shown here is hidden in both callbacks. Dine-in date, time,
     * party size and reward stay null unless their case applies. Contact details come from the
     * stored user, not from the form fields.
     */
    public void orderDone() {
        activityReference.showSweetLoader();
        String dinedate, dinetime, persons, reward, price;
        dinedate = null;
        dinetime = null;
        persons = null;
        reward = null;

        // item.discountedValue is set only when the user accepts a coupon or points dialog in
        // startOrder. With None selected, the full order price is sent even if a discount was
        // accepted earlier.
        if (orderDiscountType == OrderDiscountType.RewardsPoint
                || orderDiscountType == OrderDiscountType.Coupan) {
            price = item.discountedValue;
        } else {
            price = item.getOrder_price();
        }
        if (orderType == APIConstants.orderType.dinein) {
            // The picked date and time are converted to UTC together, so an evening time can move
            // the date as well; the two parts are sent apart.
            String[] dine = DateHelper.CurrentTimeZone(dineDate.getText().toString() + " " + dineTime.getText().toString()).split(" ");
            // The split expects the converted text to be a date, one space, then a time; the
            // pickers build them as year-month-day and hour:minute:00.
            dinedate = dine[0];
            dinetime = dine[1];
            // The party size is sent as the counter's displayed text.
            persons = quantity.getText().toString();
        }

        if (orderDiscountType == OrderDiscountType.RewardsPoint) {
            reward = pointsToUse;
        }
        // Tax is requested for the same price that is sent, whether discounted or not.
        String tax = item.getTax(price);

        User currentUser = prefHelper.getUser();
        // Sends both the stored user's profile address and deliveryAddress. For dine-in and to-go
        // orders, deliveryAddress is whatever it last held, or null if the delivery branch never
        // ran.
        WebServiceFactory.getInstance().addOrder(item.getBranch_id(), item.getResturant_id(), currentUser.getUser_id(),
                currentUser.getFirst_name(), currentUser.getLast_name(), currentUser.getEmail(),
                currentUser.getPhone_no(), prefHelper.getUser().getAddress(), deliveryAddress,
                price, item.getBranch_delivery_price(), itemGson, currentUser.getAccess_token(),
                item.getResturant_comission(), item.getAdmin_id(), dinetime, dinedate, persons,
                reward, ordertypeStr, tax,
                new CallbackRetrofit<WebResponseArray<OrderResponse>>() {
                    @Override
                    public void onSuccess(WebResponseArray<OrderResponse> value, Response response) {
                        activityReference.hideSweetLoader();
                        // Success is signalled by the response string, not by the HTTP status. The
                        // code then reads the first entry of result, so a success reply must carry
                        // at least one entry.
                        if (value.getResponse().equals(WebServiceFactory.statusValue)) {

                            // New reward points are written back to the stored user, so the next
                            // points check in startOrder compares against the updated balance.
                            if (!Utils.isEmptyOrNull(value.getResult().get(0).getReward_points())) {
                                user.setReward_point(value.getResult().get(0).getReward_points());
                                prefHelper.putUser(user);
                            }

                            // An empty pay key returns to back-stack entry 1 and opens
                            // HomeFragment; any other key opens WebViewFragment with the order
                            // response.
                            if (value.getResult().get(0).getPay_key().equals("")) {
                                getMainActivity().popBackStackTillEntry(1);
                                getMainActivity().addDockableSupportFragmentReplace(HomeFragment.newInstance(MainActivity.searchFields.relevance.toString()), HomeFragment.class.getSimpleName());
                            } else {
                                getMainActivity().addDockableSupportFragment(WebViewFragment.newInstance(value.getResult().get(0)), WebViewFragment.class.getName());
                            }

                        } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                            // An expired token is handed to the activity's session-expiry
                            // handling.
                            activityReference.sessionExpire();
                        } else {
                            // Any other response shows the server message, but only when it is
                            // non-empty.
                            if (!Utils.isEmptyOrNull(value.getMessage()))
                                UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // The loader must be hidden here too, otherwise a network failure would
                        // leave it covering the screen.
                        activityReference.hideSweetLoader();
                        UIHelper.showShortToastInCenter(activityReference, "Could not connect to server, Please try again later.");
                    }
                }
        );
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses the button's position within the group, so the switch depends on the layout order:
        // reward points, coupons, none. Reordering the buttons changes which discount each one
        // selects.
        View radioButton = group.findViewById(checkedId);
        int index = radioGroupRedeem.indexOfChild(radioButton);
        // Both panels are hidden first, so at most one is visible; an index outside 0 to 2 leaves
        // both hidden and the discount type unchanged.
        lytRewardPoints.setVisibility(View.GONE);
        lytCoupan.setVisibility(View.GONE);

        switch (index) {
            case 0:
                lytRewardPoints.setVisibility(View.VISIBLE);
                orderDiscountType = OrderDiscountType.RewardsPoint;
                break;
            case 1:
                lytCoupan.setVisibility(View.VISIBLE);
                orderDiscountType = OrderDiscountType.Coupan;
                break;
            case 2:
                orderDiscountType = OrderDiscountType.None;
                break;

        }

    }

    /**
     * One handler serves the pickers, the party-size counter and confirm; the annotation's ids
     * match the five listeners set up in inject.
     */
    @OnClick({R.id.dine_time, R.id.dine_date, R.id.btn_minus, R.id.btn_plus, R.id.btn_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dine_time:
                com.melvovan.eatnow.helpers.TimePicker picker = com.melvovan.eatnow.helpers.TimePicker.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Zero-pads to HH:mm:00; for example hour 9 and minute 5 give "09:05:00".
                        // Seconds are always zero.
                        dineTime.setText("" + (hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":00");
                    }
                });
                picker.show(getFragmentManager(), "Timepicker");
                break;
            case R.id.dine_date:

                com.melvovan.eatnow.helpers.DatePicker datePicker = com.melvovan.eatnow.helpers.DatePicker.newInstance(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so month 0 becomes "01"; day 7 is
                        // padded to "07".
                        int month = monthOfYear + 1;
                        dineDate.setText(year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth));
                    }
                });
                datePicker.show(getFragmentManager(), "DatePicker");
                break;

            case R.id.btn_minus:
                // Parses the counter text, which must hold an integer. This button never takes the
                // counter below 1, while plus has no upper limit.
                int quantityVal = Integer.parseInt(quantity.getText().toString());
                if (quantityVal > 1)
                    quantity.setText("" + (quantityVal - 1));
                break;
            case R.id.btn_plus:
                quantity.setText("" + (Integer.parseInt(quantity.getText().toString()) + 1));
                break;
            case R.id.btn_confirm:
                // Signed-out users go to sign-in instead of ordering, and onResume refreshes the
                // form when they return.
                if (!prefHelper.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    if (orderType == APIConstants.orderType.dinein) {
                        ordertypeStr = "dinein";
                        // Dine-in needs a date, a time and a non-zero party size before any
                        // discount check runs.
                        if (Utils.isEmptyOrNull(dineTime.getText().toString())
                                || Utils.isEmptyOrNull(dineDate.getText().toString())
                                || Integer.parseInt(quantity.getText().toString()) == 0) {
                            UIHelper.showShortToastInCenter(activityReference, "Please Enter Proper DineIn Info");
                            return;
                        }
                        startOrder();
                    } else if (orderType == APIConstants.orderType.ordertogo) {
                        ordertypeStr = "ordertogo";
                        startOrder();
                    } else {

                        // Any type other than dinein and ordertogo, null included, lands here and
                        // needs one of the two address options.
                        if (!checkboxPreferedaddress.isChecked() && !checkboxNewaddress.isChecked()) {
                            UIHelper.showShortToastInCenter(activityReference, "Please select address");
                            return;
                        }

                        ordertypeStr = "delivery";
                        // The preferred address is built as address,city,state from the stored
                        // user; a new address is sent exactly as typed.
                        if (checkboxPreferedaddress.isChecked())
                            deliveryAddress = prefHelper.getUser().getAddress() + "," + prefHelper.getUser().getCity() + "," + prefHelper.getUser().getState();
                        else if (checkboxNewaddress.isChecked()) {
                            deliveryAddress = fieldNewaddress.getText().toString();
                        }

                        startOrder();
                    }
                }
                break;
        }
    }

    /**
     * Runs the chosen discount check before addOrder. The server verifies a coupon or a points
     * value, the result is shown in a dialog, and only Ok stores the discount and continues. None
     * goes straight to addOrder.
     */
    private void startOrder() {

        // The check calls receive the bare order price as a string, without the delivery price.
        String total = item.getOrder_price();

        Log.e("Total", "" + total);
        if (orderDiscountType == OrderDiscountType.Coupan) {
            //check for valid coupon
            if (editCoupanCode.getText().toString() != null && editCoupanCode.getText().toString().trim().length() > 0) {
                // Reached only with a code that is non-blank after trimming; the code itself is
                // stored and sent as typed, untrimmed.
                couponToUse = editCoupanCode.getText().toString();
                WebServiceFactory.getInstance().checkCoupon(user.getUser_id(), user.getAccess_token(),
                        couponToUse, total, new CallbackRetrofit<WebResponse<DiscountWrapper>>() {
                            @Override
                            public void onSuccess(final WebResponse<DiscountWrapper> value, Response response) {
                                if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                                    // The dialog's amount comes from item.getTotalPayableWithTax
                                    // applied to the server's discount_amount. Cancel just closes
                                    // the dialog, leaving discountedValue and the order untouched.
                                    new AlertDialog.Builder(activityReference)
                                            .setTitle("Confirmation")
                                            .setMessage("Congratulations! With " + value.getResult().percent + "% Discount Your Revised Bill becomes $" + item.getTotalPayableWithTax(value.getResult().discount_amount) + " .Do you want to proceed?")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // Storing the discount before addOrder lets
                                                    // orderDone send it as the price, provided the form
                                                    // then validates.
                                                    item.discountedValue = value.getResult().discount_amount;
                                                    addOrder();
                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                }
                                            }).show();

                                } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                    activityReference.sessionExpire();
                                } else {
                                    UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                Log.e("error", error.getMessage());
                                UIHelper.showShortToastInCenter(activityReference, "Connection Timeout");

                            }
                        });
            } else {
                UIHelper.showShortToastInCenter(activityReference, "Please Enter Coupon Number");
            }
        } else if (orderDiscountType == OrderDiscountType.RewardsPoint) {
            try {
                // Both the entered and the stored points must parse as integers; a failure in
                // either lands in the NumberFormatException handler below.
                int rewardpoints = Integer.parseInt(editPoints.getText().toString().trim());

                // Checks against the stored balance; for example, 150 entered with 120 available
                // is refused locally, with no server call.
                if (rewardpoints <= Integer.parseInt(prefHelper.getUser().getReward_point())) {
                    // Saved before the call so the dialog and orderDone both see the same value.
                    pointsToUse = String.valueOf(rewardpoints);

                    WebServiceFactory.getInstance().checkRewardPoints(user.getUser_id(), user.getAccess_token(),
                            pointsToUse, total, new CallbackRetrofit<WebResponse<DiscountWrapper>>() {
                                @Override
                                public void onSuccess(final WebResponse<DiscountWrapper> value, Response response) {
                                    if (value.getResponse().equals(WebServiceFactory.statusValue)) {
                                        new AlertDialog.Builder(activityReference)
                                                .setTitle("Confirmation")
                                                .setMessage("Congratulations! With " + pointsToUse + " Reward points Your Revised Bill becomes $" + item.getTotalPayableWithTax(value.getResult().discount_amount) + " .Do you want to proceed?")
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        item.discountedValue = value.getResult().discount_amount;
                                                        addOrder();
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                    }
                                                }).show();

                                    } else if (value.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                        activityReference.sessionExpire();
                                    } else {
                                        UIHelper.showShortToastInCenter(activityReference, value.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(RetrofitError error) {

                                    UIHelper.showShortToastInCenter(activityReference, "Connection Timeout");

                                }
                            });
                } else {
                    UIHelper.showShortToastInCenter(activityReference, "Not Enough Available Reward points.");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                UIHelper.showShortToastInCenter(activityReference, "Invalid Reward Points.");
            }
        } else {
            // With no discount, the form is validated and submitted immediately.
            addOrder();
        }

    }

}
