/*
 * Holds the authority URI of an external setting dynamic menu provider.
 */
package app.highcpu.contract;

import android.net.Uri;

public abstract class DynamicMenuProvider {

	public static final Uri authorityUri = Uri.parse("content://com.samsung.android.sm.external.externalsetting.SettingDynamicMenuProvider");
}
