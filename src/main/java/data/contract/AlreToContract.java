/*
 * Holds content URIs for several tables, each built by appending a table name to a base URI from
 * IafdContract. Each nested class extends BaseColumns, which supplies the standard _ID and _COUNT
 * column names.
 */
package data.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import meldanor.IafdContract;

public abstract class AlreToContract {

    public static abstract class GoUpdateMarkColumns implements BaseColumns {
        public static final Uri goUpdateMarkUri = Uri.withAppendedPath(IafdContract.iafdUri, "GoUpdateMark");
    }

    public static abstract class IncompatibleAppsColumns implements BaseColumns {
        public static final Uri incompatibleAppsInfoUri = Uri.withAppendedPath(IafdContract.iafdUri, "IncompatibleAppsInfo");
    }

    public static abstract class AppCrashSummaryColumns implements BaseColumns {
        public static final Uri appCrashDailySummaryUri = Uri.withAppendedPath(IafdContract.iafdUri, "AppCrashDailySummary");
    }

    public static abstract class ClearCacheMarkColumns implements BaseColumns {
        public static final Uri clearCacheMarkUri = Uri.withAppendedPath(IafdContract.iafdUri, "ClearCacheMark");
    }

    /**
     * Uses the same table name as incompatibleAppsInfoUri but under IafdContract.baseUri instead
     * of iafdUri, so the two URIs differ.
     */
    public static final Uri incompatibleAppsUri = Uri.withAppendedPath(IafdContract.baseUri, "IncompatibleAppsInfo");
    /**
     * A fixed URI parsed from a literal, not built from either base.
     */
    public static final Uri detailUri = Uri.parse("alreto://thridapperror/detail");
}
