/*
 * Reports whether the mobile or Wi-Fi connection is up or coming up.
 */
package com.melvovan.eatnow.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkHelper {

    public static boolean isNetworkAvailable(Context ctx) {

        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {

                boolean mobileNetwork = false;
                // getNetworkInfo returns null for a type the device lacks, so a failed mobile
                // lookup just leaves mobileNetwork false. The Wi-Fi lookup has no such guard: if
                // it fails, the outer catch runs and the method returns true at the end.
                try {
                    mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                System.out.println(mobileNetwork + " net " + wifiNetwork);
                return mobileNetwork || wifiNetwork;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
