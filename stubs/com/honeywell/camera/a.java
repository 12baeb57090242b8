/*
 * Stand-in for the Honeywell SDK's camera manager: one instance; a() and r() do nothing, as
 * there is no camera here.
 */
package com.honeywell.camera;

import android.content.Context;

public class a {
    private static a instance;

    public static a a(Context context) {
        if (instance == null)
            instance = new a();
        return instance;
    }

    public void a() {
    }

    public void r() {
    }
}
