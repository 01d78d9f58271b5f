/*
 * Collects content URIs for one main provider authority and two related authorities, putting each
 * table URI in a nested holder class. Most tables are the main authority with the table name
 * appended as a path. The forced app standby holder spans all three authorities, and the battery
 * stat URI is written out in full. Holders that implement BaseColumns also inherit the standard
 * _ID and _COUNT column names.
 */
package app.highcpu.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SmProvider {

	public static final Uri authorityUri = Uri.parse("content://com.samsung.android.sm");
	/**
	 * These two authorities differ only by the 0@ prefix on the second, and
	 * ForcedAppStandbyColumns builds the same table paths on each.
	 */
	public static final Uri sdhmsAuthorityUri = Uri.parse("content://com.sec.android.sdhms.fasprovider");
	public static final Uri sdhmsUserAuthorityUri = Uri.parse("content://0@com.sec.android.sdhms.fasprovider");

	public static abstract class SettingsColumns implements BaseColumns {
		/**
		 * Example: appending "settings" to the main authority gives the authority URI followed by
		 * "/settings"; the other main-authority tables follow this pattern.
		 */
		public static final Uri settingsUri = Uri.withAppendedPath(authorityUri, "settings");
	}

	public static abstract class AppIssueHistoryColumns implements BaseColumns {
		public static final Uri appIssueHistoryUri = Uri.withAppendedPath(authorityUri, "AppIssueHistory");
	}

	public static abstract class LoggingColumns implements BaseColumns {

		public static final Uri loggingUri = Uri.withAppendedPath(authorityUri, "Logging");
	}

	public static abstract class ExceptedAppsColumns implements BaseColumns {
		public static final Uri exceptedAppsUri = Uri.withAppendedPath(authorityUri, "ExceptedApps");
		/**
		 * Type values 0 for excluded and 1 for included; they are plain static ints, not final, so
		 * they can be reassigned.
		 */
		public static int typeExcluded = 0;
		public static int typeIncluded = 1;
	}

	public static abstract class SecureAppsColumns implements BaseColumns {

		public static final Uri secureAppsUri = Uri.withAppendedPath(authorityUri, "SecureApps");
	}

	public static abstract class ProtectedAppsColumns implements BaseColumns {

		public static final Uri protectedAppsUri = Uri.withAppendedPath(authorityUri, "ProtectedApps");
	}

	public static abstract class BestRutColumns implements BaseColumns {

		public static final Uri bestRutUri = Uri.withAppendedPath(authorityUri, "scpm_best_rut");
	}

	public static abstract class MalwareNotifiedColumns implements BaseColumns {

		public static final Uri malwareNotifiedUri = Uri.withAppendedPath(authorityUri, "MalwareNotified");
	}

	public static abstract class AbnormalResetColumns implements BaseColumns {

		public static final Uri abnormalResetUri = Uri.withAppendedPath(authorityUri, "AbnormalReset");
	}

	public static abstract class DefaultAllowedListColumns implements BaseColumns {

		public static final Uri defaultAllowedListUri = Uri.withAppendedPath(authorityUri, "DefaultAllowedList");
	}

	public static abstract class AnomalyTableColumns implements BaseColumns {

		public static final Uri anomalyTableUri = Uri.withAppendedPath(authorityUri, "AnomalyTable");
	}

	public static abstract class HighCpuProcessColumns implements BaseColumns {
		public static final Uri highCpuProcessUri = Uri.withAppendedPath(authorityUri, "high_cpu_consuming_process");
	}

	/**
	 * Holds five URIs: ForcedAppStandby and VerifyForcedAppStandby on both sdhms authorities, and
	 * ForcedAppStandby on the main authority.
	 */
	public static abstract class ForcedAppStandbyColumns implements BaseColumns {

		public static final Uri forcedStandbySdhmsUri = Uri.withAppendedPath(sdhmsAuthorityUri, "ForcedAppStandby");
		public static final Uri forcedStandbySdhmsUserUri = Uri.withAppendedPath(sdhmsUserAuthorityUri, "ForcedAppStandby");
		public static final Uri verifyForcedStandbySdhmsUri = Uri.withAppendedPath(sdhmsAuthorityUri, "VerifyForcedAppStandby");
		public static final Uri verifyForcedStandbySdhmsUserUri = Uri.withAppendedPath(sdhmsUserAuthorityUri, "VerifyForcedAppStandby");
		public static final Uri forcedStandbyUri = Uri.withAppendedPath(authorityUri, "ForcedAppStandby");
	}

	/**
	 * Unlike most holders here, this one and FreezeExcludeListTable do not implement BaseColumns,
	 * so they carry no _ID or _COUNT constants.
	 */
	public static abstract class VerifyForcedAppStandbyTable {

		/**
		 * Shares the VerifyForcedAppStandby path with two URIs in ForcedAppStandbyColumns but sits
		 * on the main authority.
		 */
		public static final Uri verifyForcedAppStandbyUri = Uri.withAppendedPath(authorityUri, "VerifyForcedAppStandby");
	}

	public static abstract class VerifyOtherColumns implements BaseColumns {

		public static final Uri verifyOtherUri = Uri.withAppendedPath(authorityUri, "VerifyOtherTable");
	}

	public static abstract class BatteryStatColumns implements BaseColumns {

		/**
		 * This is a full URI on the alreto provider as user 0. It is not derived from
		 * authorityUri.
		 */
		public static final Uri batteryStatUri = Uri.parse("content://0@com.sec.alreto.provider/batterystat_ext/all_power");
	}

	public static abstract class RamNotCleanAppsColumns implements BaseColumns {

		public static final Uri ramNotCleanAppsUri = Uri.withAppendedPath(authorityUri, "ram_not_clean_apps");
	}

	public static abstract class FreezeExcludeListTable {

		public static final Uri freezeExcludeListUri = Uri.withAppendedPath(authorityUri, "FreezeExcludeList");
	}

	public static abstract class RingerModeChangeColumns implements BaseColumns {

		public static final Uri ringerModeChangeUri = Uri.withAppendedPath(authorityUri, "RingerModeChangeHistory");
	}

	public static abstract class AutoRestartColumns implements BaseColumns {

		public static final Uri autoRestartUri = Uri.withAppendedPath(authorityUri, "AutoRestartData");
	}

	/**
	 * The holder and field names differ from the table path, sleep_standby_optimization_history;
	 * the URI uses the path string.
	 */
	public static abstract class BeldaLorHistoryColumns implements BaseColumns {
		public static final Uri beldaLorHistoryUri = Uri.withAppendedPath(authorityUri, "sleep_standby_optimization_history");
	}

	public static abstract class AppPreloadRecoveryColumns implements BaseColumns {

		public static final Uri appPreloadRecoveryUri = Uri.withAppendedPath(authorityUri, "app_preload_recovery");
	}
}
