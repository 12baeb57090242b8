/*
 * Stand-in for the Honeywell SDK's resource lookup: the id of a resource of the application's
 * package by type and name.
 */
package com.honeywell.barcode;

import android.content.Context;

public class b {
    public static int a(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
