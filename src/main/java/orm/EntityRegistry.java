/*
 * Wraps a single HashMap cache, created empty for each new instance.
 */
package orm;

import java.util.HashMap;

public final class EntityRegistry {

    public HashMap cache;

    public EntityRegistry() {
        this.cache = new HashMap();
    }
}
