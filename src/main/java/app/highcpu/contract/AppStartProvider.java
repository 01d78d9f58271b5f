/*
 * Defines the content URIs of an app start provider: its authority, plus two table URIs for start
 * history and a start-up summary list, each made by appending a path.
 */
package app.highcpu.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class AppStartProvider {

	public static final Uri authorityUri = Uri.parse("content://com.samsung.android.sm.appstart");

	public static abstract class AppStartColumns implements BaseColumns {
		public static final Uri historyUri = Uri.withAppendedPath(authorityUri, "appstart_history");
		public static final Uri summaryListUri = Uri.withAppendedPath(authorityUri, "app_start_up_summary_list");
	}
}
