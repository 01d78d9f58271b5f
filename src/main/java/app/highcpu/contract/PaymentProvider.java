/*
 * Holds the authority URI of a payment content provider, with no table paths.
 */
package app.highcpu.contract;

import android.net.Uri;

public abstract class PaymentProvider {

	public static final Uri authorityUri = Uri.parse("content://com.samsung.android.sm.payment");
}
