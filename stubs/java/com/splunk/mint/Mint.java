// Stand-in for the Splunk Mint crash-reporting service: a small replacement written for this project, not the library's code.
package com.splunk.mint;

import android.content.Context;

/**
 * Reports nothing: it only lets the app start.
 */
public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
