/*
 * Thin subclass of FormEditText with the two constructors needed to create it in code or inflate
 * it from an XML layout.
 */
package com.melvovan.eatnow.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.andreabaccega.widget.FormEditText;

/**
 * The app's input field; validated through FormEditText.testValidity().
 */
public class AnyEditTextView extends FormEditText {

    public AnyEditTextView(Context context) {
        super(context);
    }

    public AnyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
