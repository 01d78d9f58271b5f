/*
 * Thin reflection helpers that look up classes and public methods and invoke them, turning most
 * failures into null results.
 */
package pritania.sdk;

import java.lang.reflect.Method;

public class ReflectUtils {

    private static final String TAG = "ad";

    public ReflectUtils() {
    }

    public static Class<?> forName(String cname) {
        Class<?> class1 = null;
        try {
            class1 = Class.forName(cname);
        } catch (Throwable e) {
        }
        return class1;
    }

    public static Method getPublicMethod(Class<?> cls, String method, Class<?>... args) {
        Method m = null;
        try {
            m = cls.getMethod(method, args);
        } catch (Throwable e) {
        }
        return m;
    }

    /**
     * Unlike the other helpers, this passes on whatever invoke throws, including the
     * InvocationTargetException that wraps the target's own exception.
     */
    public static Object invokeMethod(Method method, Object receiver, Object... args) throws Throwable {
        Object ret = null;
        ret = method.invoke(receiver, args);
        return ret;
    }

    /**
     * Looks up a public static method by name and signature and calls it with a null receiver. Any
     * exception returns null, which cannot be told apart from a method that returned null.
     */
    public static Object invokeStaticMethod(String cls, String method, Class<?>[] sig, Object... args) {
        Object m = null;
        try {
            Class cl = Class.forName(cls);
            Method e = cl.getMethod(method, sig);
            if (e != null) {
                e.setAccessible(true);
                m = e.invoke(null, args);
            }
        } catch (Exception ignore) {
        }
        return m;
    }

    /**
     * Returns null for any throwable, so a failure looks the same as a null result.
     */
    public static Object invokeMethodSafe(Method method, Object receiver, Object... args) {
        try {
            return invokeMethod(method, receiver, args);
        } catch (Throwable e) {
            return null;
        }
    }

}
