/*
 * Plain Switch subclass; its two constructors let it be made in code or inflated from an XML
 * layout.
 */
package com.melvovan.eatnow.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's on/off switch.
 */
public class AnySwitchButton extends Switch {

    public AnySwitchButton(Context context) {
        super(context);
    }

    public AnySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
