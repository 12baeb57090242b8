/*
 * Stand-in for the Honeywell SDK's camera decoder view, which no registry here serves. There is
 * no camera: the layout gives it a solid placeholder colour, and enableScanning keeps the flag.
 */
package com.honeywell.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HSMDecodeComponent extends View {
    private boolean scanning;

    public HSMDecodeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableScanning(boolean enable) {
        scanning = enable;
    }
}
