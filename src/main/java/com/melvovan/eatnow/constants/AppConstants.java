package com.melvovan.eatnow.constants;

public class AppConstants {

    /**
     * Applog writes to the log only while this is set.
     */
    public static final boolean DEBUG = true;
}
