/*
 * Defines content URIs for two authorities, table URIs built on the first, and an integer version
 * constant.
 */
package meldanor;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 合约类
 */
public abstract class IafdContract {
    public static final Uri iafdUri = Uri.parse("content://com.samsung.android.sm.iafd");
    public static final Uri baseUri = Uri.parse("content://com.samsung.android.sm");

    /**
     * Parsed from the string once when the class loads; a non-numeric string would throw there.
     */
    public static final int version = Integer.valueOf("20230927");

    public static abstract class IafdTbColumns implements BaseColumns {
        // Tables
        public static final Uri iafdTbUri = Uri.withAppendedPath(iafdUri, "IAFD_TB");
    }

    public static abstract class ThirdAppErrorColumns implements BaseColumns {
        public static final Uri threatAppErrorUri = Uri.withAppendedPath(iafdUri, "ThirdAppError");
    }
}
