/*
 * Collects a table reservation for one branch and sends it to the server. newInstance carries the
 * Branch as JSON in the arguments, and onCreate reads it back into branchDetail. The date and time
 * fields are filled by picker dialogs that also write into selectedTime. Save runs
 * makeReservation, which checks the form through validateFields and timeInFuture, joins the date
 * and time text, and posts them with the stored user's id and token; a success result pops back
 * and an expired-token result calls sessionExpire.
 */
package com.melvovan.eatnow.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melvovan.eatnow.R;
import com.melvovan.eatnow.activities.MainActivity;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.fragments.base.BaseSupportFragment;
import com.melvovan.eatnow.helpers.DateHelper;
import com.melvovan.eatnow.retrofit.CallbackRetrofit;
import com.melvovan.eatnow.retrofit.WebResponse;
import com.melvovan.eatnow.retrofit.WebServiceFactory;
import com.melvovan.eatnow.ui.views.TitleBar;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReservationFragment extends BaseSupportFragment {

    /**
     * Read in onCreate from the arguments that newInstance sets, so a recreated fragment keeps it.
     */
    Branch branchDetail;
    /**
     * Starts at the fragment's creation time; the pickers overwrite the date and the hour and
     * minute separately, so seconds, milliseconds and any part never picked keep their creation
     * values.
     */
    Calendar selectedTime = Calendar.getInstance();
    @InjectView(R.id.field_name)
    EditText fieldName;
    @InjectView(R.id.field_phone)
    EditText fieldPhone;
    @InjectView(R.id.field_email)
    EditText fieldEmail;
    @InjectView(R.id.field_date)
    TextView fieldDate;
    @InjectView(R.id.field_time)
    TextView fieldTime;
    @InjectView(R.id.field_party)
    EditText fieldParty;
    private View view;

    public static ReservationFragment newInstance(Branch branchDetail) {
        ReservationFragment fragment = new ReservationFragment();
        Bundle args = new Bundle();
        // Stored under the key branchDetail, which onCreate reads back, so the two keys must
        // match.
        args.putString("branchDetail", new Gson().toJson(branchDetail));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires construction through newInstance: without arguments, getArguments() returns
        // null and this line throws.
        branchDetail = new Gson().fromJson(getArguments().getString("branchDetail"), Branch.class);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so when the fragment comes back from the back stack
        // the same view, with its typed text, is bound again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reservation, container, false);
        }
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        titleBar.setHeadingText("Reservation");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields but not view, which onCreateView reuses.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.field_date, R.id.field_time, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.field_date:
                com.melvovan.eatnow.helpers.DatePicker.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        selectedTime.set(year, monthOfYear, dayOfMonth);
                        // DatePicker months start at 0, so 1 is added for display: monthOfYear 2
                        // and dayOfMonth 5 give text ending in -03-05.
                        int month = monthOfYear + 1;
                        fieldDate.setText("" + year + "-" + (month < 10 ? "0" + month : month) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                }).show(getFragmentManager(), "DatePicker");
                break;
            case R.id.field_time:
                com.melvovan.eatnow.helpers.TimePicker.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedTime.set(Calendar.MINUTE, minute);
                        // Pads to two digits and appends fixed seconds: hourOfDay 9 and minute 5
                        // give 09:05:00.
                        fieldTime.setText("" + (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute) + ":00");
                    }
                }).show(getFragmentManager(), "Timepicker");
                break;
            case R.id.btn_save:
                makeReservation();
                break;
        }
    }

    private void makeReservation() {
        String name = fieldName.getText().toString().trim();
        String email = fieldEmail.getText().toString().trim();
        String phone = fieldPhone.getText().toString().trim();
        String date = fieldDate.getText().toString().trim();

        String time = fieldTime.getText().toString().trim();
        // Joins the two texts with one space, so the date text and 09:05:00 become date, space,
        // 09:05:00; this string goes through DateHelper.CurrentTimeZone before sending.
        String cdt = date + " " + time;

        String party = fieldParty.getText().toString().trim();

        // Nothing is sent unless every check passes; validateFields reads the date and time text
        // again from the fields.
        if (validateFields(name, phone, party)) {
            String myTime = DateHelper.CurrentTimeZone(cdt);
            activityReference.showSweetLoader();
            // User id and token come from the stored user, so one must already be stored in
            // prefHelper.
            WebServiceFactory.getInstance().makeReservation(prefHelper.getUser().getUser_id(), prefHelper.getUser().getAccess_token(),
                    branchDetail.getBranch_id(), name, email, phone, myTime, party, new CallbackRetrofit<WebResponse<JSONObject>>() {
                        @Override
                        public void onSuccess(WebResponse<JSONObject> jsonObjectWebResponse, Response response) {
                            Toast.makeText(getActivity(), jsonObjectWebResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            activityReference.hideSweetLoader();
                            // Only the literal response "Success" leaves the form through
                            // popBackStack, whose exceptions are only printed; any other response
                            // except tokenExpire keeps the form open after the toast.
                            if (jsonObjectWebResponse.getResponse().equals("Success")) {
                                try {
                                    activityReference.popBackStack();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (jsonObjectWebResponse.getResponse().equals(WebServiceFactory.tokenExpire)) {
                                activityReference.sessionExpire();

                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            // A failed call only hides the loader, so the form stays filled for
                            // another try.
                            activityReference.hideSweetLoader();
                        }
                    });

        }
    }

    private boolean validateFields(String name, String phone, String party) {
        // Every check runs even after one fails, so all empty fields are marked at once and
        // corrected ones are cleared.
        boolean status = true;
        if (TextUtils.isEmpty(name)) {
            fieldName.setError("Pleaes Enter Name");
            status = false;
        } else {
            fieldName.setError(null);
        }
        if (TextUtils.isEmpty(phone)) {
            fieldPhone.setError("Pleaes Enter Valid Phone Number");
            status = false;
        } else {
            fieldPhone.setError(null);
        }
        if (TextUtils.isEmpty(fieldDate.getText().toString().trim())) {
            fieldDate.setError("Pleaes Enter Date");
            status = false;
        } else {
            fieldDate.setError(null);
        }
        if (TextUtils.isEmpty(fieldTime.getText().toString().trim())) {
            fieldTime.setError("Pleaes Enter Time");
            status = false;
        } else {
            fieldTime.setError(null);
        }
        if (TextUtils.isEmpty(party)) {
            fieldParty.setError("Pleaes Enter Number of Members");
            status = false;
        } else {
            fieldParty.setError(null);
        }
        // Runs last, so its result replaces whatever error the empty-time check left on fieldTime.
        if (!timeInFuture()) {
            fieldTime.setError("Please select time atleast 1 hour in future");
            Toast.makeText(getContext(), "Please select time atleast 1 hour in future", Toast.LENGTH_LONG).show();
            status = false;
        } else {
            fieldTime.setError(null);
        }
        return status;
    }

    // The selected date and time must be more than one hour from now.
    private boolean timeInFuture() {
        Calendar currTime = Calendar.getInstance();
        // If it is 14:30 now, currTime becomes 15:30 and only a selectedTime strictly later than
        // that passes; an untouched selectedTime, set at creation, fails.
        currTime.add(Calendar.HOUR_OF_DAY, 1);
        return selectedTime.after(currTime);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires MainActivity as host; activityReference shows and hides the loader and runs
        // popBackStack and sessionExpire.
        activityReference = (MainActivity) activity;
    }
}
