/*
 * Stand-in for the Honeywell SDK's logger: it writes to android.util.Log.
 */
package com.honeywell.misc;

import android.util.Log;

public class HSMLog {
    private static final String TAG = "HSMLog";

    public static void trace() {
        Log.v(TAG, new Throwable().getStackTrace()[1].toString());
    }

    public static void e(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
