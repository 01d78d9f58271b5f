/*
 * Describes one mapped column of an entity. It is built from a field and its ColumnMapping
 * annotation, and resolves the converter and accessors once. It then reads that field's value from
 * an entity and turns it into a storage value. Accessors found through AccessorUtil are made
 * accessible up front, so later reads need no further setup.
 */
package orm;

import converter.ColumnConverter;
import converter.ColumnConverterFactory;
import logging.Logger2;
import mapping.annotations.ColumnMapping;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ColumnInfo {

    public final Method setter;
    public final Method getter;

    public final Field javaField;

    public final String columnName;
    public final String propertyName;
    public final boolean primaryKey;
    public final boolean autoGenerate;
    public final ColumnConverter converter;

    public ColumnInfo(Class<?> entityClass, Field field, ColumnMapping annotation) {
        this.javaField = field;
        this.javaField.setAccessible(true);

        Class<?> javaType = field.getType();

        this.columnName = annotation.name();
        this.propertyName = annotation.property();

        this.primaryKey = annotation.isId();
        // Auto-generation needs all three: a primary key, the annotation's autoGen flag, and an
        // int, Integer, long or Long field; an autoGen key of type String stays false.
        this.autoGenerate = primaryKey && annotation.autoGen() && AccessorUtil.isIntegralType(javaType);

        this.converter = ColumnConverterFactory.getConverter(javaType);

        this.getter = AccessorUtil.findGetter(entityClass, javaField);
        if (getter != null && !getter.isAccessible()) {
            this.getter.setAccessible(true);
        }
        this.setter = AccessorUtil.findSetter(entityClass, javaField);
        if (setter != null && !setter.isAccessible()) {
            this.setter.setAccessible(true);
        }
    }

    // convert a column value to target db
    // if setting the primra key to autogen, the 0 value will be changed to null so
    // that the db will generate the new key
    public Object toColumnValue(Object entity) {
        Object value = this.getValue(entity);
        // Both zero checks are needed because, under equals, a Long 0 does not match an Integer 0
        // and the reverse; a boxed id of either type with value 0 yields null.
        if (autoGenerate && (value == null || value.equals(0L) || value.equals(0))) {
            return null;
        }
        return converter.toDbValue(value);
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    /**
     * 获取某个entity对象的该column的值
     *
     * @param entity
     *            entity对象
     * @return 对应的值
     */
    public Object getValue(Object entity) {
        Object value = null;
        if (entity == null)
            return null;
        // The getter is preferred over direct field access; a failure on either path is logged and
        // null is returned instead of throwing.
        if (getter != null) {
            try {
                value = getter.invoke(entity);
            } catch (Throwable e) {
                Logger2.error("com.calrorix.scene.i0.a", "exception" + e);
            }
        } else {
            try {
                value = javaField.get(entity);
            } catch (Throwable e) {
                Logger2.error("com.calrorix.scene.i0.a", "exception" + e);
            }
        }
        return value;
    }

    @Override
    public String toString() {
        return columnName;
    }

}
