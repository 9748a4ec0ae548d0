package com.melvovan.eatnow.helpers;

import android.util.Patterns;

import java.util.ArrayList;

public class Utils {

    /**
     * True for null, "" and text made only of white space.
     */
    public static boolean isEmptyOrNull(String string) {
        return string == null || string.trim().length() == 0;
    }

    /**
     * True for a null or empty list.
     */
    public static boolean isEmptyOrNull(ArrayList<String> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
