/*
 * Holds a context provider's content URI and the URI of its event table beneath it.
 */
package provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SmombieContract
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.smombie");
	public static Uri getContentUri()
	{
		return CONTENT_URI;
	}
	
	public static abstract class EventsTable implements BaseColumns
	{
		/**
		 * Built through getContentUri, so it is CONTENT_URI with the smombie_event segment
		 * appended.
		 */
		public static final Uri EVENT_URI = Uri.withAppendedPath(getContentUri(), "smombie_event");
	}
}
