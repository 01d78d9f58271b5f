/*
 * Names the content URI for an anomaly list table, formed by appending "anomaly_list" as a path to
 * the provider's authority URI.
 */
package app.highcpu.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AnomalyProvider {

	public static final Uri authorityUri = Uri.parse("content://0@com.sec.alreto.provider");

	public static abstract class AnomalyListColumns implements BaseColumns {
		public static final Uri anomalyListUri = Uri.withAppendedPath(authorityUri, "anomaly_list");
	}
}
