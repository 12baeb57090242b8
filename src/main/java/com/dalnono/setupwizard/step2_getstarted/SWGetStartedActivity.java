package com.dalnono.setupwizard.step2_getstarted;

import com.dalnono.common.ScanEnabledActivity;

/**
 * Setup wizard step opened by the intro screen's Get Started button.
 */
public class SWGetStartedActivity extends ScanEnabledActivity {
}
