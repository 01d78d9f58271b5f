/*
 * Defines a content provider authority with one apps table URI, and a lookup table from runtime
 * permission names to their permission group names. The table is filled once by a static
 * initializer, and looking up a permission that is not listed returns null.
 */
package app.highcpu.contract;

import android.Manifest;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public abstract class RccProvider {

	public static final Uri authorityUri = Uri.parse("content://com.samsung.android.sm.rcc");

	public static abstract class RccAppsColumns implements BaseColumns {
		/**
		 * Built by appending the SmRccApps segment to the authority through a builder. The field
		 * is not final, so it can be reassigned at run time.
		 */
		public static Uri appsUri = authorityUri.buildUpon().appendPath("SmRccApps").build();
	}

	// Maps each runtime permission to its permission group
	public static HashMap permissionGroups = new HashMap<>();

	static {
		// GET_ACCOUNTS is filed under the contacts group here, alongside the read and write
		// contacts permissions.
		permissionGroups.put(Manifest.permission.READ_CONTACTS, Manifest.permission_group.CONTACTS);
		permissionGroups.put(Manifest.permission.WRITE_CONTACTS, Manifest.permission_group.CONTACTS);
		permissionGroups.put(Manifest.permission.GET_ACCOUNTS, Manifest.permission_group.CONTACTS);

		permissionGroups.put(Manifest.permission.READ_CALENDAR, Manifest.permission_group.CALENDAR);
		permissionGroups.put(Manifest.permission.WRITE_CALENDAR, Manifest.permission_group.CALENDAR);

		// Five messaging permissions, including MMS and WAP push receipt, all map to the SMS
		// group.
		permissionGroups.put(Manifest.permission.SEND_SMS, Manifest.permission_group.SMS);
		permissionGroups.put(Manifest.permission.RECEIVE_SMS, Manifest.permission_group.SMS);
		permissionGroups.put(Manifest.permission.READ_SMS, Manifest.permission_group.SMS);
		permissionGroups.put(Manifest.permission.RECEIVE_MMS, Manifest.permission_group.SMS);
		permissionGroups.put(Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission_group.SMS);

		// ACCESS_MEDIA_LOCATION is grouped with storage, not location, in this table.
		permissionGroups.put(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
		permissionGroups.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission_group.STORAGE);
		permissionGroups.put(Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission_group.STORAGE);

		permissionGroups.put(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission_group.LOCATION);
		permissionGroups.put(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission_group.LOCATION);
		permissionGroups.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission_group.LOCATION);

		// PROCESS_OUTGOING_CALLS is placed in the call log group rather than the phone group.
		permissionGroups.put(Manifest.permission.READ_CALL_LOG, Manifest.permission_group.CALL_LOG);
		permissionGroups.put(Manifest.permission.WRITE_CALL_LOG, Manifest.permission_group.CALL_LOG);
		permissionGroups.put(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission_group.CALL_LOG);

		// The phone group holds the most entries, seven, including ACCEPT_HANDOVER and USE_SIP.
		permissionGroups.put(Manifest.permission.READ_PHONE_STATE, Manifest.permission_group.PHONE);
		permissionGroups.put(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission_group.PHONE);
		permissionGroups.put(Manifest.permission.CALL_PHONE, Manifest.permission_group.PHONE);
		permissionGroups.put(Manifest.permission.ADD_VOICEMAIL, Manifest.permission_group.PHONE);
		permissionGroups.put(Manifest.permission.USE_SIP, Manifest.permission_group.PHONE);
		permissionGroups.put(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission_group.PHONE);
		permissionGroups.put(Manifest.permission.ACCEPT_HANDOVER, Manifest.permission_group.PHONE);

		// Microphone and camera each have a single permission mapped to them.
		permissionGroups.put(Manifest.permission.RECORD_AUDIO, Manifest.permission_group.MICROPHONE);

		permissionGroups.put(Manifest.permission.CAMERA, Manifest.permission_group.CAMERA);
	}
}
