/*
 * Holds the content URI for a firewall provider's blocked logs table.
 */
package app.highcpu.contract;

import android.net.Uri;

public abstract class FirewallLogProvider {

	public static final Uri blockedLogsUri = Uri.parse("content://com.sec.android.app.firewall/blocked_logs");
}
