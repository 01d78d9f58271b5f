/*
 * Opens the billing cycle settings screen under its own activity class and inherits all of its
 * behaviour.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

public class InnerBillingCycleSettingsActivity extends BillingCycleSettingsActivity {
}
