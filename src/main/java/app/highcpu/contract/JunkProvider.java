/*
 * Defines a junk content provider's authority and its Junk table URI, made by appending "Junk" as
 * a path.
 */
package app.highcpu.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class JunkProvider {

	public static final Uri authorityUri = Uri.parse("content://com.samsung.android.sm.junk");

	public abstract static class JunkColumns implements BaseColumns {
		public static final Uri junkUri = Uri.withAppendedPath(authorityUri, "Junk");
	}
}
