package converter;

import android.database.Cursor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Converters keyed by Java class name, for the types a column can hold: strings, numbers,
 * booleans (stored as 0/1) and byte arrays.
 */
public abstract class ColumnConverterFactory {
    public static final ConcurrentHashMap<String, ColumnConverter> converterMap = new ConcurrentHashMap<>();

    static {
        register(new Basic('s'), String.class);
        register(new Basic('i'), int.class, Integer.class);
        register(new Basic('l'), long.class, Long.class);
        register(new Basic('d'), double.class, Double.class);
        register(new Basic('f'), float.class, Float.class);
        register(new Basic('z'), boolean.class, Boolean.class);
        register(new Basic('b'), byte[].class);
    }

    private static void register(ColumnConverter converter, Class<?>... types) {
        for (Class<?> type : types) {
            converterMap.put(type.getName(), converter);
        }
    }

    /**
     * The converter for type; an unsupported type throws IllegalArgumentException.
     */
    public static ColumnConverter getConverter(Class type) {
        ColumnConverter converter = converterMap.get(type.getName());
        if (converter == null) {
            throw new IllegalArgumentException("no column converter for " + type.getName());
        }
        return converter;
    }

    static final class Basic implements ColumnConverter {
        final char kind;

        Basic(char kind) {
            this.kind = kind;
        }

        @Override
        public Object readFromCursor(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            switch (kind) {
                case 'i':
                    return cursor.getInt(index);
                case 'l':
                    return cursor.getLong(index);
                case 'd':
                    return cursor.getDouble(index);
                case 'f':
                    return cursor.getFloat(index);
                case 'z':
                    return cursor.getInt(index) == 1;
                case 'b':
                    return cursor.getBlob(index);
                default:
                    return cursor.getString(index);
            }
        }

        @Override
        public Object toDbValue(Object value) {
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1 : 0;
            }
            return value;
        }
    }
}
