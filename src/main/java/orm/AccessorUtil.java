/*
 * Reflection helpers for the entity mapper. convertValue turns a value into storage form through
 * the converter chosen for its runtime class. findGetter and findSetter locate bean-style
 * accessors for a field, walking from the given class up the superclass chain and returning null
 * once Object is reached.
 */
package orm;

import converter.ColumnConverter;
import converter.ColumnConverterFactory;
import logging.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

public abstract class AccessorUtil {
    /**
     * Each set holds both the primitive and the boxed class, since a field may be declared either
     * way.
     */
    public final static HashSet booleanTypes = new HashSet(2);
    public final static HashSet intTypes = new HashSet(2);
    // all number-based that under the _integer data type value
    public final static HashSet integralTypes = new HashSet(4);

    static {
        // init boolean
        booleanTypes.add(boolean.class);
        booleanTypes.add(Boolean.class);
        // init int
        intTypes.add(int.class);
        intTypes.add(Integer.class);
        // init integral
        integralTypes.addAll(intTypes);
        // With long added, isIntegralType is true for int, Integer, long and Long only.
        integralTypes.add(long.class);
        integralTypes.add(Long.class);
    }

    /**
     * 把原始类型的封装类自动转成本地支持的类型
     *
     * @param value
     *            原值
     * @return 转换后的值
     */
    public static Object convertValue(Object value) {
        // Null passes through without consulting a converter; otherwise the value's runtime class,
        // not a declared type, picks the converter.
        if (value != null) {
            Class<?> typeClass = value.getClass();
            ColumnConverter converter = ColumnConverterFactory.getConverter(typeClass);
            return converter.toDbValue(value);
        } else {
            return value;
        }
    }

    /**
     * 递归的查找字段对应的getter方法
     */
    public static Method findGetter(Class entityClass, Field field) {
        if (Object.class.equals(entityClass)) {
            return null;
        }

        Method getter = null;
        String fieldName = field.getName();
        Class<?> type = field.getType();
        // if boolean type of the field
        if (booleanTypes.contains(type)) {
            String method;
            // Boolean fields try an is-style name first: enabled gives isEnabled, while isActive
            // is tried as isActive itself.
            if (fieldName.startsWith("is")) {
                method = fieldName;
            } else {
                method = "is" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            }
            try {
                // getDeclaredMethod sees only methods declared on this exact class, so inherited
                // accessors are found only through the recursion at the end.
                getter = entityClass.getDeclaredMethod(method);
            } catch (NoSuchMethodException e) {
                Logger2.warn("b", entityClass.getName() + "#" + method + " not exist");
            }
        }

        // Runs for every non-boolean field and for booleans without an is-style method, e.g.
        // enabled gives getEnabled and isActive gives getIsActive.
        if (getter == null) {
            String method = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            try {
                getter = entityClass.getDeclaredMethod(method);
            } catch (NoSuchMethodException e) {
                Logger2.warn("b", entityClass.getName() + "#" + method + " not exist");
            }
        }
        return getter == null ? findGetter(entityClass.getSuperclass(), field) : getter;
    }

    public static boolean isIntegralType(Class<?> type) {
        return integralTypes.contains(type);
    }

    /**
     * 递归的查找字段对应的setter方法
     */
    public static Method findSetter(Class entityClass, Field field) {
        if (Object.class.equals(entityClass)) {
            return null;
        }
        Method setter = null;
        String fieldName = field.getName();
        Class<?> type = field.getType();
        // if boolean type of the field
        if (booleanTypes.contains(type)) {
            String method;
            if (fieldName.startsWith("is")) {
                // Drops the is prefix, so isActive becomes setActive; a boolean named enabled
                // becomes setEnabled, the same name the fallback builds.
                method = "set" + fieldName.substring(2, 3).toUpperCase() + fieldName.substring(3);
            } else {
                method = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            }
            try {
                // The parameter type must equal the field type exactly, so a setter taking Boolean
                // does not match a boolean field.
                setter = entityClass.getDeclaredMethod(method, type);
            } catch (NoSuchMethodException e) {
                Logger2.warn("b", entityClass.getName() + "#" + method + " not exist");
            }
        }
        if (setter == null) {
            String method = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            try {
                setter = entityClass.getDeclaredMethod(method, type);
            } catch (NoSuchMethodException e) {
                Logger2.warn("b", entityClass.getName() + "#" + method + " not exist");
            }
        }
        // Every miss has logged a warning per candidate name before the search moves up one class.
        return setter == null ? findSetter(entityClass.getSuperclass(), field) : setter;
    }
}
