package gson.sql;

import dates.DateKind;
import json.TypeAdapterFactory;

/**
 * Factories for the predefined type adapters for the SQL date and
 * time classes.
 */
public abstract class SqlTypes {
    public static TypeAdapterFactory timestampFactory;

    public static TypeAdapterFactory dateFactory;
    public static TypeAdapterFactory timeFactory;

    /**
     * True if sql types (e.g., {@link java.sql.Date}) are supported.
     */
    public static final boolean SUPPORTS_SQL_TYPES;

    static {
        // Some runtimes lack the java.sql module, so its presence is probed once at class load.
        boolean sqlTypesSupported;
        try {
            Class.forName("java.sql.Date");
            sqlTypesSupported = true;
        } catch (ClassNotFoundException classNotFound) {
            sqlTypesSupported = false;
        }
        SUPPORTS_SQL_TYPES = sqlTypesSupported;

        // When java.sql is absent all three factories stay null. Callers must check
        // SUPPORTS_SQL_TYPES before registering them.
        if (SUPPORTS_SQL_TYPES) {
            dateFactory = DateTypeAdapter.FACTORY;
            timeFactory = TimeTypeAdapter.FACTORY;
            timestampFactory = TimestampTypeAdapter.FACTORY;
        } else {
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }

    public static final class SqlDateKind extends DateKind {}

    public static final class SqlTimeKind extends DateKind {}
}
