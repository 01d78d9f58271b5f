package functions;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The functions an expression can call: the public static methods of Builtins, by name.
 */
public abstract class FunctionRegistry {

    public static Method findMethod(String name) throws NoSuchMethodException {
        for (Method method : Builtins.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && Modifier.isPublic(method.getModifiers())) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static final class Builtins {
        public static boolean CONTAINS(String text, String part) {
            return text != null && part != null && text.contains(part);
        }

        public static boolean STARTSWITH(String text, String prefix) {
            return text != null && prefix != null && text.startsWith(prefix);
        }

        public static boolean ENDSWITH(String text, String suffix) {
            return text != null && suffix != null && text.endsWith(suffix);
        }
    }
}
