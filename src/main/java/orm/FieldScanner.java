/*
 * Builds an ordered map from annotated column name to ColumnInfo, walking an entity class's
 * declared fields and then each superclass up to Object. A field is kept only if it is non-static,
 * non-transient, carries ColumnMapping and has a type the shared converter registry supports. A
 * field type that itself implements ColumnConverter is instantiated and registered when first
 * seen.
 */
package orm;

import converter.ColumnConverter;
import converter.ColumnConverterFactory;
import logging.Logger2;
import mapping.annotations.ColumnMapping;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FieldScanner {

    /**
     * 查找该类对应的所有fields的信息
     * <p>
     * 并生成一个fieldName => ColumnInfo的映射Map
     * </p>
     * 
     * @param clazz
     */
    public static synchronized LinkedHashMap scanFields(Class clazz) {
        // Keys are the annotation's column names, and insertion order puts subclass columns before
        // inherited ones.
        LinkedHashMap columnSum = new LinkedHashMap();
        FieldScanner.collectFields(clazz, columnSum);
        return columnSum;
    }

    public static void collectFields(Class clazzParam, HashMap columnSum) {
        if (Object.class.equals(clazzParam)) {
            return;
        }
        try {
            Field[] attributes = clazzParam.getDeclaredFields();
            for (Field attribute : attributes) {
                int modifier = attribute.getModifiers();
                // ignore the static and transient fields
                if (Modifier.isStatic(modifier) || Modifier.isTransient(modifier)) {
                    continue;
                }

                ColumnMapping columnMapping = attribute.getAnnotation(ColumnMapping.class);
                // no column is configured on the field, ignore it.
                if (columnMapping == null) {
                    continue;
                }

                // ignore the unsupport type
                Class<?> type = attribute.getType();
                ConcurrentHashMap converters = ColumnConverterFactory.converterMap;
                boolean supported;
                // Converters are keyed by type name; the new instance below goes under the same
                // key, so later scans find it directly.
                if (converters.containsKey(type.getName())) {
                    supported = true;
                } else if (ColumnConverter.class.isAssignableFrom(type)) {
                    try {
                        ColumnConverter converter = (ColumnConverter) type.newInstance();
                        if (converter != null) {
                            converters.put(type.getName(), converter);
                        }
                        supported = converter != null;
                    } catch (Throwable e) {
                        // A converter type that cannot be instantiated without arguments counts as
                        // unsupported, and the field is skipped.
                        supported = false;
                    }
                } else {
                    supported = false;
                }
                if (!supported) {
                    continue;
                }

                // ColumnInfo gets the declaring class, so accessor lookup starts where the field
                // is declared; on a duplicate column name, the subclass field seen first wins.
                ColumnInfo aColumnEntity = new ColumnInfo(clazzParam, attribute, columnMapping);
                if (!columnSum.containsKey(aColumnEntity.columnName)) {
                    columnSum.put(aColumnEntity.columnName, aColumnEntity);
                }
            }
            FieldScanner.collectFields(clazzParam.getSuperclass(), columnSum);
        } catch (Throwable ee) {
            // Any failure stops the scan of this class and all its superclasses, leaving the
            // columns already collected in the map.
            Logger2.error("com.calrorix.scene.i0.f", "exception" + ee);
        }
    }

}
