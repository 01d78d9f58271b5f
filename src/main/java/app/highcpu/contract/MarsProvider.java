/*
 * Defines a provider authority and the URI of its MARs_Settings table, formed by appending that
 * name as a path segment.
 */
package app.highcpu.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class MarsProvider {

	public static final Uri authorityUri = Uri.parse("content://com.samsung.android.sm.mars");

	public static abstract class MarsSettingsColumns implements BaseColumns {

		public static final Uri settingsUri = Uri.withAppendedPath(authorityUri, "MARs_Settings");
	}
}
