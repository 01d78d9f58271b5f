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

    public static Class<?> getClass(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Field getField(Class<?> cls, String str) {
        if (cls == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return cls.getDeclaredField(str);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * t is returned when field is null or the read fails. obj may be null for static fields. The
     * cast is unchecked, so a type mismatch shows up where the caller uses the value.
     */
    public static <T> T getFieldValue(Object obj, T t, Field field) {
        if (field == null) {
            return t;
        }
        try {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return (T) field.get(obj);
        } catch (Exception e) {
            return t;
        }
    }

    /**
     * Tries public methods, inherited ones included, first. It then falls back to methods declared
     * on cls itself, which also finds non-public ones.
     */
    public static Method getMethod(Class<?> cls, String str, Class<?>... clsArr) {
        if (cls == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return cls.getMethod(str, clsArr);
        } catch (NoSuchMethodException e) {
            try {
                return cls.getDeclaredMethod(str, clsArr);
            } catch (NoSuchMethodException e2) {
                return null;
            }
        }
    }

    public static IBinder getService(String str) {
        return ServiceManager.getService(str);
    }

    /**
     * t is returned when method is null or the call throws, including when the target method
     * itself throws.
     */
    public static <T> T invoke(Object obj, T t, Method method, Object... objArr) {
        if (method == null) {
            return t;
        }
        try {
            method.setAccessible(true);
            return (T) method.invoke(obj, objArr);
        } catch (Exception e) {
            return t;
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
