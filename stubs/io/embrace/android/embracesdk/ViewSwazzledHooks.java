/*
 * Stand-in for the Embrace monitoring SDK's click hook, which no registry here serves.
 * It only lets UpdateNotesActivity.onClick run; it records nothing.
 */
package io.embrace.android.embracesdk;

import android.view.View;

public final class ViewSwazzledHooks {

    public static final class OnClickListener {
        public static void _preOnClick(View.OnClickListener listener, View view) {
        }
    }
}
