/*
 * Stand-in for the carrier's analytics agent, which no registry serves: it writes what it is given
 * to the Android log under the tag "MobileAgent". The analytics server is not rebuilt.
 */
package com.chinaMobile.udata.charge.mini;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
    private static final String TAG = "MobileAgent";

    public static void joinDu(Context context, String key, String value) {
        Log.i(TAG, "joinDu " + key + " " + value);
    }

    public static void onEventRT(Context context, String eventId, String value) {
        Log.i(TAG, "onEventRT " + eventId + " " + value);
    }
}
