/*
 * Holds a canonicalized reflective Type together with its raw class and a cached hash, and
 * compares tokens by Gson's type equality. The type is either passed in directly or taken from the
 * first type argument of the runtime class's generic superclass.
 */
package typetoken;

import app.util.CommonUtils;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken {
    public final int hash;
    public final Class rawType;
    public final Type type;

    public TypeToken() {
        Type resolved = resolveTypeArgument(getClass());
        this.type = resolved;
        this.rawType = $Gson$Types.getRawType(resolved);
        // The hash is computed once from the canonical type, which keeps it consistent with
        // equals.
        this.hash = resolved.hashCode();
    }

    public TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize((Type) CommonUtils.requireNonNull(type));
        this.rawType = $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static Type resolveTypeArgument(Class clazz) {
        Type genericSuperclass = clazz.getGenericSuperclass();
        // A direct TypeToken instance has Object, a plain Class, as its superclass, so only a
        // subclass of a parameterized supertype passes; otherwise this throws.
        if (!(genericSuperclass instanceof Class)) {
            return $Gson$Types.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        }
        throw new RuntimeException("Missing type parameter.");
    }

    public final Type getType() {
        return this.type;
    }

    public final boolean equals(Object other) {
        return (other instanceof TypeToken) && $Gson$Types.equals(this.type, ((TypeToken) other).type);
    }

    public final int hashCode() {
        return this.hash;
    }

    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
