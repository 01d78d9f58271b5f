package com.samsung.android.sm.wrapper.compat;

import android.os.IBinder;
import android.os.ServiceManager;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that return null or a caller-supplied default instead of throwing, so lookups
 * can be chained without checking each step.
 */
public class CompatUtils {
    public static final int ERROR_CASE = -1;

    private CompatUtils() {
    }

    public static Class<?> getClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Field getField(Class<?> clazz, String fieldName) {
        if (clazz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * defaultValue is returned when field is null or the read fails. target may be null for static fields. The
     * cast is unchecked, so a type mismatch shows up where the caller uses the value.
     */
    public static <T> T getFieldValue(Object target, T defaultValue, Field field) {
        if (field == null) {
            return defaultValue;
        }
        try {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (T) field.get(target);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Tries public methods, inherited ones included, first. It then falls back to methods declared
     * on clazz itself, which also finds non-public ones.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e2) {
                return null;
            }
        }
    }

    public static IBinder getService(String name) {
        return ServiceManager.getService(name);
    }

    /**
     * defaultValue is returned when method is null or the call throws, including when the target method
     * itself throws.
     */
    public static <T> T invoke(Object target, T defaultValue, Method method, Object... args) {
        if (method == null) {
            return defaultValue;
        }
        try {
            method.setAccessible(true);
            return (T) method.invoke(target, args);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Null on any failure, including a constructor that throws.
     */
    public static Object newInstance(Constructor<?> constructor, Object... objArr) {
        if (constructor == null) {
            return null;
        }
        try {
            constructor.setAccessible(true);
            return constructor.newInstance(objArr);
        } catch (Exception e) {
            return null;
        }
    }
}
