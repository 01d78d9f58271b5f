/*
 * Opens the off-peak data warning screen under its own activity class and inherits all of its
 * behaviour.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

public class InnerOffPeakDataWarningActivity extends OffPeakDataWarningActivity {

}
