// Stand-in for the FormEditText library widget: a small replacement written for this project, not the library's code.
package com.andreabaccega.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

/**
 * An EditText that checks its text against the rule set in the layout (attributes testType,
 * emptyAllowed, customRegexp, testErrorString, emptyErrorString).
 */
public class FormEditText extends EditText {

    private static final int NOCHECK = 0;
    private static final int REGEXP = 1;
    private static final int NUMERIC = 2;
    private static final int ALPHA = 3;
    private static final int ALPHA_NUMERIC = 4;
    private static final int EMAIL = 5;
    private static final int PHONE = 6;
    private static final int PERSON_NAME = 7;
    private static final int PERSON_FULL_NAME = 8;

    private static final String NAME = "\\p{L}+(['\\-]\\p{L}+)*";

    private int testType;
    private boolean emptyAllowed;
    private String customRegexp;
    private String testErrorString;
    private String emptyErrorString;

    public FormEditText(Context context) {
        this(context, null);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormEditText);
        testType = a.getInt(R.styleable.FormEditText_testType, NOCHECK);
        emptyAllowed = a.getBoolean(R.styleable.FormEditText_emptyAllowed, false);
        customRegexp = a.getString(R.styleable.FormEditText_customRegexp);
        testErrorString = a.getString(R.styleable.FormEditText_testErrorString);
        emptyErrorString = a.getString(R.styleable.FormEditText_emptyErrorString);
        a.recycle();
    }

    /**
     * Checks the text against the field's rule. On failure the error is shown on the field and
     * false is returned.
     */
    public boolean testValidity() {
        String text = getText().toString();
        if (text.trim().length() == 0) {
            if (emptyAllowed) {
                return true;
            }
            setError(emptyErrorString != null ? emptyErrorString : "This field is required");
            return false;
        }
        if (!matches(text)) {
            setError(testErrorString != null ? testErrorString : defaultTestError());
            return false;
        }
        return true;
    }

    private boolean matches(String text) {
        switch (testType) {
            case REGEXP:
                return text.matches(customRegexp);
            case NUMERIC:
                return text.matches("\\d+");
            case ALPHA:
                return text.matches("\\p{L}+");
            case ALPHA_NUMERIC:
                return text.matches("[\\p{L}\\d]+");
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            case PHONE:
                return Patterns.PHONE.matcher(text).matches();
            case PERSON_NAME:
                return text.matches(NAME);
            case PERSON_FULL_NAME:
                return text.matches(NAME + "(\\s+" + NAME + ")+");
            // A testType outside these eight, such as the library's credit card, IP address or web
            // URL tests, gets no check in this stub and always passes, unlike the library, which
            // checks it.
            default:
                return true;
        }
    }

    private String defaultTestError() {
        switch (testType) {
            case NUMERIC:
                return "Only numbers are allowed";
            case ALPHA:
                return "Only letters are allowed";
            case ALPHA_NUMERIC:
                return "Only letters and numbers are allowed";
            case EMAIL:
                return "Invalid email address";
            case PHONE:
                return "Invalid phone number";
            case PERSON_NAME:
                return "Invalid name";
            case PERSON_FULL_NAME:
                return "Invalid full name";
            default:
                return "Invalid value";
        }
    }
}
