package com.dalnono.common;

import android.app.Activity;

/**
 * Base class of the app's screens. The screens call nothing on it beyond Activity's own members.
 */
public class ScanEnabledActivity extends Activity {
}
