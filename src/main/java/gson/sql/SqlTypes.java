/*
 * When the class loads, it checks whether java.sql.Date can be loaded and records the answer in
 * SUPPORTS_SQL_TYPES. If the check succeeds, the three factory fields point at the adapters'
 * FACTORY instances; if it fails, they stay null. The two nested kinds plug into Gson's DateType
 * so that parsing can yield SQL types, which they build by copying the millisecond value of the
 * parsed java.util.Date.
 */
package gson.sql;

import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;
import com.google.gson.TypeAdapterFactory;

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
        boolean sqlTypesSupported;
        try {
            // A missing class shows up as ClassNotFoundException, which the catch below turns into
            // false.
            Class.forName("java.sql.Date");
            sqlTypesSupported = true;
        } catch (ClassNotFoundException classNotFound) {
            sqlTypesSupported = false;
        }
        SUPPORTS_SQL_TYPES = sqlTypesSupported;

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

    public static final class SqlDateKind extends DateType<java.sql.Date> {
        public SqlDateKind() {
            super(java.sql.Date.class);
        }

        @Override
        protected java.sql.Date deserialize(java.util.Date date) {
            return new java.sql.Date(date.getTime());
        }
    }

    /**
     * Despite its name, this kind produces java.sql.Timestamp values that hold the full
     * millisecond instant.
     */
    public static final class SqlTimeKind extends DateType<java.sql.Timestamp> {
        public SqlTimeKind() {
            super(java.sql.Timestamp.class);
        }

        @Override
        protected java.sql.Timestamp deserialize(java.util.Date date) {
            return new java.sql.Timestamp(date.getTime());
        }
    }
}
