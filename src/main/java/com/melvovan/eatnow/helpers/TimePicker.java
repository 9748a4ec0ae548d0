package com.melvovan.eatnow.helpers;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Shows the framework time picker dialog, starting on the current time, and hands the chosen time
 * to the listener given to newInstance.
 */
public class TimePicker extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener listener;

    public static TimePicker newInstance(TimePickerDialog.OnTimeSetListener listener) {
        TimePicker fragment = new TimePicker();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), listener, now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }
}
