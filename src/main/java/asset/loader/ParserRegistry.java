/*
 * Shared concurrent map of parser handles by key; V2Parser.init adds its handle here.
 */
package asset.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ParserRegistry {

    public static final Map registry = new ConcurrentHashMap(0);

    public interface ParserHandle {
    }
}
